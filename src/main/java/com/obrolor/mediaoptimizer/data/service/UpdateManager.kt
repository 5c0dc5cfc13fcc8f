/*
 * Wraps the Play in-app update API for a Hilt singleton built with the application context. On
 * creation it makes the AppUpdateManager and registers an UpdateManagerHolder built with this
 * instance as the install-state listener. That listener passes each state to onInstallStateUpdate,
 * which logs it and unregisters the listener once the update is canceled, fails or is installed.
 * checkForUpdate suspends on the Play update-info task and then starts a new flow, falls back to
 * the other update type, or resumes one already running, always from the Activity it is given.
 * After a flexible download the caller must run completeFlexibleUpdate to install.
 */
package com.obrolor.mediaoptimizer.data.service

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.tasks.await

@Singleton
class UpdateManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Public so callers can reach the Play manager directly; built from the application context,
     * so it does not hold any Activity.
     */
    val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)
    /**
     * Assigned only in init; kept so that unregisterInstallStateListener can pass the same object
     * back to unregisterListener.
     */
    private var installStateListener: InstallStateUpdatedListener? = null

    /**
     * Kotlin runs property initializers and init blocks in source order, so appUpdateManager
     * already exists here; moving this block above its declaration would touch an uninitialized
     * property.
     */
    init {
        installStateListener = UpdateManagerHolder(this)
        appUpdateManager.registerListener(installStateListener!!)
    }

    /** Logs each install state; [UpdateManagerHolder], the registered listener, passes it here. */
    fun onInstallStateUpdate(state: InstallState) {
            // Only the three end states unregister the listener; because registration happens only
            // in init, no later states reach this method after one of them.
            when (state.installStatus()) {
                6 -> { // InstallStatus.CANCELED
                    Log.d(TAG, "Flexible update canceled")
                    unregisterInstallStateListener()
                }
                5 -> { // InstallStatus.FAILED
                    Log.e(TAG, "Flexible update failed: ${state.installErrorCode()}")
                    unregisterInstallStateListener()
                }
                4 -> { // InstallStatus.INSTALLED
                    Log.d(TAG, "Flexible update installed")
                    unregisterInstallStateListener()
                }
                3 -> { // InstallStatus.INSTALLING
                    Log.d(TAG, "Flexible update installing...")
                }
                // Nothing in this class calls completeFlexibleUpdate at this point, so the
                // download stays pending until a caller does.
                11 -> { // InstallStatus.DOWNLOADED
                    Log.d(TAG, "Flexible update downloaded successfully")
                    // completeFlexibleUpdate() installs the downloaded update
                }
                else -> {
                    Log.d(TAG, "Flexible update status: ${state.installStatus()}")
                }
            }
    }

    /**
     * Check for app update and start the update flow.
     * @param activity Activity to start update flow
     * @param preferFlexible Whether to prefer flexible update (default: true)
     * @return true if an update flow was started or resumed, false otherwise
     */
    suspend fun checkForUpdate(
        activity: Activity,
        preferFlexible: Boolean = true
    ): Boolean {
        try {
            // await suspends until the Play task finishes; a failed task throws here and lands in
            // the catch blocks below.
            val appUpdateInfo = appUpdateManager.appUpdateInfo.await()
            val updateAvailability = appUpdateInfo.updateAvailability()

            when {
                updateAvailability == 1 -> {
                    // No update available
                    Log.d(TAG, "No update available")
                    return false
                }
                updateAvailability == 2 -> {
                    // Update available
                    Log.d(TAG, "Update available: versionCode=${appUpdateInfo.availableVersionCode()}")
                    // Update types: 0 = flexible, 1 = immediate
                    val preferredType = if (preferFlexible) 0 else 1
                    // With preferFlexible = true, type 0 is tried first and type 1 only if 0 is
                    // not allowed; true is returned even if startUpdate then logs an error, since
                    // it does not rethrow.
                    return when {
                        appUpdateInfo.isUpdateTypeAllowed(preferredType) -> {
                            startUpdate(activity, appUpdateInfo, preferFlexible)
                            true
                        }
                        appUpdateInfo.isUpdateTypeAllowed(if (preferFlexible) 1 else 0) -> {
                            // Fall back to the other update type if the preferred one is not allowed
                            startUpdate(activity, appUpdateInfo, !preferFlexible)
                            true
                        }
                        else -> {
                            Log.w(TAG, "Update available but no update type is allowed")
                            false
                        }
                    }
                }
                updateAvailability == 3 -> {
                    // Update already in progress
                    Log.d(TAG, "Update already in progress")
                    // Returns true without knowing whether resumeUpdate found an allowed type,
                    // because that method only logs its outcome.
                    resumeUpdate(activity, appUpdateInfo)
                    return true
                }
                else -> {
                    Log.d(TAG, "Update availability: $updateAvailability")
                    return false
                }
            }
        } catch (e: InstallException) {
            // Handle specific "not installed from Play Store" case
            if (e.errorCode == -10) {
                Log.d(TAG, "App not installed from Play Store - skipping update check")
                return false
            }
            // Every other install error is logged with its code and also gives false.
            Log.e(TAG, "Error checking for update: errorCode=${e.errorCode}", e)
            return false
        } catch (e: Exception) {
            // Any other exception, including one from await, is logged and gives false instead of
            // reaching the caller.
            Log.e(TAG, "Error checking for update", e)
            return false
        }
    }

    /**
     * Start the update flow
     */
    private fun startUpdate(
        activity: Activity,
        appUpdateInfo: AppUpdateInfo,
        isFlexible: Boolean
    ) {
        try {
            // The same 0/1 mapping as in checkForUpdate: 0 builds flexible options, 1 immediate.
            val updateType = if (isFlexible) {
                AppUpdateOptions.newBuilder(0)
            } else {
                AppUpdateOptions.newBuilder(1)
            }

            // The Task returned by startUpdateFlow is not kept, so the flow's result is not seen
            // here; only a synchronous exception reaches the catch below.
            appUpdateManager.startUpdateFlow(
                appUpdateInfo,
                activity,
                updateType.build()
            )

            Log.d(TAG, "Update flow started: type=${if (isFlexible) "FLEXIBLE" else "IMMEDIATE"}")
        } catch (e: Exception) {
            Log.e(TAG, "Error starting update flow", e)
        }
    }

    /**
     * Resume an in-progress update
     */
    private fun resumeUpdate(
        activity: Activity,
        appUpdateInfo: AppUpdateInfo
    ) {
        try {
            // Immediate is checked first, so an in-progress update that allows both types resumes
            // as immediate whatever the caller preferred originally.
            when {
                appUpdateInfo.isUpdateTypeAllowed(1) -> {
                    val updateType = AppUpdateOptions.newBuilder(1)
                    appUpdateManager.startUpdateFlow(
                        appUpdateInfo,
                        activity,
                        updateType.build()
                    )
                    Log.d(TAG, "Resuming immediate update")
                }
                appUpdateInfo.isUpdateTypeAllowed(0) -> {
                    val updateType = AppUpdateOptions.newBuilder(0)
                    appUpdateManager.startUpdateFlow(
                        appUpdateInfo,
                        activity,
                        updateType.build()
                    )
                    Log.d(TAG, "Resuming flexible update")
                }
                else -> {
                    Log.w(TAG, "Cannot resume update - no update type allowed")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error resuming update", e)
        }
    }

    /**
     * Complete a flexible update (call this after download completes)
     */
    fun completeFlexibleUpdate() {
        // Only meaningful after the downloaded state is reported; the log line follows the call,
        // so it is written even if the install restarts the app before returning.
        appUpdateManager.completeUpdate()
        Log.d(TAG, "Completing flexible update")
    }

    /**
     * Unregister the install state listener
     */
    private fun unregisterInstallStateListener() {
        // The reference is not cleared, so a later call unregisters the same listener object
        // again.
        installStateListener?.let {
            appUpdateManager.unregisterListener(it)
        }
    }

    companion object {
        private const val TAG = "UpdateManager"
        const val REQUEST_CODE_IMMEDIATE_UPDATE = 1001
        const val REQUEST_CODE_FLEXIBLE_UPDATE = 1002
    }

}
