/*
 * Builds one page preview as five parts inside a padded, full-width column: a header row, a
 * divider, a body box, a second divider and a footer row. Colours, sizes and padding come from the
 * parameters. The exceptions are the divider spacing and thickness and the fixed caption colour.
 * Both rows use labelSmall at labelFontSize. The text shown comes from body, but whether the page
 * counts as blank is tested on pageInfo.text.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.media.PageInfo

/**
 * A page preview laid out as a sheet of paper: a header with the title and page count,
 * the page text, and a footer with the caption and the page position.
 */
@Composable
internal fun PdfPreviewPaperSheetCard(
    body: AnnotatedString,
    pageInfo: PageInfo,
    title: String,
    caption: String,
    monospace: Boolean,
    horizontalPadding: Dp,
    verticalPadding: Dp,
    bodyMinHeight: Dp,
    dividerColor: Color,
    labelColor: Color,
    labelFontSize: TextUnit,
    bodyColor: Color,
    fontSize: TextUnit,
    lineHeight: TextUnit,
) {
    // The padding wraps all five parts, so the dividers stop short of the card's edges by
    // horizontalPadding.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
    ) {
        // SpaceBetween puts the title at the start and the count at the end. The title's
        // weight(1f) makes Compose measure the count first, so only the title is ellipsized when
        // space runs short.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A blank title such as "  " falls back to "Document".
            Text(
                text = if (title.isBlank()) "Document" else title,
                color = labelColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.labelSmall.copy(fontSize = labelFontSize),
            )
            // This keeps at least 8dp between a long, ellipsized title and the count.
            Spacer(Modifier.width(8.dp))
            // The numbers are shown as given, e.g. pageNumber 3 and totalPages 12 give "3/12".
            Text(
                text = "${pageInfo.pageNumber}/${pageInfo.totalPages}",
                color = labelColor,
                style = MaterialTheme.typography.labelSmall.copy(fontSize = labelFontSize),
                fontWeight = FontWeight.Medium,
            )
        }
        // This divider has 5dp above and 10dp below. The footer divider mirrors it with 10dp above
        // and 5dp below, so the body sits 10dp from each line.
        HorizontalDivider(
            modifier = Modifier.padding(top = 5.dp, bottom = 10.dp),
            color = dividerColor,
            thickness = 0.75.dp,
        )
        // defaultMinSize keeps the body at least bodyMinHeight tall for short or blank pages,
        // which holds the footer in place. Longer text makes the box grow past that height.
        Box(
            Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = bodyMinHeight),
            contentAlignment = Alignment.TopStart,
        ) {
            // A page without text is shown as a single space.
            Text(
                text = if (pageInfo.text.isBlank()) AnnotatedString(" ") else body,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = bodyColor,
                    fontSize = fontSize,
                    fontFamily = if (monospace) FontFamily.Monospace else FontFamily.Default,
                    lineHeight = lineHeight,
                ),
            )
        }
        HorizontalDivider(
            modifier = Modifier.padding(top = 10.dp, bottom = 5.dp),
            color = dividerColor,
            thickness = 0.75.dp,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The caption ignores labelColor and uses a fixed grey. It has no line limit.
            Text(
                text = caption,
                color = Color(0xFF8C959F),
                style = MaterialTheme.typography.labelSmall.copy(fontSize = labelFontSize),
            )
            // The footer spells out the same numbers as the header, e.g. "Page 3 of 12".
            Text(
                text = "Page ${pageInfo.pageNumber} of ${pageInfo.totalPages}",
                color = labelColor,
                style = MaterialTheme.typography.labelSmall.copy(fontSize = labelFontSize),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.End,
            )
        }
    }
}
