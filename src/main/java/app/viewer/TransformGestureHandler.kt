/*
 * Feeds pinch-zoom and pan gestures into the given zoom and offset states through ZoomPanGesture.
 */
package app.viewer

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import cleanup.ui.ZoomPanGesture

class TransformGestureHandler(
    val zoomState: MutableFloatState,
    val offsetState: MutableState<Offset>,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // detectTransformGestures keeps listening until its coroutine is cancelled, so invoke does
        // not return while gestures are being handled.
        scope.detectTransformGestures(
            onGesture = ZoomPanGesture(zoomState, offsetState, 1)::invoke,
        )
    }
}
