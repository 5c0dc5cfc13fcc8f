package app.media

import android.graphics.Bitmap

/**
 * A bitmap overlay with its position, scale and rotation; [isText] marks text overlays.
 */
data class FrameOverlaySpec(
    val bitmap: Bitmap,
    val x: Float,
    val y: Float,
    val scale: Float,
    val rotation: Float,
    val isText: Boolean
)
