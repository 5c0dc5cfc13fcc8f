package app.update

import android.content.Context

/**
 * Where the self-hosted update server is: preferences "update_server" (keys base_url, app_id), with
 * the code's placeholders as defaults. Tests and local runs point it at this machine.
 */
object UpdateSettings {
    private const val PREFS = "update_server"

    @JvmStatic
    fun baseUrl(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("base_url", null) ?: "https://updates.example"

    @JvmStatic
    fun appId(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("app_id", null) ?: "your-app-id"
}

/** Download progress into the available state (null: size unknown). */
internal object DownloadProgress {
    @JvmStatic
    fun post(manager: KeshvarUpdateManager, percent: Int?) {
        val current = manager.stateFlow.value as? AvailableState ?: return
        manager.stateFlow.value = current.copy(progressPercent = percent)
    }
}
