package app.viewer

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * kind picks which coroutine body shows the message. Every value outside 0 to 9 falls through to
 * ShowSnackbarJob.
 */
class SnackbarMessageHandler(
    val scope: CoroutineScope,
    val snackbarHostState: SnackbarHostState,
    val kind: Int,
) : (String) -> Unit {
    /**
     * Each call launches a separate coroutine. SnackbarHostState shows one snackbar at a time, so
     * rapid calls wait their turn.
     */
    override fun invoke(msg: String) {
        when (kind) {
            0 -> scope.launch(block = ShowSnackbarCoroutine2(snackbarHostState, msg))
            1 -> scope.launch(block = ShowSnackbarWorker(snackbarHostState, msg))
            2 -> scope.launch(block = ShowSnackbarRoutine(snackbarHostState, msg))
            3 -> scope.launch(block = ShowSnackbarTask(snackbarHostState, msg))
            4 -> scope.launch(block = ShowSnackbarAction2(snackbarHostState, msg))
            5 -> scope.launch(block = ShowSnackbarCoroutine(snackbarHostState, msg))
            6 -> scope.launch(block = ShowStatusSnackbarEffect(snackbarHostState, msg))
            7 -> scope.launch(block = ShowSnackbarEffect2(snackbarHostState, msg))
            8 -> scope.launch(block = ShowSnackbarCoroutine3(snackbarHostState, msg))
            9 -> scope.launch(block = ShowSnackbarMessage(snackbarHostState, msg))
            else -> scope.launch(block = ShowSnackbarJob(snackbarHostState, msg))
        }
    }
}
