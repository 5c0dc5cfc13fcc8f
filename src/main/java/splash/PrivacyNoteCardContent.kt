/*
 * Draws an informational note: an accent-tinted info icon beside a bold "Note" heading and a short
 * privacy message. The caller's accentColor tints both the icon and the heading. The body text
 * takes its colour from the LocalAppColors composition local, so this must run under a provider of
 * that local.
 */
package splash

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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compression.model.LocalAppColors

@Composable
fun PrivacyNoteCardContent(accentColor: Color) {

    // The 12 dp padding insets the whole row, and the 10 dp gap separates the icon from the text
    // column.
    Row(
        modifier = Modifier.padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The icon has a null contentDescription, so accessibility services skip it.
        Icon(
            imageVector = Icons.Default.Info,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = accentColor
        )

        // Top alignment keeps the icon level with the heading even when the body wraps to several
        // lines.
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Note",
                color = accentColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge
            )
            // LocalAppColors.current is read here, so this text recomposes when the provided
            // palette changes.
            Text(
                text = "No analytics or tracking. Your data stays on your device and is safe. If you have an issue, please use Support in Settings.",
                color = LocalAppColors.current.textSecondary,
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Start
            )
        }
    }
}
