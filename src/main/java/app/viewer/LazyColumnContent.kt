package app.viewer

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.Color
import app.model.CellCoord
import app.model.CellRange
import app.model.ExcelFillPlan
import app.model.ExcelSheet
import com.obrolor.mediaoptimizer.data.document.LambdaDispatcher

/**
 * Emits itemCount rows; every row shares the same sheet, layout, selection, fill plan and
 * callbacks, and only the index differs.
 */
private fun LazyColumnContent(
    items: LazyListScope,
    itemCount: Int,
    viewState: ExcelViewState,
    sheet: ExcelSheet,
    gridLayout: ExcelGridLayout,
    cellWidth: Float,
    cellHeight: Float,
    onCellClick: (CellCoord) -> Unit,
    onCellLongClick: (CellCoord) -> Unit,
    horizontalScrollState: ScrollState,
    headerWidth: Float,
    headerHeight: Float,
    firstRow: Int,
    firstColumn: Int,
    selection: CellRange,
    activeCell: CellCoord,
    fillPlan: ExcelFillPlan,
    rows: List<*>,
    highlightColor: Color,
    onSelectionChange: (CellRange) -> Unit,
    onFillPlanChange: (ExcelFillPlan) -> Unit,
    fontScale: Float
) {
    // Rows are keyed by LambdaDispatcher(29), so row state follows the key rather than the
    // position. Compose requires these keys to be unique. An itemCount of zero emits nothing.
    items.items(count = itemCount, key = LambdaDispatcher(29)) { index ->
        ExcelRowItem(
            index,
            viewState,
            sheet,
            gridLayout,
            cellWidth,
            cellHeight,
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
        )
    }
}
