/*
 * Applies pinch zoom and drag pan from transform gestures to shared state. Zoom stays between 1
 * and 5, and pan is kept only while zoomed in.
 */
package cleanup.ui

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectZoomAndPan(zoomState: MutableFloatState, panState: MutableState<Offset>) {
    // For example, zoom 4 times a pinch factor of 1.5 gives 6, which is clamped to 5.
    detectTransformGestures(onGesture = { _, pan, zoom, _ ->
        val newZoom = (zoomState.floatValue * zoom).coerceIn(1f, 5f)
        zoomState.floatValue = newZoom
        if (newZoom > 1f) {
            val currentPan = panState.value
            panState.value = Offset(currentPan.x + pan.x, currentPan.y + pan.y)
        } else {
            // At zoom 1 any drag is dropped and the offset resets.
            panState.value = Offset.Zero
        }
    })
}
