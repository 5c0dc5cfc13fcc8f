/*
 * Holds bold, italic and underline flags, all off by default, and reports whether any is set.
 */
package com.obrolor.mediaoptimizer.data.document

data class TextFormattingStyle(
    val bold: Boolean = false,
    val italic: Boolean = false,
    val underline: Boolean = false,
) {
    val hasAnyFormatting: Boolean
        get() = bold || italic || underline
}
