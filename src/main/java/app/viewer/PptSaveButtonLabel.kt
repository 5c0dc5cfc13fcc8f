/*
 * Lays out a save button's label as a check icon, a 6dp gap and the text "Save Slide". Because
 * invoke is a RowScope extension, it can only be called inside a Row-scoped slot such as a
 * button's content.
 */
package app.viewer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object PptSaveButtonLabel {
    @Composable
    operator fun RowScope.invoke() {
        // No content description is given because the text beside the icon already names the
        // action.
        Icon(Icons.Default.Check, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(modifier = Modifier.width(6.dp))
        Text("Save Slide")
    }
}
