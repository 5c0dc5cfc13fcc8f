/*
 * Shows the pending statusMessage in a snackbar, then clears it in the view model's state; with no
 * message, nothing happens.
 */
package app.viewer

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.update

internal class ShowErrorSnackbarAction(
    private val errorState: State<ExcelViewerUiState>,
    private val snackbarHostState: SnackbarHostState,
    private val uiStateHolder: SheetViewModel,
) {
    suspend operator fun invoke() {
        val message = errorState.value.statusMessage ?: return
        snackbarHostState.showSnackbar(message)
        // showSnackbar suspends until the snackbar is dismissed or times out, so the message is
        // cleared only afterwards.
        uiStateHolder.state.update { it.copy(statusMessage = null) }
    }
}
