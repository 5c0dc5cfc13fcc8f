/*
 * Double taps toggle visibleState only while offsetState is exactly 0; single taps go to onTap.
 */
package cleanup.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectTapGestures2(offsetState: MutableFloatState, visibleState: MutableState<Boolean>, onTap: () -> Unit) {
    // With onDoubleTap set, the detector holds a single tap until the double-tap wait ends.
    detectTapGestures(
        onDoubleTap = { _ -> if (offsetState.floatValue == 0f) { visibleState.value = !visibleState.value }; },
        onTap = { _ -> onTap() }
    )
}
