/*
 * Marks a character range with bold, italic and underline flags, exposing them together as one
 * style.
 */
package com.obrolor.mediaoptimizer.data.document

data class DocumentTextSpan(
    val start: Int,
    val end: Int,
    val bold: Boolean = false,
    val italic: Boolean = false,
    val underline: Boolean = false,
) {
    val style: TextFormattingStyle
        get() = TextFormattingStyle(bold = bold, italic = italic, underline = underline)
}
