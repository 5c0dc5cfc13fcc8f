package app.editor

data class TimelineClip(

    val id: String,

    override val sourcePath: String,

    val displayName: String,

    /**
     * Start position in the source clip (ms).
     */
    val sourceStartMs: Long,

    /**
     * End position in the source clip (ms).
     */
    val sourceEndMs: Long,

    /**
     * The original media file ID.
     */
    val mediaFileId: String?,

    val contentUri: String?

) : EditorController {

    override fun currentId(): String = id

    override fun currentText(): String = displayName

    /**
     * Clamped at zero, so start 4000 and end 3000 give 0, not -1000.
     */
    val durationMs: Long
        get() {
            val diff = sourceEndMs - sourceStartMs
            return diff.coerceAtLeast(0L)
        }

}
