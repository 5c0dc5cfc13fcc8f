/*
 * Lays out one page card of a document sheet: a header row with the title and an optional
 * subtitle, a divider, caller-supplied body content, a second divider, and a footer with a
 * page-break marker and a "Page N of M" label. Every padding and the shared metadata font size
 * come from WordSheetDimensions, and every text and divider colour comes from WordViewerPalette,
 * so the card keeps no state of its own. The body slot is placed between the dividers unchanged,
 * so its own layout decides how tall the card is.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.TextUnitCalls
import com.obrolor.mediaoptimizer.data.document.DocumentPageSlice

@Composable
fun WordSheetCardContent(
    dimens: WordSheetDimensions,
    colors: WordViewerPalette,
    extraContent: @Composable () -> Unit,
    title: String,
    subtitle: String?,
    pageSlice: DocumentPageSlice
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = dimens.horizontalPadding.dp,
                vertical = dimens.verticalPadding.dp
            )
    ) {
        // The header row's bottom gap is 60% of headerSpacing, so headerSpacing 10 gives 6dp here,
        // while the divider below it takes the full 10dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = (dimens.headerSpacing * 0.6f).dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the width left over after the subtitle, so a long
            // title is cut off with an ellipsis on one line; a blank title shows "Document".
            Text(
                text = title.ifBlank { "Document" },
                modifier = Modifier.weight(1f),
                color = colors.sheetSecondaryText.color,
                style = MaterialTheme.typography.labelSmall.copy(fontSize = TextUnitCalls.unpack(dimens.metaFontSize)),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false
            )
            // The subtitle and its 8dp spacer appear only when the subtitle is non-null and
            // non-blank.
            if (!subtitle.isNullOrBlank()) {
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = subtitle,
                    color = colors.sheetSecondaryText.color,
                    style = MaterialTheme.typography.labelSmall.copy(fontSize = TextUnitCalls.unpack(dimens.metaFontSize))
                )
            }
        }
        HorizontalDivider(
            modifier = Modifier.padding(bottom = dimens.headerSpacing.dp),
            color = colors.sheetDivider.color
        )
        extraContent()
        
        // The footer divider sits footerSpacing below the body and half that above the footer row,
        // so footerSpacing 12 gives 12dp and 6dp.
        HorizontalDivider(
            modifier = Modifier.padding(
                top = dimens.footerSpacing.dp, 
                bottom = (dimens.footerSpacing * 0.5f).dp
            ),
            color = colors.sheetDivider.color
        )
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty string is still emitted when there is no explicit break, so the row keeps
            // two children and SpaceBetween holds the page label at the end edge.
            Text(
                text = if (pageSlice.endsWithExplicitPageBreak) "Page break" else "",
                color = colors.sheetSecondaryText.color,
                style = MaterialTheme.typography.labelSmall.copy(fontSize = TextUnitCalls.unpack(dimens.metaFontSize))
            )
            Text(
                text = "Page ${pageSlice.pageNumber} of ${pageSlice.totalPages}",
                color = colors.sheetSecondaryText.color,
                style = MaterialTheme.typography.labelSmall.copy(fontSize = TextUnitCalls.unpack(dimens.metaFontSize)),
                textAlign = TextAlign.End,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
