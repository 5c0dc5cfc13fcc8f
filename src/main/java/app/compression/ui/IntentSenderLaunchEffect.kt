/*
 * Reads a pending intent from Compose state and, on API 30 or later, wraps it in a request and
 * hands it to the given launcher.
 */
package app.compression.ui

import android.app.PendingIntent
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.runtime.State

/** Launches the pending intent held by [intentSender], if any, on Android 11+ (API 30). */
internal suspend fun intentSenderLaunchEffect(
    intentSender: State<PendingIntent?>,
    intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>
) {
    // The state is read once. Clearing it after the launch is left to the caller.
    val pendingIntent = intentSender.value
    if (pendingIntent != null) {
        // On older releases, nothing is launched and the intent stays in the state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val senderRequest = IntentSenderRequest.Builder(pendingIntent).build()
            intentSenderLauncher.launch(senderRequest)
        }
    }
}
