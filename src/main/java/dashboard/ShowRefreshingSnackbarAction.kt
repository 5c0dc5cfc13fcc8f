/*
 * Shows the dashboard-refresh message on the given snackbar host through the suspending
 * showSnackbarTimed call.
 */
package dashboard

import androidx.compose.material3.SnackbarHostState
import app.media.showSnackbarTimed

class ShowRefreshingSnackbarAction(private val snackbarHostState: SnackbarHostState) {
    suspend fun invoke() {
        showSnackbarTimed(snackbarHostState, "Refreshing dashboard...")
    }
}
