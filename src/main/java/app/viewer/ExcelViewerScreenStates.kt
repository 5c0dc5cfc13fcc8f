@file:JvmName("ExcelViewerScreenKt")
@file:JvmMultifileClass

package app.viewer

import androidx.compose.runtime.MutableState

// Setters of the Excel screen's Boolean states, in the form its Java lambdas call them.

fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setBooleanFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setBooleanValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** Read by the Java lambdas only to load the screen's file class. */
const val defaultIndex = 0

/** The Excel green as a packed Compose Color value, for the Java lambdas (Kotlin reads ExcelColors.brandGreen). */
const val brandGreen: Long = 0xFF217346L shl 32

/** Read by the gallery's Java click handler only to load the screen's file class, like defaultIndex. */
const val stableFlags = 0
