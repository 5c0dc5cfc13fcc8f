/*
 * Draws one month header row for a gallery list as a composable lambda that runs inside an
 * AnimatedVisibilityScope. The constructor captures every flag, color and callback, and invoke
 * only reads them during composition. The checked, highlighted and emphasized flags drive the
 * background, the accent bar, the start padding and the text colors. The selectable and showAction
 * flags decide whether the checkbox and the trailing menu button appear. Toggling the checkbox
 * passes the whole items list to onToggle, not a single entry.
 */
package app.gallery

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors
import app.media.formatFileSize
import app.media.formatMonthName

class MonthHeaderContent(
    private val checked: Boolean,
    private val tint: Color,
    private val highlighted: Boolean,
    private val palette: AppColors,
    private val emphasized: Boolean,
    private val showAction: Boolean,
    private val onAction: () -> Unit,
    private val selectable: Boolean,
    private val onToggle: (List<*>) -> Unit,
    private val items: List<*>,
    private val title: String,
    private val count: Long,
    private val tooltip: String
) {
    /**
     * Exposed as a property holding a lambda, so callers can pass it straight to an API that
     * expects AnimatedVisibilityScope content. The scope receiver is not used in the body.
     */
    val invoke: @Composable AnimatedVisibilityScope.() -> Unit = {
        val activeBackground = if (checked) {
            // Checked wins over highlighted. A row that is both gets the stronger 0.07 alpha tint,
            // and cardBackground shows only when neither flag is set.
            tint.copy(alpha = 0.07f)
        } else if (highlighted) {
            tint.copy(alpha = 0.04f)
        } else {
            // This color is painted after the 14dp rounded clip in the modifier chain below, so
            // its corners are rounded. The emphasized accent bar is drawn after it. The start
            // padding grows from 12dp to 14dp so the content clears that 4dp bar.
            palette.cardBackground
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp, vertical = 10.dp)
                .clip(shape = RoundedCornerShape(14.dp))
                .background(activeBackground)
                .then(if (emphasized)
                    Modifier.drawBehind {
                        // accent bar along the leading edge
                        drawRect(color = tint, size = Size(4.dp.toPx(), size.height))
                    }
                else Modifier)
                .padding(start = if (emphasized) 14.dp else 12.dp, top = 10.dp, end = 12.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this group all the width left after the optional 40dp action
            // button, so SpaceBetween keeps the button at the end edge.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // onCheckedChange ignores the new boolean and hands over items, so the caller must
                // work out the resulting selection from the list and then pass a new checked
                // value.
                if (selectable) {
                    Checkbox(
                        checked = checked,
                        enabled = true,
                        colors = CheckboxDefaults.colors(checkedColor = tint, uncheckedColor = palette.textMuted),
                        onCheckedChange = { onToggle(items) },
                        modifier = Modifier.size(24.dp)
                    )
                }
                // The weight lets this column take only the width left after the 24dp checkbox and
                // the 10dp gap, so a long title is cut off with an ellipsis instead of pushing the
                // row wider.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The raw title goes through formatMonthName before it is shown. It is bold
                    // and limited to a single line.
                    Text(
                        formatMonthName(title),
                        color = if (emphasized) tint else palette.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.titleMedium,
                        maxLines = 1,
                        fontWeight = FontWeight.Bold
                    )
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A chip for the tooltip text. When emphasized, it uses a 0.12 alpha tint
                        // in place of surfaceAccent, matching the tinted text inside it.
                        Surface(
                            color = if (emphasized) {
                                tint.copy(alpha = 0.12f)
                            } else {
                                palette.surfaceAccent
                            },
                            shape = RoundedCornerShape(6.dp),
                            tonalElevation = 0.dp,
                            shadowElevation = 0.dp
                        ) {
                            Text(
                                tooltip,
                                color = if (emphasized) {
                                    tint
                                } else {
                                    palette.textSecondary
                                },
                                maxLines = 1,
                                style = MaterialTheme.typography.labelMedium
                            )
                        }
                        // count is shown through formatFileSize next to the chip, always in the
                        // secondary color whatever the flags.
                        Text(
                            formatFileSize(count),
                            color = palette.textSecondary,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }
            // The button reuses the same 0.12 alpha tint as the emphasized chip, so the two share
            // one accent look.
            if (showAction) {
                FilledTonalIconButton(
                    onClick = onAction,
                    modifier = Modifier.size(40.dp),
                    enabled = true,
                    colors = IconButtonDefaults.filledTonalIconButtonColors(containerColor = tint.copy(alpha = 0.12f), contentColor = tint)
                ) {
                    // A null contentDescription means the icon carries no spoken label of its own.
                    Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null)
                }
            }
        }
    }
}
