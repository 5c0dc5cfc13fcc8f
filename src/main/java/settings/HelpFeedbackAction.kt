package settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.obrolor.mediaoptimizer.R

/** "Help & Feedback": opens the app's feedback page (string help_feedback_url) in a browser. */
internal class HelpFeedbackAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.help_feedback_url)))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w("SettingsScreen", "No app to open the feedback page", e)
        }
    }
}

/** The theme picker's choice (kind 1) is saved through the view model and applied at once. */
internal class SelectionCallback(private val viewModel: SettingsViewModel, private val kind: Int) : (String) -> Unit {
    override fun invoke(option: String) {
        viewModel.setTheme(option)
    }
}
