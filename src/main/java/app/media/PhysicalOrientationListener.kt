package app.media

import androidx.compose.runtime.MutableState
import androidx.core.app.N_2
import androidx.core.util.Consumer

/**
 * A [Consumer] that writes the flag carried by each received info into [state].
 */
class PhysicalOrientationListener(
    private val state: MutableState<Boolean?>,
) : Consumer<N_2> {
    /**
     * Each call replaces the previous value, so the last received one wins.
     */
    override fun accept(info: N_2) {
        state.value = info.a
    }
}
