@file:JvmName("PptViewerComponents")
@file:JvmMultifileClass

package app.viewer

import androidx.compose.runtime.MutableState

/** Setter of the PowerPoint screen's Boolean states, in the form its Java lambdas call it. */
fun setStateValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
