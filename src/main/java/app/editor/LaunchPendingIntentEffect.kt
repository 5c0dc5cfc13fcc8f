/*
 * Launches the pending intent held in the state through the given activity-result launcher,
 * wrapping its intent sender in an IntentSenderRequest.
 */
package app.editor

import android.app.PendingIntent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State

@Composable
fun LaunchPendingIntentEffect(pendingIntent: State<PendingIntent?>, launcher: ActivityResultLauncher<IntentSenderRequest>) {
    // Keyed on Unit, the effect runs once when this composable enters composition; later changes
    // to the state do not launch again.
    LaunchedEffect(Unit) {
        // A null value launches nothing.
        pendingIntent.value?.let { pi ->
            launcher.launch(IntentSenderRequest.Builder(pi.intentSender).build())
        }
    }
}
