package app.gallery

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

class FocusRequestEffect(
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
) {
    suspend operator fun invoke() {
        // Waits one frame so the requester's node is attached before focus is requested. The
        // keyboard is shown only after that.
        withFrameNanos { }
        focusRequester.requestFocus()
        keyboardController?.show()
    }
}
