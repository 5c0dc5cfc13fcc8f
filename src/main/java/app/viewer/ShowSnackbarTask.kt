/*
 * Posts message as a snackbar and suspends until it is dismissed.
 */
package app.viewer

import androidx.compose.material3.SnackbarHostState

suspend fun ShowSnackbarTask(
    hostState: SnackbarHostState,
    message: String
) {
    hostState.showSnackbar(message)
}
