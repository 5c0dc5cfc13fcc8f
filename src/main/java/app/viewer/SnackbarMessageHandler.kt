/*
 * Turns a message string into a snackbar by launching a new coroutine in the given scope, so
 * invoke returns at once while the suspending display runs. The kind value picks which helper
 * shows the message. Kinds 1 and 6 call showSnackbar directly, and every value outside 0..9 falls
 * to the last branch.
 */
package app.viewer

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SnackbarMessageHandler(
    val scope: CoroutineScope,
    val snackbarHostState: SnackbarHostState,
    val kind: Int,
) : (String) -> Unit {
    override fun invoke(msg: String) {
        when (kind) {
            // Here and for kind 5, the helper object is itself the launch block rather than being
            // called from inside a lambda.
            0 -> scope.launch(block = ShowSnackbarCoroutine2(snackbarHostState, msg))
            1 -> scope.launch { snackbarHostState.showSnackbar(msg) }
            2 -> scope.launch { ShowSnackbarRoutine(snackbarHostState, msg) }
            3 -> scope.launch { ShowSnackbarTask(snackbarHostState, msg) }
            4 -> scope.launch { ShowSnackbarAction2(snackbarHostState, msg).show() }
            5 -> scope.launch(block = ShowSnackbarCoroutine(snackbarHostState, msg))
            6 -> scope.launch { snackbarHostState.showSnackbar(msg) }
            7 -> scope.launch { ShowSnackbarEffect2(snackbarHostState, msg) }
            8 -> scope.launch { ShowSnackbarCoroutine3(snackbarHostState, msg) }
            9 -> scope.launch { showSnackbarMessage(snackbarHostState, msg) }
            else -> scope.launch { ShowSnackbarJob(snackbarHostState, msg) }
        }
    }
}
