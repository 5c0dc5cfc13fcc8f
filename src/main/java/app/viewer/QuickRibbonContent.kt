/*
 * Builds a compact ribbon with a horizontal divider underneath. The ribbon is one scrollable row
 * holding tab chips, a divider, a clear-selection button and a zoom control. Every colour comes
 * from the given ExcelThemePalette, and every action is reported through the callbacks. The only
 * state the composable keeps is the row's remembered scroll position.
 */
package app.viewer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.viewer.ExcelThemePalette

@Composable
internal fun QuickRibbonContent(
    tabs: List<Pair<String, String>>,
    hasSelection: Boolean,
    zoom: Float,
    theme: ExcelThemePalette,
    onTabClick: (String) -> Unit,
    onClearSelection: () -> Unit,
    onZoomOut: () -> Unit,
    onResetZoom: () -> Unit,
    onZoomIn: () -> Unit,
) {
    Column {
        // fillMaxWidth comes before horizontalScroll, so the row spans the full width. Tabs that
        // overflow it scroll sideways instead of being squeezed.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 8.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each pair holds the label that is shown and the menu tab value that is handed to
            // onTabClick, so the visible text and the reported key can differ.
            tabs.forEach { (label, menuTab) ->
                Surface(
                    modifier = Modifier.clip(RoundedCornerShape(6.dp)).clickable { onTabClick(menuTab) },
                    shape = RoundedCornerShape(6.dp),
                    color = theme.cellBg,
                    border = BorderStroke(1.dp, theme.gridBorder),
                ) {
                    // ExcelRibbonLabelText is constructed with the theme and the label. Its invoke
                    // is then called with currentComposer and 0 to emit the chip's text.
                    ExcelRibbonLabelText(theme, label).invoke(currentComposer, 0)
                }
            }
            VerticalDivider(modifier = Modifier.height(22.dp).padding(horizontal = 2.dp), color = theme.gridBorder)
            // The clear button stays on screen even with nothing selected. In that case
            // clickable(enabled = hasSelection) ignores taps, and the header background colour
            // marks the button as inactive.
            Surface(
                modifier = Modifier.clip(RoundedCornerShape(6.dp)).clickable(enabled = hasSelection, onClick = onClearSelection),
                shape = RoundedCornerShape(6.dp),
                color = if (hasSelection) theme.cellBg else theme.headerBg,
                border = BorderStroke(1.dp, theme.gridBorder),
            ) {
                ExcelClearCellButton(enabled = hasSelection, colors = theme)
            }
            // The zoom group has no click handler of its own. The current zoom and all three zoom
            // callbacks are forwarded unchanged to ZoomRibbonContent.
            Surface(
                shape = RoundedCornerShape(6.dp),
                color = theme.cellBg,
                border = BorderStroke(1.dp, theme.gridBorder),
            ) {
                ZoomRibbonContent(
                    zoom = zoom,
                    onZoomOut = onZoomOut,
                    onResetZoom = onResetZoom,
                    onZoomIn = onZoomIn,
                    theme = theme,
                )
            }
        }
        HorizontalDivider(color = theme.gridBorder)
    }
}
