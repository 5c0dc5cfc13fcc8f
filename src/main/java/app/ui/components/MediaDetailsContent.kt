/*
 * Renders detail items as a scrollable column of rows, keeping the list's order. Each item's field
 * selects its icon, and its label, value and the shared tint go straight to MediaDetailRow.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.InsertDriveFile
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material.icons.filled.Timer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
@JvmName("MediaDetailsContent")
fun MediaDetailsContent(
    items: ArrayList<MediaDetailItem>,
    tint: Color
) {
    // Vertical scrolling keeps a long list, such as one with a deep path, inside the dialog's
    // bounded text area, and rows sit 12dp apart.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        items.forEach { item ->
            val icon = when (item.field) {
                DetailField.NAME -> Icons.Default.TextFields
                DetailField.TYPE -> Icons.AutoMirrored.Filled.InsertDriveFile
                DetailField.SIZE -> Icons.Default.Storage
                DetailField.RESOLUTION -> Icons.Default.AspectRatio
                DetailField.DURATION -> Icons.Default.Timer
                DetailField.DATE -> Icons.Default.CalendarToday
                DetailField.TIME -> Icons.Default.Schedule
                DetailField.PATH -> Icons.Default.Folder
            }
            // Only the icon varies by field; every row gets the same tint.
            MediaDetailRow(icon, item.label, item.value, tint)
        }
    }
}
