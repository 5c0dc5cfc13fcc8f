/*
 * Adds itemCount entries to the given LazyListScope and builds each entry from the same shared
 * arguments. SpreadsheetCellItem returns a renderer, which is then invoked with the item scope and
 * the index. The Float cell sizes are converted to Dp once per item, and every item receives the
 * same callbacks and scroll state.
 */
package app.viewer

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.model.CellCoord
import app.model.CellRange
import app.model.ExcelFillPlan
import app.model.ExcelSheet
import com.obrolor.mediaoptimizer.data.document.LambdaDispatcher

/**
 * The only unchecked cast here is the key function on the items call, so the suppression covers
 * just that one cast.
 */
@Suppress("UNCHECKED_CAST")
internal fun LazyColumnContent(
    items: LazyListScope,
    itemCount: Int,
    viewState: ExcelHeaderSelection?,
    sheet: CellRange,
    gridLayout: ExcelThemePalette,
    cellWidth: Float,
    cellHeight: Float,
    onCellClick: (Int) -> Unit,
    onCellLongClick: (Int) -> Unit,
    horizontalScrollState: ScrollState,
    headerWidth: Float,
    headerHeight: Dp,
    firstRow: Int,
    firstColumn: Int,
    selection: ExcelSheet,
    activeCell: CellCoord,
    fillPlan: ExcelFillPlan?,
    rows: List<Dp>,
    highlightColor: TextUnit,
    onSelectionChange: (CellCoord) -> Unit,
    onFillPlanChange: (CellCoord) -> Unit,
    fontScale: Dp
) {
    // Each index is keyed by whatever LambdaDispatcher(29) returns, and it is cast blindly to
    // (Int) -> Any.
    items.items(count = itemCount, key = LambdaDispatcher(29) as (Int) -> Any) { index ->
        SpreadsheetCellItem(
            viewState,
            sheet,
            gridLayout,
            cellWidth.dp,
            cellHeight.dp,
            onCellClick,
            onCellLongClick,
            horizontalScrollState,
            headerWidth,
            headerHeight,
            firstRow,
            firstColumn,
            selection,
            activeCell,
            fillPlan,
            rows,
            highlightColor,
            onSelectionChange,
            onFillPlanChange,
            fontScale
        ).invoke(this, index)
    }
}
