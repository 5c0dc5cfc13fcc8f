/*
 * Watches a pointer scope for taps, forwarding long presses and taps to the given callbacks
 * wrapped in ActionCallback with codes 8 and 9.
 */
package app.gallery

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import cleanup.ui.ActionCallback

class TapGestureCollector(
    private val onClick: () -> Unit,
    private val onLongClick: () -> Unit
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(
            onLongPress = ActionCallback(8, onLongClick),
            onTap = ActionCallback(9, onClick)
        )
    }
}
