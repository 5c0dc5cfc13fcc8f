/*
 * Draws the inside of a context-action chip: a small tinted icon and then a one-line label, side
 * by side in a padded row and centred vertically.
 */
package app.viewer

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
private fun ContextActionChipContent(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    label: String,
    labelColor: Color,
    theme: ExcelThemePalette
) {
    androidx.compose.foundation.layout.Row(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 5.dp),
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
    ) {
        // The label doubles as the icon's content description, so accessibility services read out
        // the action name. Only the icon takes labelColor; the text always uses the theme's
        // primary text colour.
        androidx.compose.material3.Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(14.dp),
            tint = labelColor
        )
        // With maxLines = 1, a long label stays on a single line and cannot make the chip taller.
        androidx.compose.material3.Text(
            text = label,
            color = theme.textPrimary,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            style = androidx.compose.material3.MaterialTheme.typography.labelSmall
        )
    }
}
