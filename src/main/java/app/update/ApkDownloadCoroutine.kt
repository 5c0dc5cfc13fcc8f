/*
 * Downloads the update APK on the IO dispatcher through DownloadApk, then drives the manager's
 * shared stateFlow to a finished-download AvailableState. On API 26 and above, if the app may not
 * request package installs, it records the file path, raises waitingForInstallPermission and opens
 * the unknown-sources settings screen; otherwise it starts the installer. Any exception is logged
 * and becomes an errorMessage on the current AvailableState.
 */
package app.update

import android.os.Build
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ApkDownloadCoroutine(private val manager: KeshvarUpdateManager,
                                    private val state: AvailableState,) {

    suspend fun run() {
        val flow = manager.stateFlow

        try {
            val dest = withContext(Dispatchers.IO) {
                DownloadApk(manager, state, null).invoke(null, null) as java.io.File
            }
            // The state is re-read after the download, so fields changed during it are kept; if it
            // is no longer an AvailableState, the file is neither recorded nor installed.
            val current = flow.value as? AvailableState ?: return

            // On API 26 and above, installing needs the per-app unknown-sources permission, so the
            // path is stored in the state before the user is sent to grant it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !manager.context.packageManager.canRequestPackageInstalls()
            ) {
                flow.value = current.copy(
                    isDownloading = false,
                    progressPercent = 100,
                    errorMessage = null,
                    waitingForInstallPermission = true,
                    downloadedApkPath = dest.absolutePath,
                )
                KeshvarUpdateManager.openUnknownSourcesSettings(manager)
                return
            }

            flow.value = current.copy(
                isDownloading = false,
                progressPercent = 100,
                errorMessage = null,
                downloadedApkPath = dest.absolutePath,
            )
            manager.installApk(dest)

        } catch (e: Exception) {
            Log.e(KeshvarUpdateManager.TAG, "APK download failed", e)
            // Only an AvailableState is updated; progress is cleared to null while the other
            // fields, such as downloadedApkPath, stay as they were.
            val current = flow.value as? AvailableState
            if (current != null) {
                flow.value = current.copy(
                    isDownloading = false,
                    progressPercent = null,
                    errorMessage = e.localizedMessage ?: "Download failed. Please try again.",
                )
            }
        }
    }

}
