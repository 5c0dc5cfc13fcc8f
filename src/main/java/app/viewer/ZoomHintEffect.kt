package app.viewer

import kotlinx.coroutines.delay

/** Sets [hintVisible] while zoom > 1 and clears it after 1s; otherwise clears it. */
internal suspend fun ZoomHintEffect(zoomFactor: androidx.compose.runtime.MutableFloatState, hintVisible: androidx.compose.runtime.MutableState<Boolean>) {
    // A zoom of exactly 1 counts as not zoomed.
    if (zoomFactor.floatValue > 1f) {
        hintVisible.value = true
        // If cancelled here, the reset below never runs.
        delay(1000)
        hintVisible.value = false
    } else {
        hintVisible.value = false
    }
}
