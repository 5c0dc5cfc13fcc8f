/*
 * Draws the body of the privacy note card: an orange info icon beside a column with an orange bold
 * "Note" label and a small message. Only the message takes its color from the supplied AppColors,
 * via iconTint, so the icon and label keep the same fixed orange whatever palette is active.
 */
package dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors

@Composable
fun NoteCardContent(state: AppColors) {
    // Top alignment keeps the icon level with the "Note" label even when the message wraps onto
    // several lines and the column grows taller than the icon.
    Row(
        modifier = Modifier.padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        Icon(Icons.Default.Info, contentDescription = null, modifier = Modifier.size(18.dp), tint = Color(0xFFFF6B35))
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text("Note", color = Color(0xFFFF6B35), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
            Text(
                text = "No analytics or tracking. Your data stays on your device and is safe. For help or feedback, visit Settings.",
                color = state.iconTint,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
