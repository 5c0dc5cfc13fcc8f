/*
 * Installs tap detection on a pointer input scope. Double taps go to a ZoomToggleHandler built
 * from the shared press progress and pressed offset, and single taps go to an ActionCallback that
 * wraps onTap.
 */
package app.viewer

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import cleanup.ui.ZoomToggleHandler
import cleanup.ui.ActionCallback

class TapGestureHandler(
    private val pressProgress: MutableFloatState,
    private val pressed: MutableState<Offset>,
    private val onTap: () -> Unit
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(scope: PointerInputScope) {
        // detectTapGestures keeps listening until its coroutine is cancelled, so this invoke stays
        // suspended for as long as the pointer input block is active.
        scope.detectTapGestures(
            onDoubleTap = ZoomToggleHandler(pressProgress, pressed, 2)::invoke,
            onTap = ActionCallback(14, onTap)
        )
    }
}
