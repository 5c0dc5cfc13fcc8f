/*
 * Suspends in the pointer scope's tap detection, using onTap wrapped in ActionCallback as the tap
 * handler.
 */
package app.viewer

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import cleanup.ui.ActionCallback

suspend fun DetectTapGestures(
    scope: PointerInputScope,
    onTap: () -> Unit
) {
    scope.detectTapGestures(onTap = ActionCallback(13, onTap))
}
