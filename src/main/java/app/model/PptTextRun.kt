package app.model

/**
 * A run of text inside a paragraph, which may carry its own formatting
 * overrides (bold, italic, underline, font size, color).
 */
data class PptTextRun(
    val text: String,
    val bold: Boolean,
    val italic: Boolean,
    val underline: Boolean,
    val fontSizePt: Float,
    val textColorHex: String?,
)
