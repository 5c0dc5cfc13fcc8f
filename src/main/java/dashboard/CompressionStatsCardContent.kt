/*
 * Draws a full-width stats row for a card inside a column. On the left is a tinted icon tile
 * beside a label and the compressed file count. On the right is a "Saved" label above a rounded
 * chip whose content comes from CompressionStatsTitle for the saved byte total. The caller picks
 * the accent color, and the text and chip colors come from the stats palette.
 */
package dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors

@Composable
fun ColumnScope.CompressionStatsCardContent(
    color: Color,
    stats: AppColors,
    fileCount: Int,
    savedBytes: Long
) {
    // SpaceBetween pushes the icon-and-count group to the left edge and the saved group to the
    // right, and both are centred vertically.
    Row(
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tile uses the accent color at 12% opacity as a soft background, while the icon
            // inside takes the full color as its tint.
            Surface(
                modifier = Modifier.size(52.dp),
                shape = RoundedCornerShape(14.dp),
                color = color.copy(alpha = 0.12f)
            ) {
                CompressionIconContent(tint = color)
            }
            Column(verticalArrangement = Arrangement.spacedBy(2.dp), horizontalAlignment = Alignment.Start) {
                Text("Total Compressed", style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium, color = stats.textMuted)
                // The plural "s" is added only when the count is above one, so 1 gives "1 file"
                // and 3 gives "3 files".
                Text(
                    "$fileCount file${if (fileCount > 1) "s" else ""}",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Black,
                    color = stats.textPrimary
                )
            }
        }
        // End alignment keeps the label and the chip flush with the row's right padding, however
        // wide the saved value is.
        Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.End) {
            Text("Saved", style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Medium, color = stats.textMuted)
            Surface(shape = RoundedCornerShape(10.dp), color = stats.surfaceVariant) {
                Slot(CompressionStatsTitle(savedBytes, stats))
            }
        }
    }
}
