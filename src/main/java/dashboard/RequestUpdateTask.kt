/*
 * Starts an update check through the view model's update manager, preferring a flexible update.
 */
package dashboard

import android.app.Activity

/** Runs a manual update check. */
class RequestUpdateTask(
    private val viewModel: VaultViewModel,
    private val activity:  Activity,
) {
    suspend operator fun invoke() {
        viewModel.updateManager.checkForUpdate(activity, preferFlexible = true)
    }
}
