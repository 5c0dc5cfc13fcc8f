/*
 * Wraps the PendingIntent held in the given state in an IntentSenderRequest and starts it through
 * the launcher; a null state launches nothing.
 */
package dashboard

import android.app.PendingIntent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.runtime.State

internal fun launchIntentSenderEffect(
  pendingIntent: State<PendingIntent?>,
  intentLauncher: ActivityResultLauncher<IntentSenderRequest>,
) {
  pendingIntent.value?.let { pending ->
    val request = IntentSenderRequest.Builder(pending.intentSender).build()
    intentLauncher.launch(request)
  }
}
