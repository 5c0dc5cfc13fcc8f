package app.editor

data class ImageOverlay(

    override val id: String,

    val imagePath: String,

    val name: String,

    override val x: Float,

    override val y: Float,

    /** Scale factor for the image. */
    val scale: Float,

    override val rotation: Float,

    /** Start time in ms. */
    override val startTimeMs: Long,

    /** End time in ms. */
    override val endTimeMs: Long,

    val opacity: Float = 1f

) : Overlay() {

    /**
     * The "Image(" prefix is the only thing that tells this output apart from TextOverlay's
     * "Text(" form.
     */
    override fun toString(): String {
        return "Image(id=$id, imagePath=$imagePath, name=$name, x=$x, y=$y, scale=$scale, rotation=$rotation, startTimeMs=$startTimeMs, endTimeMs=$endTimeMs)"
    }

}
