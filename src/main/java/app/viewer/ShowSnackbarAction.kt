/*
 * Shows the pending snackbar message, if there is one, and then clears it from the view model
 * state. showSnackbar suspends until the snackbar is dismissed, so the message stays set while it
 * is visible.
 */
package app.viewer

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.update

internal class ShowSnackbarAction(
    private val messageState: State<PdfViewerUiState>,
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: DocumentViewModel2,
) {
    suspend operator fun invoke() {
        val message: String? = messageState.value.snackbarMessage
        if (message == null) {
            return
        }
        snackbarHostState.showSnackbar(message)
        viewModel.uiStateFlow.update { currentState: PdfViewerUiState ->
            currentState.copy(snackbarMessage = null)
        }
    }
}
