package app.media

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.runtime.mutableStateOf

/**
 * Switches the activity between landscape and portrait and tracks whether landscape is locked.
 */
class OrientationLock(private val activity: Activity?) {

    private val lockedState = mutableStateOf(false)

    fun lockOrientation() {
        // Repeat calls do not reapply orientation.
        if (isLocked) return
        // The flag changes even without an activity.
        lockedState.value = true
        activity?.let {
            it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            // Landscape hides the system bars; unlocking restores portrait with the bars shown.
            it.setImmersiveMode(showSystemBars = false)
        }
    }

    fun unlockOrientation() {
        if (!isLocked) return
        lockedState.value = false
        activity?.let {
            it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            it.setImmersiveMode(showSystemBars = true)
        }
    }

    val isLocked: Boolean
        get() = lockedState.value
}
