package app.gallery

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class FocusRequestEffect(
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
) : suspend (CoroutineScope) -> Unit {
    /** The form the Java top bar builds it in, as a LaunchedEffect block (the continuation is unused). */
    constructor(focusRequester: FocusRequester, keyboardController: SoftwareKeyboardController?, completion: Continuation<*>?) : this(focusRequester, keyboardController)

    override suspend fun invoke(p1: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // Waits one frame so the requester's node is attached before focus is requested. The
        // keyboard is shown only after that.
        withFrameNanos { }
        focusRequester.requestFocus()
        keyboardController?.show()
    }
}
