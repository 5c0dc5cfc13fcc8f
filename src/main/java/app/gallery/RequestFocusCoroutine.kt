package app.gallery

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import cleanup.ui.MappingLambda

internal suspend fun RequestFocusCoroutine(requester: FocusRequester) {
    // Waits for the next frame so the focus target can attach before focus is requested.
    withFrameNanos(MappingLambda(14))
    try {
        requester.requestFocus()
    } catch (_: Exception) {
        // The focus target may not be attached yet; ignore.
    }
}
