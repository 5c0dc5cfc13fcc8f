/*
 * Shows a message in the snackbar, suspending until it is dismissed.
 */
package app.viewer

import androidx.compose.material3.SnackbarHostState

internal suspend inline fun showSnackbarMessage(
    snackbarHostState: SnackbarHostState?,
    message: String
) {
    snackbarHostState!!.showSnackbar(message)
    return
}
