/*
 * Draws the headline row of the success state, a check icon tinted by the caller next to a bold
 * title styled by the theme.
 */
package app.compression.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun CompressionSuccessContent(tint: Color) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null content description makes the icon decorative to accessibility services, which
        // leaves the text beside it to carry the meaning.
        Icon(
            modifier = Modifier.size(32.dp),
            imageVector = Icons.Filled.CheckCircle,
            contentDescription = null,
            tint = tint
        )
        // Only the icon takes the caller's tint, while the text always uses the theme's onSurface
        // colour.
        Text(
            "Compression Complete!",
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}
