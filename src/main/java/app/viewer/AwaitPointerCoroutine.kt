package app.viewer

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange

class AwaitPointerCoroutine(
    private val down: PointerInputChange
) {
    // Keeps waiting while the tracked pointer stays down, unconsumed and within touch slop;
    // every other outcome ends with false.
    suspend operator fun AwaitPointerEventScope.invoke(): Boolean {
        var pressed: PointerInputChange
        do {
            // On the Main pass, children see the event first, so if they consume it the wait ends.
            val event = awaitPointerEvent(PointerEventPass.Main)
            val changes = event.changes
            val pressedCount = changes.count { it.pressed }
            // A second pressed pointer ends the wait.
            if (pressedCount > 1) return false
            // If the tracked pointer is missing from an event, the wait also ends.
            pressed = changes.firstOrNull { it.id == down.id } ?: return false
        } while (pressed.pressed && !pressed.isConsumed && (pressed.position - down.position).getDistance() <= viewConfiguration.touchSlop)
        return false
    }
}
