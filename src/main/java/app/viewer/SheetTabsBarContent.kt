/*
 * Draws the spreadsheet viewer's bottom tab strip from a sheet list and a selected index; it only
 * reads them, and selection changes go out through callbacks. A tap on an unselected tab calls
 * onSheetTabClick with that tab's index, while a tap on the tab already selected calls
 * onSelectedTabClick instead. The colours come from the ExcelThemePalette, and the active tab also
 * gets a half-transparent brand-green border. The whole strip is padded by the bottom-bar window
 * insets.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.model.ExcelSheet

/**
 * Sheet tab bar: back button, divider and a horizontally scrollable row of sheet tabs.
 * Selected tab: highlighted background + border.
 */
@Composable
fun SheetTabsBarContent(
    theme: ExcelThemePalette,
    onBack: () -> Unit,
    sheetNames: List<ExcelSheet>,
    selectedIndex: Int,
    onSelectedTabClick: () -> Unit,
    onSheetTabClick: (Int) -> Unit
) {

    // The insets padding keeps the strip clear of system bars at the bottom of the screen.
    Column(
        modifier = Modifier.windowInsetsPadding(DocumentSafeArea.getBottomBarWindowInsets()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The top divider separates the strip from the grid above it, using the grid border
        // colour.
        HorizontalDivider(
            color = theme.gridBorder
        )

        // This fixed 44dp row holds the back button, a divider and the scrolling tabs, all centred
        // vertically.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 6.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 36dp button calls onBack; its icon content is AddSheetIcon, invoked with the
            // current composer.
            IconButton(
                onClick = onBack,
                modifier = Modifier.size(36.dp), content = { AddSheetIcon.INSTANCE.invoke(currentComposer, 0) }
            )
            VerticalDivider(
                modifier = Modifier
                    .height(24.dp)
                    .padding(horizontal = 4.dp, vertical = 0.dp),
                color = theme.gridBorder
            )

        // This Row is nested in the outer one, so weight(1f) gives it whatever width the button
        // and divider leave; tabs that don't fit scroll sideways.
        Row(
            modifier = Modifier
                .weight(1f)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The list position, not any field of the sheet, is used as the tab index, so
            // selectedIndex must refer to the same ordering.
            sheetNames.forEachIndexed { index, sheet ->
                val isSelected = index == selectedIndex
                // Shape: góc trên 4dp, góc dưới 6dp
                val tabShape = RoundedCornerShape(
                    topStart = 4.dp,      // 4dp cho góc trên
                    topEnd = 4.dp,        // 4dp cho góc trên
                    bottomStart = 6.dp,   // 6dp cho góc dưới
                    bottomEnd = 6.dp      // 6dp cho góc dưới
                )
                // An unselected tab has a transparent background and shows the strip behind it.
                val tabBackgroundColor =
                    if (isSelected) theme.cellBg else Color.Transparent

                // The click area is clipped to a uniform 6dp rounding, separately from the
                // surface's own tab shape.
                Surface(
                    modifier = Modifier.clip(RoundedCornerShape(6.dp))
                        .clickable {
                            // The choice is made at click time from isSelected, so a repeated tap
                            // on the active tab never calls onSheetTabClick.
                            if (isSelected) onSelectedTabClick() else onSheetTabClick(index)
                        },
                    shape = tabShape,
                    color = tabBackgroundColor,
                    // Selected tab: viền nhẹ
                    border = if(isSelected) BorderStroke(1.dp, ExcelColors.brandGreen.copy(alpha = 0.5f)) else null
                ) {
                    // SheetTabContent receives the same active flag and palette to style the tab
                    // label.
                    SheetTabContent(sheet = sheet, active = isSelected, colors = theme)
                }
            }
        }
    }
}
}
