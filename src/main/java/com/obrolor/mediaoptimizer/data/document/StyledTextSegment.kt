package com.obrolor.mediaoptimizer.data.document

/**
 * One style covers the whole text; differing formatting needs separate segments.
 */
internal data class StyledTextSegment(
    val text: String,
    val style: TextFormattingStyle,
)
