/*
 * Because LaunchedEffect is keyed on message, each new message is shown once, and recompositions
 * with the same text do not show it again.
 */
package app.viewer

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/** Shows [message] in a snackbar on [snackbarHostState]. */
@Composable
fun ShowSnackbarEffect(snackbarHostState: SnackbarHostState, message: String) {
    LaunchedEffect(message) {
        snackbarHostState.showSnackbar(message)
    }
}
