package app.gallery

import androidx.compose.runtime.MutableState

/** Shows or hides a dialog held in a boolean state. */
object DialogStates {
    @JvmStatic
    fun setVisible(state: MutableState<Boolean>, visible: Boolean) {
        state.value = visible
    }
}
