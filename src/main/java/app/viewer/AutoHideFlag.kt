/*
 * Shows the zoom slider for one second while zoomed past 1x, then hides it; at 1x or below it
 * hides immediately.
 */
package app.viewer

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun AutoHideFlag(
    zoomState: MutableFloatState,
    showZoomSlider: MutableState<Boolean>
) {
    if (zoomState.floatValue > 1f) {
        showZoomSlider.value = true
        delay(1000)
        showZoomSlider.value = false
    } else {
        showZoomSlider.value = false
    }
}
