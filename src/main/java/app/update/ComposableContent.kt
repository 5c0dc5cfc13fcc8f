package app.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The update dialog's dismiss-button label, held by [ComposableSingletons.composableLambda]. */
object ComposableContent {
    @JvmField
    val content: @Composable RowScope.() -> Unit = { Text("Later") }
}
