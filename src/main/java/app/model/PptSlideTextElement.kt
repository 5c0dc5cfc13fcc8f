package app.model

/**
 * A single text box on a slide. Position and size are stored as
 * fractions (0..1) of the slide's width / height.
 */
data class PptSlideTextElement(
    val id: String,
    val placeholderType: String?,
    val xFraction: Float,
    val yFraction: Float,
    val widthFraction: Float,
    val heightFraction: Float,
    val verticalAnchor: VerticalAnchor,
    val paragraphs: List<PptTextParagraph>,
    val fillColorHex: String?,
    val borderColorHex: String?,
    val zIndex: Int,
    val leftInsetPt: Float,
    val rightInsetPt: Float,
    val topInsetPt: Float,
    val bottomInsetPt: Float,
) {
    /**
     * Clamp position/size so the element never escapes the slide.
     */
    fun clampFractions(): PptSlideTextElement {
        // Size is clamped before position because the x/y upper bounds depend on it. With width
        // 0.5 and x 0.8, x becomes 0.5 and the right edge lands exactly at 1.
        val w = widthFraction.coerceIn(0.04f, 1f)
        // Minimum sizes stop an element from collapsing to nothing.
        val h = heightFraction.coerceIn(0.03f, 1f)
        val x = xFraction.coerceIn(0f, (1f - w).coerceAtLeast(0f))
        val y = yFraction.coerceIn(0f, (1f - h).coerceAtLeast(0f))
        return copy(xFraction = x, yFraction = y, widthFraction = w, heightFraction = h)
    }
}
