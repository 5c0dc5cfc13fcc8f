/*
 * Shows the pending status message once in a snackbar, then clears it from the view model state.
 */
package app.viewer

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.update

suspend fun ErrorSnackbarEffect(
    uiState: State<PptViewerUiState>,
    snackbarHostState: SnackbarHostState,
    viewModel: DocumentViewModel,
) {
    // Returns without suspending when no message is pending.
    val status = uiState.value.statusMessage ?: return
    snackbarHostState.showSnackbar(message = status)
    // Clear the message once the snackbar has been dismissed
    viewModel.uiState.update { it.copy(statusMessage = null) }
}
