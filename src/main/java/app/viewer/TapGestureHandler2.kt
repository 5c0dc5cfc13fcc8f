/*
 * Detects taps on a page, sending double taps to ZoomToggleHandler with the page offset and
 * visible-offset state, and single taps through ActionCallback to onTap.
 */
package app.viewer

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import cleanup.ui.ActionCallback
import cleanup.ui.ZoomToggleHandler

class TapGestureHandler2(
    private val pageOffset: MutableFloatState,
    private val visibleState: MutableState<Offset>,
    private val onTap: () -> Unit
) {
    suspend fun detect(scope: PointerInputScope) {
        // Because onDoubleTap is set, detectTapGestures reports a single tap only after the
        // double-tap timeout passes.
        scope.detectTapGestures(
            onDoubleTap = ZoomToggleHandler(pageOffset, visibleState, 1)::invoke,
            onTap = ActionCallback(12, onTap)
        )
    }
}
