package app.viewer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda

// A Java holder's composable lambda in a Kotlin composable slot (the holders build them with
// composableLambdaInstance, whose type Kotlin's slot parameters do not take).

val ComposableLambda.slot: @Composable () -> Unit get() = { invoke(currentComposer, 0) }

val ComposableLambda.rowSlot: @Composable RowScope.() -> Unit get() = { invoke(this, currentComposer, 0) }
