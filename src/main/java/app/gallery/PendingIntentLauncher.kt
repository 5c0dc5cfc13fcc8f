/*
 * Launches the PendingIntent currently held in the State through the activity-result launcher as
 * an IntentSenderRequest; when the state holds null, a call does nothing.
 */
package app.gallery

import android.app.PendingIntent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.runtime.State

class PendingIntentLauncher(
    private val pendingIntentState: State<PendingIntent?>,
    private val launcher: ActivityResultLauncher<IntentSenderRequest>,
) {
    suspend operator fun invoke() {
        pendingIntentState.value?.let { intent ->
            val senderRequest = IntentSenderRequest.Builder(intent.intentSender).build()
            launcher.launch(senderRequest)
        }
    }
}
