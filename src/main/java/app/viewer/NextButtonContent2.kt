/*
 * Row content for a "Next" button: a labelMedium text followed by a 16 dp auto-mirrored next-arrow
 * icon, both placed in the RowScope the caller supplies; the icon's content description is null,
 * leaving the text as its label.
 */
package app.viewer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NavigateNext
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object NextButtonContent2 : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text("Next", style = MaterialTheme.typography.labelMedium)
        Icon(Icons.AutoMirrored.Filled.NavigateNext, contentDescription = null, modifier = Modifier.size(16.dp))
    }
}
