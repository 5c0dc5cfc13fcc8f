/*
 * One page of text with its number, page total, offset range, spans and explicit-break flag.
 */
package com.obrolor.mediaoptimizer.data.document

data class DocumentPageSlice(
    val pageNumber: Int,
    val totalPages: Int,
    val startOffset: Int,
    val endOffset: Int,
    val text: String,
    val spans: List<DocumentTextSpan> = emptyList(),
    val endsWithExplicitPageBreak: Boolean = false,
) {
    companion object {
        /**
         * Shared instance: page 1 of 1, empty text, zero-length range and no spans.
         */
        val EMPTY = DocumentPageSlice(
            pageNumber = 1,
            totalPages = 1,
            startOffset = 0,
            endOffset = 0,
            text = "",
        )
    }
}
