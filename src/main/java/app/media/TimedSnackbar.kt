package app.media

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.coroutineScope

/**
 * Shows a snackbar that is dismissed after [durationMillis].
 *
 * If the surrounding coroutine is cancelled, the current snackbar is dismissed promptly.
 */
suspend fun showSnackbarTimed(
    snackbarHostState: SnackbarHostState,
    message: String,
    durationMillis: Long = 3_000L
): Unit = coroutineScope {
    // coroutineScope supplies the scope TimedSnackbar launches into and returns only after that
    // child completes.
    TimedSnackbar(durationMillis, snackbarHostState, message)
}
