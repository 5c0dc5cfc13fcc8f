/*
 * Immutable snapshot of an offered update together with its download progress, error text,
 * install-permission wait and saved APK path; the coroutines replace it through copy() rather than
 * mutating it.
 */
package app.update

data class AvailableState(
    val info: UpdateInfo,
    val isDownloading: Boolean,
    val progressPercent: Int?,
    val errorMessage: String?,
    val waitingForInstallPermission: Boolean,
    val downloadedApkPath: String?,
) : UpdateState {

    // Reported under the state's short name.
    override fun toString(): String =
        "Available(info=$info, isDownloading=$isDownloading, progressPercent=$progressPercent, " +
            "errorMessage=$errorMessage, waitingForInstallPermission=$waitingForInstallPermission, " +
            "downloadedApkPath=$downloadedApkPath)"
}
