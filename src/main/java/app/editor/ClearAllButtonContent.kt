/*
 * Supplies the clear-all button's content as a single small red label at 12 sp, with no icon. The
 * RowScope argument is not used.
 */
package app.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

private class ClearAllButtonContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text("Clear All", color = Color.Red, fontSize = 12.sp)
    }
}
