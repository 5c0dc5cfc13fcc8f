/*
 * Waits 700 ms and then clears the pending feedback only if it is a seek action; it returns at
 * once when the pending count is zero.
 */
package app.viewer

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class AutoClearPendingEffect(
    private val pendingCount: MutableIntState,
    private val pendingAction: MutableState<GestureFeedback?>
) {
    suspend fun run() {
        if (pendingCount.intValue == 0) return
        delay(700L)
        if (pendingAction.value is SeekAction) pendingAction.value = null
    }
}
