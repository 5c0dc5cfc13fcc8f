package app.media

import com.obrolor.mediaoptimizer.data.document.DocumentTextSpan

/** One estimated page of a document: its text and styled spans (page-relative), its number and the page count. */
data class PageInfo(
    val text: String,
    val spans: List<DocumentTextSpan>,
    val pageNumber: Int,
    val totalPages: Int,
) {
    // The names the export preview reads the text and its spans under.
    val title: String get() = text
    val lines: List<DocumentTextSpan> get() = spans
}
