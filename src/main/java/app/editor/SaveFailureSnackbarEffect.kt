/*
 * Reports a failed save with a timed snackbar each time the error flag becomes true, then
 * dismisses the save dialog.
 */
package app.editor

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import app.media.showSnackbarTimed

@Composable
internal fun SaveFailureSnackbarEffect(
    hasError: State<Boolean>,
    snackbarHostState: SnackbarHostState,
    cleanup: ImageEditorViewModel,
) {
    LaunchedEffect(hasError.value) {
        if (hasError.value) {
            // The finally block still dismisses the dialog if the effect is cancelled while the
            // snackbar shows.
            try { showSnackbarTimed(snackbarHostState, "Failed to save edited image") }
            finally { cleanup.dismissSaveDialog() }
        }
    }
}
