/*
 * Draws one spreadsheet row inside a lazy list: a clickable row-number header, then a horizontally
 * scrolling strip of cell boxes. A header selection (span) and a cell-range selection (sheetModel)
 * are treated as exclusive. While span is set, the cell range drives neither the header colors nor
 * the cells' selected and in-range flags. Each cell's look is worked out per column from the row
 * and column index, the selection, the fill preview and the header highlight.
 */
package app.viewer

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.CellCoord
import app.model.CellRange
import app.model.ExcelFillPlan
import app.model.ExcelSheet
import app.model.Orientation
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.unit.TextUnit

/**
 * Holds the selection, layout and callback values shared by every row. invoke has the lazy
 * item-content shape, taking the item scope and the index of the row to draw.
 */
class SpreadsheetCellItem(
    val span: ExcelHeaderSelection?,
    val sheetModel: CellRange,
    val colorScheme: ExcelThemePalette,
    val rowHeight: Dp,
    val columnWidth: Dp,
    val onRowLongClick: (Int) -> Unit,
    val onRowClick: (Int) -> Unit,
    val scrollState: ScrollState,
    val fontScale: Float,
    val startSpacing: Dp,
    val firstColumn: Int,
    val lastColumn: Int,
    val cellProvider: ExcelSheet,
    val selectedCell: CellCoord,
    val mergeInfo: ExcelFillPlan?,
    val columnWidths: List<Dp>,
    val highlightColor: TextUnit,
    val onCellClick: (CellCoord) -> Unit,
    val onCellLongClick: (CellCoord) -> Unit,
    val endSpacing: Dp,
) : @Composable (LazyItemScope, Int) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        rowIndex: Int,
    ) {
        // A row header selection marks this row only when its axis is ROW and its range covers
        // rowIndex. For example, span rows 3..5 highlight rowIndex 4 but not 6.
        val highlightRow = span != null && span.axis == Orientation.ROW && rowIndex in span.toIntRange()
        // The cell range tints the header only when there is no header selection. With span null
        // and sheetModel rows 2..6, row 4 counts as in range.
        val inRowRange = span == null && rowIndex in sheetModel.minRow..sheetModel.maxRow
        val rowHeaderColors = when {
            highlightRow ->
                colorScheme.headerAccent to colorScheme.headerAccent
            // Inside a plain cell range, the header gets the selected tint with a half-transparent
            // brand-green border. Each pair is the background color, then the border color.
            inRowRange ->
                colorScheme.selectedTint to ExcelColors.brandGreen.copy(alpha = 0.5f)
            else ->
                colorScheme.headerBg to colorScheme.gridBorder
        }
        val rowTextColor = when {
            highlightRow -> colorScheme.onHeaderAccent
            inRowRange -> colorScheme.selectedHeaderText
            else -> colorScheme.textSecondary
        }
        val rowFontWeight = if (highlightRow || inRowRange) FontWeight.Bold else FontWeight.Medium
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(rowHeight),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Row number header
            Box(
                modifier =
                    Modifier
                        .width(columnWidth)
                        .fillMaxHeight()
                        .background(rowHeaderColors.first)
                        .border(
                            width = if (highlightRow) 1.dp else 0.5.dp,
                            color = rowHeaderColors.second,
                        ).combinedClickable(
                            onLongClick = { onRowLongClick(rowIndex) },
                            onClick = { onRowClick(rowIndex) },
                        ),
                contentAlignment = Alignment.Center,
            ) {
                // Row labels are one-based, so rowIndex 0 shows 1. The size scales from 11.5sp, so
                // a fontScale of 1.2 gives 13.8sp.
                Text(
                    text = (rowIndex + 1).toString(),
                    color = rowTextColor,
                    maxLines = 1,
                    style =
                        MaterialTheme.typography.labelSmall.copy(
                            fontSize = (11.5f * fontScale).sp,
                            fontWeight = rowFontWeight,
                        ),
                )
            }
            // weight(1f) gives the cell strip all the width left after the header column. Only
            // this strip scrolls horizontally, so the row numbers stay pinned, and rows given the
            // same ScrollState move together.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .horizontalScroll(scrollState),
            ) {
                if (startSpacing > 0.dp) Spacer(Modifier.width(startSpacing))
                // Only the visible column window is composed; the spacers stand in for the rest
                for (columnIndex in firstColumn..lastColumn) {
                    val coord =
                        CellCoord(
                            row = rowIndex,
                            col = columnIndex,
                        )
                    // columnWidths is indexed by absolute column, so it needs at least lastColumn
                    // + 1 entries. isFillPreview is false whenever mergeInfo or its target range
                    // is null. isHeaderHighlighted is true when a column header selection covers
                    // this column or the whole row is highlighted.
                    SpreadsheetCellBox(
                        cell = cellProvider.getCell(rowIndex, columnIndex),
                        isSelected = span == null && coord == selectedCell,
                        isInRange = span == null && sheetModel.contains(coord),
                        isRangeSelection = !sheetModel.isSingleCell,
                        isFillPreview = mergeInfo?.targetRange?.contains(coord) == true,
                        isHeaderHighlighted =
                            (span != null && span.axis == Orientation.COLUMN && columnIndex in span.toIntRange()) ||
                                highlightRow,
                        width = columnWidths[columnIndex],
                        fontSize = highlightColor,
                        onClick = { onCellClick(coord) },
                        onDoubleClick = { onCellLongClick(coord) },
                    )
                }
                if (endSpacing > 0.dp) Spacer(Modifier.width(endSpacing))
            }
        }
    }
}
