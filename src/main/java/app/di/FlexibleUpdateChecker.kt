/*
 * Asks the activity's update manager for the current app update info and acts on it: a downloaded
 * flexible update is completed, and an update already in progress is only logged. Any other state
 * does nothing. Exceptions are caught, not rethrown: an API status error is logged with its code
 * (debug level for -10, error level otherwise), and any other exception is logged as an error.
 */
package app.di

import android.util.Log
import com.google.android.gms.common.api.ApiException as StatusException
import com.obrolor.mediaoptimizer.MainActivity
import kotlinx.coroutines.tasks.await

class FlexibleUpdateChecker(
    val mainActivity: MainActivity
) {
    /**
     * Suspends until the update info task finishes, so it must be called from a coroutine.
     */
    suspend fun checkCompletion() {
        try {
            val appUpdateInfo = mainActivity.updateManager.appUpdateManager.appUpdateInfo.await()
            val installStatus = appUpdateInfo.installStatus()
            when {
                // 11: the flexible update has been downloaded
                installStatus == 11 -> {
                    mainActivity.updateManager.completeFlexibleUpdate()
                    Log.d("MainActivity", "Flexible update completed and app will restart")
                }
                // 3: a developer-triggered update is already in progress
                appUpdateInfo.updateAvailability() == 3 -> {
                    Log.d("MainActivity", "Flexible update in progress: status=$installStatus")
                }
            }
        } catch (e: StatusException) {
            val errorCode = e.status.statusCode
            when (errorCode) {
                -10 -> {
                    Log.d("MainActivity", "App not installed from Play Store - skipping update check")
                }
                else -> {
                    Log.e("MainActivity", "Error checking for flexible update completion: errorCode=$errorCode", e)
                }
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "Error checking for flexible update completion", e)
        }
    }
}
