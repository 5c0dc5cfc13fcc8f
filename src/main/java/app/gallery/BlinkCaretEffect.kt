package app.gallery

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Wraps state owned by the caller; this class only toggles it.
 */
internal class BlinkCaretEffect(
    private val blinkVisible: MutableState<Boolean>,
) {
    // Hides the state, waits 50 ms, then shows it again.
    suspend fun blink() {
        blinkVisible.value = false
        delay(50L)
        blinkVisible.value = true
    }
}
