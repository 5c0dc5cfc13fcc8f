/*
 * Shows message on snackbarHostState; the call suspends until that snackbar is dismissed or its
 * action performed.
 */
package app.viewer

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

class ShowSnackbarCoroutine2(
    val snackbarHostState: SnackbarHostState,
    val message: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        snackbarHostState.showSnackbar(message)
    }
}
