/*
 * Shows an update dialog above an activity's content whenever the update manager's state is an
 * available update. The dialog's text prefers an error message, then download progress, then a
 * default message.
 */
package app.ui.overlay

import androidx.activity.ComponentActivity
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.update.AvailableState
import app.update.UpdateManagerProvider
import app.update.UpdateStateAction

/** Drawn over every screen: the self-hosted update's dialog while an update is available. */
object ActivityOverlay {
    @Composable
    fun Content(activity: ComponentActivity) {
        // Keyed on the activity, so the manager is fetched again only when the activity changes,
        // not on every recomposition.
        val manager = remember(activity) { UpdateManagerProvider.get(activity) }
        val state by manager.state.collectAsState()
        // Any other state returns early and draws nothing.
        val available = state as? AvailableState ?: return
        // The two actions differ only by their index: 0 is wired to Update, 1 to Later and to
        // dismissal.
        UpdateAvailableDialog(available, UpdateStateAction(manager, 0) as () -> Unit, UpdateStateAction(manager, 1) as () -> Unit)
    }

    /** The dialog itself: "Update" downloads, "Later" (absent for a mandatory update) dismisses. */
    @Composable
    fun UpdateAvailableDialog(available: AvailableState, onUpdate: () -> Unit, onLater: () -> Unit) {
        val info = available.info
        // Dismissing the dialog calls the same handler as Later, even for a mandatory update where
        // no Later button is shown.
        AlertDialog(
            onDismissRequest = onLater,
            title = { Text("Update available: ${info.appName} ${info.versionName}") },
            text = {
                Text(
                    available.errorMessage
                        ?: available.progressPercent?.let { "Downloading… $it%" }
                        ?: if (info.mandatory) "This update is required." else "A new version is ready to download.",
                )
            },
            confirmButton = {
                TextButton(onClick = onUpdate, enabled = !available.isDownloading) { Text("Update") }
            },
            dismissButton = if (info.mandatory) null else {
                { TextButton(onClick = onLater) { Text("Later") } }
            },
        )
    }
}
