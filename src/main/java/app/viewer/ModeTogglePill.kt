/*
 * Draws a two-segment Read/Edit toggle in which Read is selected when expanded is false and Edit
 * when it is true. Each segment's click action is a BooleanCallbackAction that wraps onToggle with
 * a different integer.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ModeTogglePill(expanded: Boolean, onToggle: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.padding(2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The action is remembered with onToggle as its key, so it is rebuilt only when a new
        // callback arrives.
        ModeSegment(
            onClick = remember(onToggle) { BooleanCallbackAction(onToggle, 0) },
            icon = Icons.Default.Visibility,
            label = "Read",
            selected = !expanded
        )
        ModeSegment(
            onClick = remember(onToggle) { BooleanCallbackAction(onToggle, 1) },
            icon = Icons.Default.Edit,
            label = "Edit",
            selected = expanded
        )
    }
}
