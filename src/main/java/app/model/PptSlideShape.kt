package app.model

/**
 * Shapes are boxes positioned on top of the slide canvas; they may hold text.
 */
data class PptSlideShape(
    val id: String,
    val type: app.model.ShapeType,
    val text: String,
    val xFraction: Float,
    val yFraction: Float,
    val widthFraction: Float,
    val heightFraction: Float,
    val fillColorHex: String,
    val borderColorHex: String,
    val textColorHex: String,
    val isBold: Boolean,
    val isItalic: Boolean,
    val isUnderline: Boolean,
    val alignment: app.model.TextAlignment,
) {
    /** The id under the name the editor reads. */
    val shapeId: String get() = id

    /**
     * Keeps the shape inside the slide canvas, within minimum and maximum sizes and margins.
     */
    fun clampToSlide(): PptSlideShape {
        val minimumWidth = 0.14f
        val minimumHeight = 0.10f
        // Width stays within 0.14 to 0.92 and height within 0.10 to 0.85.
        val safeWidth = widthFraction.coerceIn(minimumWidth, 0.92f)
        val safeHeight = heightFraction.coerceIn(minimumHeight, 0.85f)
        // Keeps a 0.02 margin at left and right and 0.04 at top and bottom; e.g. width 0.92 gives
        // maxX 0.06, so x 0.5 becomes 0.06.
        val maxX = (1f - safeWidth - 0.02f).coerceAtLeast(0.02f)
        val maxY = (1f - safeHeight - 0.04f).coerceAtLeast(0.04f)
        return copy(
            xFraction = xFraction.coerceIn(0.02f, maxX),
            yFraction = yFraction.coerceIn(0.04f, maxY),
            widthFraction = safeWidth,
            heightFraction = safeHeight,
        )
    }
}
