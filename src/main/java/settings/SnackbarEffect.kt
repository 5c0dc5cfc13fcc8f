/*
 * Shows any pending status message as a snackbar, then clears it.
 */
package settings

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import app.media.showSnackbarTimed

@Suppress("FunctionNaming")
suspend fun SnackbarEffect(
    snackbarHostState: SnackbarHostState,
    viewModel: SettingsViewModel,
    messageState: State<String?>,
) {
    val message = messageState.value ?: return
    try {
        showSnackbarTimed(snackbarHostState, message)
    } finally {
        // Runs even when showing the snackbar throws or the coroutine is cancelled.
        viewModel.clearStatusMessage()
    }
}
