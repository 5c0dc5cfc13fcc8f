/*
 * Draws a non-interactive label for clearing a cell: a small backspace icon followed by the word
 * "Clear", in one padded row. The enabled flag only changes colours. When true, the icon takes the
 * palette's error colour and the label its primary text colour. When false, both take the muted
 * text colour. No click handling is attached here.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ExcelClearCellButton(enabled: Boolean, colors: ExcelThemePalette) {
    Row(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The auto-mirrored icon flips in right-to-left layouts, so the backspace shape follows
        // the reading direction.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.Backspace,
            contentDescription = "Clear cell",
            modifier = Modifier.size(14.dp),
            tint = if (enabled) colors.errorText else colors.textMuted,
        )
        Text(
            text = "Clear",
            color = if (enabled) colors.textPrimary else colors.textMuted,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
