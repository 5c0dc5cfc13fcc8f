/*
 * Launches the observed PendingIntent's IntentSender through the launcher each time the value
 * changes to a non-null intent; null is ignored.
 */
package app.viewer

import android.app.PendingIntent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State

@Composable
fun LaunchPendingIntentOnce(
    pendingIntentState: State<PendingIntent?>,
    launcher: ActivityResultLauncher<IntentSenderRequest>
) {
    // Going from A to null and back to A changes the key twice, so A is launched again.
    LaunchedEffect(pendingIntentState.value) {
        val pendingIntent = pendingIntentState.value
        if (pendingIntent != null) {
            val request = IntentSenderRequest.Builder(pendingIntent.intentSender).build()
            launcher.launch(request)
        }
    }
}
