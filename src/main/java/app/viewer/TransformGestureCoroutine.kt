/*
 * Listens for pinch and drag gestures on the pointer scope and hands each one to a ZoomPanGesture
 * built over the zoom and pan states. With panZoomLock false, pan, zoom and rotation are all
 * detected freely. The call suspends until the coroutine is cancelled.
 */
package app.viewer

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import cleanup.ui.ZoomPanGesture

class TransformGestureCoroutine(
    private val zoom: MutableFloatState,
    private val pan: MutableState<Any?>,
) : suspend (PointerInputScope) -> Unit {

    override suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectTransformGestures(
            panZoomLock = false,
            onGesture = ZoomPanGesture(
                zoom,
                pan,
                2,
            )::invoke,
        )
    }
}
