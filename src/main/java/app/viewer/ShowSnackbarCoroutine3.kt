/*
 * Shows message and suspends until the snackbar is dismissed. The result is discarded.
 */
package app.viewer

import androidx.compose.material3.SnackbarHostState

internal suspend fun ShowSnackbarCoroutine3(
    snackbarHostState: SnackbarHostState,
    message: String
) {
    snackbarHostState.showSnackbar(message)
}
