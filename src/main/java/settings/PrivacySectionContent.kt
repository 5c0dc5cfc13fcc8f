/*
 * Renders a fixed, non-interactive privacy notice: a shield icon beside a bold title and a short
 * body text, coloured by the two colours the caller supplies. It holds no state and is not a
 * ColumnScope extension, so it can sit directly inside the Surface that frames it.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shield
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
fun PrivacySectionContent(
    titleColor: Color,
    bodyColor: Color
) {
    // Top alignment keeps the icon level with the title line when the body text wraps onto several
    // lines.
    Row(
        modifier = Modifier.padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // A null content description marks the icon as decorative, so accessibility services read
        // only the two texts.
        Icon(
            imageVector = Icons.Default.Shield,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = titleColor
        )
        // The 2 dp gap keeps the title and the body visually grouped, while the 10 dp row spacing
        // separates them from the icon.
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "On-Device Privacy",
                color = titleColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge
            )
            Text(
                text = "No analytics or cloud uploads. Your media, documents, and cached search context remain strictly on your device.",
                color = bodyColor,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
