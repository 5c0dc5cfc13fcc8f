package app.viewer

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/** Shows [message] in a snackbar on [hostState]. */
@Composable
fun ShowStatusSnackbarEffect(hostState: SnackbarHostState, message: String) {
    // A new message restarts the effect, but an identical message does not show again.
    LaunchedEffect(message) {
        hostState.showSnackbar(message)
    }
}
