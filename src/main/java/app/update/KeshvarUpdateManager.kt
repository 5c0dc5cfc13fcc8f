/*
 * Holds what the update coroutines share: a main-thread coroutine scope, a private
 * SharedPreferences file that persists a forced update, an OkHttp client, and a MutableStateFlow
 * that is exposed read-only as state. UpdateCheckCoroutine writes forced updates through
 * saveForceUpdate and removes them through clearForceUpdate. ApkDownloadCoroutine calls
 * openUnknownSourcesSettings or installApk once a file is downloaded. isChecking and isDownloading
 * are plain flags, and UpdateCheckCoroutine resets isChecking when it ends.
 */
package app.update

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.OkHttpClient

class KeshvarUpdateManager(val context: Context) {

    companion object {
        const val TAG = "KeshvarUpdateManager"

        private const val PREFS_NAME = "keshvar_in_app_update"
        private const val KEY_FORCE_ACTIVE = "force_active"
        private const val KEY_FORCE_VERSION_CODE = "force_version_code"
        private const val KEY_FORCE_VERSION_NAME = "force_version_name"
        private const val KEY_FORCE_DOWNLOAD_URL = "force_download_url"
        private const val KEY_FORCE_APP_NAME = "force_app_name"
        private const val KEY_FORCE_CHANNEL = "force_channel"

        /**
         * Below API 26 this does nothing. FLAG_ACTIVITY_NEW_TASK is needed because the stored
         * context may be an application context rather than an Activity.
         */
        internal fun openUnknownSourcesSettings(manager: KeshvarUpdateManager) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                    data = Uri.parse("package:${manager.context.packageName}")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                manager.context.startActivity(intent)
            }
        }

        /**
         * All six keys go in one editor, so they are applied together; apply() writes to disk
         * asynchronously.
         */
        internal fun saveForceUpdate(manager: KeshvarUpdateManager, info: UpdateInfo) {
            manager.prefs.edit()
                .putBoolean(KEY_FORCE_ACTIVE, true)
                .putInt(KEY_FORCE_VERSION_CODE, info.versionCode)
                .putString(KEY_FORCE_VERSION_NAME, info.versionName)
                .putString(KEY_FORCE_DOWNLOAD_URL, info.downloadUrl)
                .putString(KEY_FORCE_APP_NAME, info.appName)
                .putString(KEY_FORCE_CHANNEL, info.channel)
                .apply()
        }
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the others, and Main.immediate skips a
     * redispatch when the caller is already on the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    internal val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Connect attempts time out after 10 seconds and reads after 30 seconds without data.
     */
    val httpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    /**
     * Starts at UpdateIdle. Only code holding the manager writes stateFlow, while observers get
     * the read-only view.
     */
    val stateFlow = MutableStateFlow<UpdateState>(UpdateIdle)
    val state: StateFlow<UpdateState> = stateFlow.asStateFlow()

    internal var isChecking = false
    internal var isDownloading = false

    internal fun installApk(file: File) {
        // The authority must match a FileProvider declared as "<packageName>.fileprovider", and
        // getUriForFile throws IllegalArgumentException if the file lies outside its configured
        // paths.
        val apkUri = FileProvider.getUriForFile(
            context, "${context.packageName}.fileprovider", file)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(apkUri, "application/vnd.android.package-archive")
            // The read grant lets the installer open the content URI without storage permission.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(intent)
    }

    // Drops every cached value once a forced update is no longer required.
    internal fun clearForceUpdate() {
        // clear() removes every key in this preferences file, not only the force keys; the check
        // skips the write when no forced update is stored.
        if (prefs.getBoolean(KEY_FORCE_ACTIVE, false)) {
            prefs.edit().clear().apply()
        }
    }

}
