/*
 * Follows one touch gesture and reports new zoom scales while two or more pointers are down,
 * returning once every pointer lifts.
 */
package app.viewer

import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

class PinchZoomGestureHandler(
    private val onZoomChanged: (Float) -> Unit,
    private val currentScale: State<Float>,
) {
    suspend fun AwaitPointerEventScope.awaitPinch() {
        // The Initial pass lets this handler see events, and consume them, before child
        // composables do.
        var event = awaitPointerEvent(PointerEventPass.Initial)
        while (true) {
            val touchCount = event.changes.count { it.pressed }
            if (touchCount >= 2) {
                val zoomChange = event.calculateZoom()
                if (zoomChange != 1f) {
                    // The new scale is relative to the current state, e.g. scale 2.0 and a zoom
                    // step of 1.1 give 2.2; consuming the changes keeps other handlers from acting
                    // on the pinch.
                    onZoomChanged(currentScale.value * zoomChange)
                    event.changes.forEach { it.consume() }
                }
            }
            // Stop once every pointer has been released
            if (event.changes.none { it.pressed }) return
            event = awaitPointerEvent(PointerEventPass.Initial)
        }
    }
}
