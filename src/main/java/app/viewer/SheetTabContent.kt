/*
 * Draws one sheet tab as a padded row that holds the sheet name and, for the active tab only, a
 * small edit icon.
 */
package app.viewer

import app.viewer.ExcelColors.brandGreen
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.model.ExcelSheet

@Composable
fun SheetTabContent(sheet: ExcelSheet, active: Boolean, colors: ExcelThemePalette) {
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 7.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Active tabs use selectedHeaderText in bold, and inactive tabs use textSecondary at
        // medium weight. maxLines = 1 keeps long names on a single line.
        Text(
            sheet.name,
            color = if (active) colors.selectedHeaderText else colors.textSecondary,
            fontWeight = if (active) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge,
        )
        if (active) {
            // The icon is 13 dp and tinted brandGreen at 70% alpha. Its content description gives
            // screen readers the rename hint.
            Icon(
                Icons.Default.Edit,
                contentDescription = "Rename sheet",
                modifier = Modifier.size(13.dp),
                tint = brandGreen.copy(alpha = 0.7f),
            )
        }
    }
}
