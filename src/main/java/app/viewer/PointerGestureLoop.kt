/*
 * Tracks one pointer per gesture and reports a drag selection once that pointer moves beyond touch
 * slop, consuming each change from then on. On release, onDragEnd runs and then
 * onDragSelectActive(false).
 */
package app.viewer

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope

internal class PointerGestureLoop(
    private val onDragSelectActive: (Boolean) -> Unit,
    private val onDragEnd: State<() -> Unit>,
) {
    /**
     * Runs inside pointerInput; awaitEachGesture restarts this loop for each new press.
     */
    suspend fun PointerInputScope.run() {
        awaitEachGesture {
            val down = awaitFirstDown(requireUnconsumed = false)
            val startPosition = down.position
            var dragging = false

            while (true) {
                val event = awaitPointerEvent()
                // If the first pointer is missing from an event, the loop exits without calling
                // onDragEnd.
                val change = event.changes.firstOrNull { it.id == down.id } ?: break
                val stillPressed = change.pressed
                if (!stillPressed) {
                    if (dragging) onDragEnd.value()
                    break
                }

                val position = change.position
                // Distance is measured from the initial down position, so a slow drag still
                // crosses slop.
                val moved = (position - startPosition).getDistance() > viewConfiguration.touchSlop
                if (moved && !dragging) {
                    dragging = true
                    onDragSelectActive(true)
                    change.consume()
                } else if (dragging) {
                    onDragSelectActive(true)
                    change.consume()
                }
            }

            if (!dragging) return@awaitEachGesture

            onDragSelectActive(false)
        }
    }
}
