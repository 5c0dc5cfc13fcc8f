/*
 * Pairs a run of text with the formatting style applied to it.
 */
package com.obrolor.mediaoptimizer.data.document

data class StyledTextSegment(
    val text: String,
    val style: TextFormattingStyle,
)
