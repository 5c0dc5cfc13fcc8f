/*
 * Lays out a one-line context bar for an active selection: an accent badge with the selection's
 * name, a sideways-scrolling strip of actions, and a close button, with a faint accent divider
 * underneath. Each action only forwards a tap to the callback passed in, so the bar keeps no state
 * of its own beyond the strip's scroll position. Colors come from the theme palette.
 */
package app.viewer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

@Composable
fun SelectionContextBar(
    theme: ExcelThemePalette,
    onClose: () -> Unit,
    label: String,
    onSelect: () -> Unit,
    addLabel: String,
    onAdd: () -> Unit,
    addAllLabel: String,
    onAddAll: () -> Unit,
    onClear: () -> Unit,
    selectionText: String,
) {
    // The Column stacks the divider under the full-width row, so the divider spans the whole bar.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The badge only shows the label text; it takes no clicks.
            Surface(
                shape = RoundedCornerShape(6.dp),
                color = theme.headerAccent,
            ) { ExcelSelectionLabel(palette = theme, text = label) }
            Spacer(modifier = Modifier.width(6.dp))
            // weight(1f) gives this strip whatever width the badge and close button leave. The
            // close button therefore stays in view, and a long set of chips scrolls sideways
            // instead of pushing it off the row.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // clip comes before clickable so the press ripple stays inside the rounded
                // corners. The error-text border at 55% alpha sets the current selection apart
                // from the action chips, and tapping it calls onSelect.
                Surface(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .clickable(onClick = onSelect),
                    shape = RoundedCornerShape(6.dp),
                    color = theme.cellBg,
                    border = BorderStroke(1.dp, theme.errorText.copy(alpha = 0.55f)),
                ) { ExcelSelectionDeleteItem(colors = theme, label = selectionText) }
                // Add and Add all share the Add icon and accent color, so only their labels tell
                // them apart.
                ContextActionChip(addLabel, Icons.Default.Add, theme.headerAccent, theme, onAdd)
                ContextActionChip(addAllLabel, Icons.Default.Add, theme.headerAccent, theme, onAddAll)
                // Clear has a fixed English label and uses the secondary text color, which sets it
                // apart from the accent-colored add chips.
                ContextActionChip("Clear", Icons.AutoMirrored.Filled.Backspace, theme.textSecondary, theme, onClear)
            }
            // Shrunk to 28 dp so it fits the compact row.
            IconButton(onClick = onClose, modifier = Modifier.size(28.dp)) {
                // ClearSelectionIcon(theme) returns a function, which is invoked here directly
                // with the current composer and 0 as its arguments.
                ClearSelectionIcon(theme)(currentComposer, 0)
            }
        }
        // The divider uses the accent at 40% alpha, a fainter version of the badge color.
        HorizontalDivider(
            color = theme.headerAccent.copy(alpha = 0.4f),
        )
    }
}

/** The selection's name on the bar's accent badge. */
@Composable
private fun ExcelSelectionLabel(palette: ExcelThemePalette, text: String) =
    Text(text, Modifier.padding(horizontal = 8.dp, vertical = 4.dp), color = palette.onHeaderAccent, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.SemiBold, maxLines = 1)
