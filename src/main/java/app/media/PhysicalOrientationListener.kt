package app.media

import androidx.compose.runtime.MutableState
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer

/**
 * A [Consumer] that writes whether the activity is in picture-in-picture mode into [state].
 */
class PhysicalOrientationListener(
    private val state: MutableState<Boolean?>,
) : Consumer<PictureInPictureModeChangedInfo> {
    /**
     * Each call replaces the previous value, so the last received one wins.
     */
    override fun accept(info: PictureInPictureModeChangedInfo) {
        state.value = info.isInPictureInPictureMode
    }
}
