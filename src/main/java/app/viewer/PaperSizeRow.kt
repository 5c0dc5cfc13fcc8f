/*
 * Shows a full-width row that labels the current paper size and shows its name and size text from
 * DocumentPrinter beside a drop-down arrow. Colours come from the passed WordViewerPalette and
 * text styles from the Material theme.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.media.DocumentPrinter
import app.media.PaperSize

@Composable
fun PaperSizeRow(style: WordViewerPalette, paperSize: PaperSize) {
    // SpaceBetween with vertical centring puts the text block at the start and the arrow at the
    // end, both centred on one line.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight of 1f gives the column all width the icon does not use, so long names are cut
        // off instead of pushing the arrow out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "Paper size",
                color = style.chromeSecondaryText.color,
                style = MaterialTheme.typography.labelSmall,
            )
            // The line reads as "name (size)"; for example a name "A4" and a size "210 × 297 mm"
            // give "A4 (210 × 297 mm)", shown on one line and ellipsised if too long.
            Text(
                text = "${DocumentPrinter.paperName(paperSize)} (${DocumentPrinter.describeSizeMm(paperSize)})",
                color = style.chromeText.color,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        // The row attaches no click handling itself; the content description gives screen readers
        // the action the arrow stands for.
        Icon(
            imageVector = Icons.Default.ArrowDropDown,
            contentDescription = "Select paper size",
            tint = style.chromeSecondaryText.color,
        )
    }
}
