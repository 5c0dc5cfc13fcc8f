/*
 * Shows one centred line, an icon, an 8dp gap and a bold sentence, telling the user how much
 * storage a given byte count represents. The icon and the text both take contentColor, so the
 * caller sets the colour once.
 */
package app.compression.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.media.formatFileSize

@Composable
fun SavingsSummaryRow(
    contentColor: Color,
    savedBytes: Long,
) {
    androidx.compose.foundation.layout.Row(
        modifier = Modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        androidx.compose.material3.Icon(
            imageVector = Icons.Default.CloudDownload,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = contentColor,
        )
        androidx.compose.foundation.layout.Spacer(
            modifier = Modifier.width(8.dp),
        )
        // savedBytes is passed to formatFileSize unchanged, including zero or negative counts, and
        // the returned text is placed inside a fixed sentence.
        Text(
            text = "Save ${formatFileSize(savedBytes)} of storage space",
            style = androidx.compose.material3.MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold,
            color = contentColor,
        )
    }
}
