/*
 * Draws a one-row notice for a worksheet with no data, as an object that is itself a @Composable
 * () -> Unit, so it can be passed to any slot that takes composable content. The row puts the
 * message on the left and, when undo is possible, an Undo action on the right, with a full-width
 * divider beneath. Colors come from the palette, and a tap goes straight to onUndo; nothing is
 * stored between recompositions.
 */
package app.viewer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

internal class ExcelEmptySheetBannerLambda(
    private val style: ExcelThemePalette,
    private val canUndo: Boolean,
    private val onUndo: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(Modifier) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1f gives the message all the width the Undo label leaves, and with one
                // line plus ellipsis a narrow row truncates the message instead of pushing Undo
                // out.
                Text(
                    "Worksheet is empty \u2022 Tap any cell to add data",
                    color = style.textSecondary,
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                if (canUndo) {
                    // Clip comes first so the click ripple follows the 4dp rounded corners, and
                    // padding placed after clickable keeps the padded area inside the tap target.
                    Text(
                        "Undo",
                        color = style.headerAccent,
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .clickable(onClick = onUndo)
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                    )
                }
            }
            HorizontalDivider(color = style.gridBorder)
        }
    }
}
