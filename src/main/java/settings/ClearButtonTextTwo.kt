/*
 * Draws the same white "Clear" label as ClearButtonTextOne, as a separate row-scoped composable.
 */
package settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun RowScope.ClearButtonTextTwo() {
    Text("Clear", color = Color.White)
}
