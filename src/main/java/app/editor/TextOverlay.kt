package app.editor

/**
 * Text overlay whose color is a TextColorOption value such as WHITE. The editor creates new ones
 * centred at 0.5/0.5.
 */
data class TextOverlay(

    override val id: String,

    /**
     * Displayed text.
     */
    val text: String,

    /**
     * Text color selection.
     */
    val color: TextColorOption,

    /**
     * Text size.
     */
    val size: Float,

    /**
     * Whether a background is drawn behind the text.
     */
    val hasBackground: Boolean,

    /**
     * Horizontal position in preview space.
     */
    override val x: Float,

    /**
     * Vertical position in preview space.
     */
    override val y: Float,

    /**
     * Scale applied to the text.
     */
    val scale: Float,

    override val rotation: Float,

    /**
     * Start time in ms.
     */
    override val startTimeMs: Long,

    /**
     * End time in ms.
     */
    override val endTimeMs: Long,

    val opacity: Float = 1f

) : Overlay() {

    /**
     * The "Text(" prefix sets this output apart from ImageOverlay's "Image(" form.
     */
    override fun toString(): String {
        return "Text(id=$id, text=$text, color=$color, size=$size, hasBackground=$hasBackground, x=$x, y=$y, scale=$scale, rotation=$rotation, startTimeMs=$startTimeMs, endTimeMs=$endTimeMs)"
    }

}
