/*
 * Wraps one fixed snackbar message as a suspend function taking a scope, usable with launch; the
 * scope goes unused.
 */
package app.viewer

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

class ShowSnackbarCoroutine(
    private val snackbarHostState: SnackbarHostState,
    private val message: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snackbarHostState.showSnackbar(message)
    }
}
