/*
 * Holds one overlay's image path, placement, scale, rotation, millisecond time window and text
 * flag.
 */
package app.media

data class VideoOverlaySpec(
    val imagePath: String,
    val x: Float,
    val y: Float,
    val scale: Float,
    val rotation: Float,
    val startTimeMs: Long,
    val endTimeMs: Long,
    val isText: Boolean,
)
