/*
 * Lays out the inside of a delete button: a white delete icon next to a bold white "Delete" title.
 * The two sit 10 dp apart, with 8 dp of padding on each side. The object holds no state, so any
 * caller inside a RowScope can invoke it.
 */
package cleanup.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

object DeleteButtonContent {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Vertical centering keeps the 24 dp icon level with the taller title text.
        Row(modifier = Modifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The content description is null because the "Delete" text beside the icon already
            // labels the action.
            Icon(Icons.Default.Delete, null, modifier = Modifier.size(24.dp), tint = Color.White)
            Text("Delete", color = Color.White, fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleMedium)
        }
    }
}
