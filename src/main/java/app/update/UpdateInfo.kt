package app.update

import org.json.JSONObject

/**
 * The update server's answer for this app (GET .../update?version_code=N). The download is offered
 * only over a full, secure URL.
 */
data class UpdateInfo(
    val appName: String,
    val channel: String,
    val updateAvailable: Boolean,
    val forceUpdate: Boolean,
    val totalBuilds: Int,
    val latestVersion: String,
    val isFullUrl: Boolean,
    val fullUrlSecure: Boolean,
    val fullDownloadUrl: String,
) {
    val versionCode: Int get() = totalBuilds
    val versionName: String get() = latestVersion
    val downloadUrl: String get() = fullDownloadUrl
    val apkUrl: String get() = fullDownloadUrl
    val downloadable: Boolean get() = isFullUrl && fullUrlSecure
    val mandatory: Boolean get() = forceUpdate

    companion object {
        /** Reads the server's JSON object; missing fields take their empty values. */
        @JvmStatic
        fun parse(json: String): UpdateInfo {
            val o = JSONObject(json)
            return UpdateInfo(
                appName = o.optString("app_name", "App"),
                channel = o.optString("channel", "community"),
                updateAvailable = o.optBoolean("update_available"),
                forceUpdate = o.optBoolean("force_update"),
                totalBuilds = o.optInt("total_builds"),
                latestVersion = o.optString("latest_version"),
                isFullUrl = o.optBoolean("is_full_url"),
                fullUrlSecure = o.optBoolean("full_url_secure"),
                fullDownloadUrl = o.optString("full_download_url"),
            )
        }
    }
}
