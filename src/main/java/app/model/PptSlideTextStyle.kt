/*
 * Slide text formatting; defaults are plain, unbulleted, START-aligned 15 sp text with null color.
 */
package app.model

data class PptSlideTextStyle(
    val bold: Boolean = false,
    val italic: Boolean = false,
    val underline: Boolean = false,
    val fontSizeSp: Int = 15,
    val alignment: TextAlignment = TextAlignment.START,
    val textColorHex: String? = null,
    val isBulleted: Boolean = false
)
