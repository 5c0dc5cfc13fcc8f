/*
 * Holds a fixed message so a coroutine can show it later in the given snackbar host.
 */
package app.viewer

import androidx.compose.material3.SnackbarHostState

internal class ShowSnackbarAction2(private val hostState: SnackbarHostState, private val message: String) {
    suspend fun show() { hostState.showSnackbar(message) }
}
