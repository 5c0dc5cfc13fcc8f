package app.editor

/**
 * Shared placement and timing for text and image overlays, with times in ms.
 */
sealed class Overlay {

    abstract val id: String

    /**
     * Horizontal position in preview space.
     */
    abstract val x: Float

    /**
     * Vertical position in preview space.
     */
    abstract val y: Float

    abstract val rotation: Float

    /**
     * Start time in ms.
     */
    abstract val startTimeMs: Long

    /**
     * End time in ms.
     */
    abstract val endTimeMs: Long

}
