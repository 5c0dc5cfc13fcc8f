/*
 * Renders one statistic tile as a centered vertical stack of icon, value and label, with its data
 * fixed at construction. The text colors come from LocalAppColors when the tile is composed, so
 * they follow whatever palette the surrounding tree provides.
 */
package app.compression.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compression.model.LocalAppColors

// Content of a statistic tile: icon, value and label stacked vertically.
class StatItem(
    val icon: ImageVector,
    val label: String,
    val tint: Color,
    val value: String,
) {
    /**
     * Because the operator is composable, callers render a tile by writing item() inside
     * composable code, and it can only be called there.
     */
    @Composable
    operator fun invoke() {
        // fillMaxWidth with horizontal centering keeps the stack centered in whatever width the
        // parent gives.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The label doubles as the icon's content description, so screen readers announce the
            // same text shown below it.
            Icon(
                imageVector = icon,
                contentDescription = label,
                modifier = Modifier.size(20.dp),
                tint = tint,
            )
            // The value uses textPrimary in bold and the label uses textSecondary, so the number
            // stands out over its caption.
            Text(
                text = value,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                color = LocalAppColors.current.textPrimary,
            )
            Text(
                text = label,
                style = MaterialTheme.typography.labelSmall,
                color = LocalAppColors.current.textSecondary,
            )
        }
    }
}
