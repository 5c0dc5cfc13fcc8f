package app.media

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.runtime.mutableStateOf

/**
 * Switches the activity between landscape and portrait and tracks whether landscape is locked.
 */
private class OrientationLock(private val activity: Activity?) {

    private val lockedState = mutableStateOf(false)

    fun lockOrientation() {
        // Repeat calls do not reapply orientation.
        if (isLocked) return
        // The flag changes even without an activity.
        lockedState.value = true
        activity?.let {
            it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            // Landscape turns immersive mode off; unlocking restores portrait with immersive mode
            // on.
            VideoOrientationController.setImmersiveMode(it, enabled = false)
        }
    }

    fun unlockOrientation() {
        if (!isLocked) return
        lockedState.value = false
        activity?.let {
            it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            VideoOrientationController.setImmersiveMode(it, enabled = true)
        }
    }

    val isLocked: Boolean
        get() = lockedState.value
}
