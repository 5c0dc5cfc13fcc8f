/*
 * Supplies the content of the append-clip button: a white add icon, a 4 dp gap and a white label,
 * laid out in the row the button provides. The RowScope argument is not used.
 */
package app.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private class AppendClipButtonContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // The icon has no content description, so accessibility services read only the label
        // beside it.
        Icon(Icons.Filled.Add, null, tint = Color.White)
        Spacer(Modifier.width(4.dp))
        Text("Append Clip from Gallery", color = Color.White)
    }
}
