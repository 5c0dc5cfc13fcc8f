/*
 * Shows a paper size as two lines. The first is its name from DocumentPrinter, semibold when bold
 * is set. The second is its millimetre size in small text with the palette's secondary colour.
 */
package app.viewer

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.media.DocumentPrinter
import app.media.PaperSize

@Composable
fun SheetLabelContent(label: PaperSize, bold: Boolean, style: WordViewerPalette) {
    Column {
        Text(DocumentPrinter.paperName(label), fontWeight = if (bold) FontWeight.SemiBold else FontWeight.Normal)
        Text(DocumentPrinter.describeSizeMm(label), color = style.chromeSecondaryText.color, style = MaterialTheme.typography.labelSmall)
    }
}
