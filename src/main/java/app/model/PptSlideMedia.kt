package app.model

/**
 * Media items positioned on top of the slide canvas.
 */
data class PptSlideMedia(
    val id: String,
    val type: app.model.MediaType,
    val archivePath: String,
    val localFilePath: String?,
    val posterLocalFilePath: String?,
    val mimeType: String?,
    val xFraction: Float,
    val yFraction: Float,
    val widthFraction: Float,
    val heightFraction: Float,
    val isMissingOrCorrupt: Boolean,
    val contentDescription: String,
    val zIndex: Int,
) {
    /**
     * Keeps the media item's size and position inside the slide canvas.
     */
    fun clampToSlide(): PptSlideMedia {
        // Width and height are kept to at least 0.04 so an item never shrinks to nothing.
        val clampedWidth = widthFraction.coerceIn(0.04f, 1f)
        val clampedHeight = heightFraction.coerceIn(0.04f, 1f)
        // Size is clamped first so position can use it; e.g. width 0.5 and x 0.7 gives maxX 0.5,
        // so x becomes 0.5.
        val maxX = (1f - clampedWidth).coerceAtLeast(0f)
        val maxY = (1f - clampedHeight).coerceAtLeast(0f)
        return copy(
            xFraction = xFraction.coerceIn(0f, maxX),
            yFraction = yFraction.coerceIn(0f, maxY),
            widthFraction = clampedWidth,
            heightFraction = clampedHeight,
        )
    }
}
