@file:JvmName("PdfViewerScreenKt")
@file:JvmMultifileClass

package app.viewer

import androidx.compose.runtime.MutableState

/** Setter of the PDF screen's Boolean states, in the form its Java lambdas call it. */
fun setFlagState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
