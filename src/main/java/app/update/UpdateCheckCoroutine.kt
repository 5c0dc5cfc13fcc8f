/*
 * Fetches update info on the IO dispatcher and publishes the result to the manager's stateFlow. A
 * forced update is persisted and reused when the fetch returns nothing or fails.
 */
package app.update

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateCheckCoroutine(private val manager: KeshvarUpdateManager,
                                    private val cachedForce: UpdateInfo?,) {

    suspend fun run() {
        val flow = manager.stateFlow

        try {
            val fetched = withContext(Dispatchers.IO) {
                FetchUpdateInfo(manager, null).invoke(null, null) as UpdateInfo?
            }
            // A null fetch leaves the state unchanged unless a cached forced update exists.
            if (fetched == null) {
                if (cachedForce != null) {
                    flow.value = AvailableState(cachedForce, false, null, null, false, null)
                }
                return
            }
            // An update is offered only if it is available, downloadable and has a non-blank URL.
            if (fetched.updateAvailable && fetched.downloadable && !fetched.downloadUrl.isBlank()) {
                if (fetched.forceUpdate) {
                    KeshvarUpdateManager.saveForceUpdate(manager, fetched)
                } else {
                    manager.clearForceUpdate()
                }
                flow.value = AvailableState(fetched, false, null, null, false, null)
            } else {
                manager.clearForceUpdate()
                // An existing AvailableState is kept, so an ongoing download or error is not
                // wiped.
                if (flow.value !is AvailableState) {
                    flow.value = UpdateIdle
                }
            }
        } catch (e: Exception) {
            Log.w(KeshvarUpdateManager.TAG,
                "Update check failed, failing open unless cached force update is active", e)
            // Fail open: a failed check blocks the user only when a forced update was cached.
            if (cachedForce != null) {
                flow.value = AvailableState(cachedForce, false, null, null, false, null)
            }
        } finally {
            manager.isChecking = false
        }
    }

}
