/*
 * Shows the editor state's pending status message in a snackbar, then sets it to null in the view
 * model's state so it is not shown again.
 */
package app.viewer

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

internal suspend fun consumeMessageEffect(
    messageState: State<DocumentEditorUiState>?,
    snackbarHostState: SnackbarHostState?,
    stateHolder: DocumentEditorViewModel?
) {
    var statusMessage: String? = null
    statusMessage = messageState!!.value.statusMessage
    if (statusMessage != null) {
        snackbarHostState!!.showSnackbar(statusMessage)
        val stateRef = stateHolder!!.state
        // Clear the shown message once the snackbar has finished.
        while (true) {
            var existing = stateRef.value
            val updated = existing.copy(statusMessage = null)
            // If the state changed after it was read, the swap fails and the loop retries, so the
            // clear keeps other fields' newer values.
            val swapped = stateRef.compareAndSet(existing, updated)
            if (swapped) break
        }
    }
    return
}
