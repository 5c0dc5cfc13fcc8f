/*
 * Shows a fixed snackbar message with no action or dismiss button; the indefinite duration keeps
 * invoke suspended until something else dismisses it.
 */
package app.media

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

class ShowSnackbarCoroutine(
    private val hostState: SnackbarHostState,
    private val message: String
) {
    suspend operator fun invoke() {
        hostState.showSnackbar(
            message = message,
            actionLabel = null,
            withDismissAction = false,
            duration = SnackbarDuration.Indefinite
        )
    }
}
