/*
 * Shows a snackbar saying storage permission is needed to save the PDF; showSnackbar suspends
 * until it closes.
 */
package app.viewer

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

fun SnackbarPermissionEffect(
    snackbarHostState: SnackbarHostState,
): suspend CoroutineScope.() -> Unit = {
    snackbarHostState.showSnackbar(message = "Storage permission is required to save PDF to Downloads")
}
