/*
 * Shows the snackbar that follows a split attempt, choosing the message from the outcome passed
 * in.
 */
package app.editor

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableLongState
import app.media.formatDuration

internal class SplitSnackbarCoroutine(
    private val splitSucceeded: Boolean,
    private val snackbarHostState: SnackbarHostState,
    private val playheadMs: MutableLongState
) {
    suspend fun run() {
        if (splitSucceeded) {
            // The playhead is read when run executes, not at construction, so the message shows
            // the playhead's value at that moment.
            app.media.showSnackbarTimed(snackbarHostState, "Clip split at ${formatDuration(playheadMs.longValue)}")
        } else {
            app.media.showSnackbarTimed(snackbarHostState, "Move playhead away from clip edges to split")
        }
    }
}
