/*
 * Renders the header of a save-as-PDF panel: a row with a PDF icon and a fixed "Save as PDF"
 * title, then one secondary line summarising the document title, the paper name and, for
 * multi-page output, the page count. All inputs are plain parameters, so the composable holds no
 * state and redraws whenever the caller passes new values. Both text lines are held to one
 * unwrapped line and end in an ellipsis when too long.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.media.DocumentPrintPayload
import app.media.DocumentPrinter
import app.media.PaperSize

@Composable
fun SaveAsPdfContent(
    colors: WordViewerPalette,
    iconTint: Color,
    fileInfo: DocumentPrintPayload,
    fileSize: PaperSize,
    singlePage: Boolean,
    pageCount: Int,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 1. Icon + Title
        androidx.compose.foundation.layout.Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
        ) {
            // A null content description keeps the icon out of accessibility output; the title
            // text beside it carries the meaning.
            androidx.compose.material3.Icon(
                imageVector = androidx.compose.material.icons.Icons.Default.PictureAsPdf,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = iconTint
            )
            
            Text(
                text = "Save as PDF",
                color = colors.chromeText.color,
                fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium
            )
        }

        // 2. Document Name · Page Size · Page Count
        val infoText = buildString {
            // The parts are joined with a bullet separator, and the paper label is taken from
            // DocumentPrinter.paperName for the given PaperSize.
            append(fileInfo.documentTitle)
            append(" • ")
            append(DocumentPrinter.paperName(fileSize))
            // The page count is left out in single-page mode and pluralised otherwise: pageCount 1
            // gives " • 1 page", 3 gives " • 3 pages", and 0 gives " • 0 pages".
            if (!singlePage) append(" • ${pageCount} page${if (pageCount == 1) "" else "s"}")
        }

        Text(
            text = infoText,
            color = colors.chromeSecondaryText.color,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
