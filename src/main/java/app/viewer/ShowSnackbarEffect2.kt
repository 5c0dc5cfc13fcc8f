/*
 * Shows msg in the given host, suspending until it is dismissed.
 */
package app.viewer

import androidx.compose.material3.SnackbarHostState

internal suspend fun ShowSnackbarEffect2(snackbarHostState: SnackbarHostState, msg: String) {
    snackbarHostState.showSnackbar(msg)
}
