/*
 * Draws a scrollable spreadsheet grid: a header row of column letters, a LazyColumn body of cell
 * rows and, when no header selection exists, a canvas overlay around the current cell range with a
 * draggable fill handle. Only the columns inside the horizontally scrolled window, plus a buffer,
 * are composed, and spacers of the skipped widths stand in for the rest. The header Row and the
 * body share one horizontalScrollState. The overlay rebuilds pixel positions from that state and
 * from listState to place the range rectangle and handle. Gestures go to ScrollGestureHandler over
 * the body and DragSelectionHandler on the handle, which receive the MutableState holders kept
 * here. The overlay container writes its size and coordinates into containerSize and
 * containerPosition, which the handle's visibility test and DragSelectionHandler use.
 */
package app.viewer

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TableChart
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.CellCoord
import app.model.CellRange
import app.model.ExcelFillPlan
import app.model.ExcelSheet
import app.model.Orientation
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.TextUnit
import kotlin.math.roundToInt

/**
 * Takes every input as a constructor value and implements a composable function of
 * BoxWithConstraintsScope, so an instance can serve as the content of a BoxWithConstraints; invoke
 * reads scope.maxWidth to size the visible column window. The Float sizes rowHeaderWidth,
 * headerHeight and maxGridWidth become dp through .dp, while rowHeightPx, verticalOffset and
 * measuredOffsets are combined with scroll positions in pixels. When columnCount is above 0,
 * columnOffsets needs columnCount + 1 entries, because index endCol + 1 can reach columnCount.
 */
class ExcelSpreadsheetGrid(
    private val rowHeaderWidth: Float,
    private val density: Density,
    private val maxGridWidth: Float,
    private val columnOffsets: ArrayList<Dp>,
    private val columnCount: Int,
    private val horizontalScrollState: ScrollState,
    private val headerHeight: Float,
    private val gridStyle: ExcelThemePalette,
    private val cellSelection: ExcelHeaderSelection?,
    private val onCellClick: () -> Unit,
    private val visibleRange: CellRange,
    private val columnWidths: List<Dp>,
    private val onHeaderLongClick: (Int) -> Unit,
    private val onHeaderClick: (Int) -> Unit,
    private val fontScale: Float,
    private val selectedRow: Int,
    private val rowHeightPx: Float,
    private val verticalOffset: Float,
    private val listState: LazyListState,
    private val selectionState: State<List<Any>>,
    private val haptic: HapticFeedback,
    private val selectionAnchor: State<(CellCoord, CellCoord) -> Unit>,
    private val selectedCell: MutableState<CellCoord?>,
    private val anchorCell: MutableState<Offset?>,
    private val dragOffset: MutableState<Boolean>,
    private val dragThreshold: Float,
    private val onDragStart: (Int) -> Unit,
    private val onDragEnd: (Int) -> Unit,
    private val cellMapper: ExcelSheet,
    private val rangeMapper: CellCoord,
    private val rangeTransform: ExcelFillPlan?,
    private val highlightColor: TextUnit,
    private val onLayoutChanged: (CellCoord) -> Unit,
    private val onPositionChanged: (CellCoord) -> Unit,
    private val containerSize: MutableState<IntSize>,
    private val containerPosition: MutableState<LayoutCoordinates?>,
    private val measuredOffsets: List<Float>,
    private val dragOffsetState: State<CellRange>,
    private val zoomState: State<(CellRange, CellCoord) -> Unit>,
    private val showOverlay: MutableState<Boolean>,
    private val overlaySize: MutableState<LayoutCoordinates?>,
    private val overlayAnchor: MutableState<CellRange?>,
    private val overlayCorner: MutableState<Offset?>,
    private val overlayTarget: MutableState<CellCoord?>,
) : @Composable (BoxWithConstraintsScope) -> Unit {
    // Works out which columns to compose from the current horizontal scroll, then lays out a
    // Column with the header Row on top and, below it, a weighted Box that stacks the
    // gesture-handling body under the selection overlay.
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        // Width of the scrolling cell area: the constraint width minus the row header, never below
        // 100dp, so even a very narrow box composes some columns.
        val contentWidth = (scope.maxWidth - rowHeaderWidth.dp).coerceAtLeast(100.dp)
        // ScrollState keeps its value in pixels; converting it to dp lets it be compared with
        // columnOffsets.
        val scrollXPx = with(this.density) { this@ExcelSpreadsheetGrid.horizontalScrollState.value.toDp() }
        // The window starts 120dp left of the viewport, clamped at 0, and ends 120dp past its
        // right edge, capped at the grid width, so columns just off either edge stay composed.
        // Example: scroll 200dp and content 300dp give startX 80dp and endX 620dp.
        val startX = (scrollXPx - 120.dp).coerceAtLeast(0.dp)
        val endX = minOf(scrollXPx + contentWidth + 120.dp, this.maxGridWidth.dp)
        // Clamped to 0 so the coerceIn calls below have a valid range even when columnCount is 0.
        val lastColumnIndex = (this.columnCount - 1).coerceAtLeast(0)
        // Binary search: first column whose right edge lies past startX
        var high = this.columnOffsets.size - 2
        // With fewer than two offsets the search range collapses to index 0.
        if (high < 0) high = 0
        var low = 0
        var firstCol = 0
        // Skipped entirely for an empty sheet, which leaves firstCol at 0.
        while (low <= high && this.columnCount > 0) {
            // ushr 1 halves the sum as an unsigned value, so the midpoint is still right if low +
            // high overflows Int.
            val mid = (low + high) ushr 1
            // Trace with offsets 0, 80, 160, 240, 320 and startX 80: mid 1 has right edge 160 >
            // 80, so firstCol becomes 1 and the search goes left; mid 0 has right edge 80, not
            // past 80, so the loop ends with column 1 first.
            if (this.columnOffsets[mid + 1] > startX) {
                high = mid - 1
                firstCol = mid
            } else {
                low = mid + 1
            }
        }
        // Keeps startCol a valid index into columnOffsets and columnWidths.
        val startCol = firstCol.coerceIn(0, lastColumnIndex)
        // Binary search: last column whose left edge lies before endX
        var high2 = this.columnOffsets.size - 2
        if (high2 < 0) high2 = 0
        var low2 = 0
        var lastCol = high2
        // Unlike the first search this loop also runs when columnCount is 0; its result is then
        // dropped because endCol becomes -1.
        while (low2 <= high2) {
            val mid = (low2 + high2) ushr 1
            // With the same offsets and endX 620, each left edge 0, 80, 160 and 240 is below 620,
            // so lastCol climbs to 3, the last column.
            if (this.columnOffsets[mid] < endX) {
                low2 = mid + 1
                lastCol = mid
            } else {
                high2 = mid - 1
            }
        }
        // Clamping to startCol means startCol..endCol holds at least one column whenever the sheet has any.
        val endCol = if (this.columnCount == 0) -1 else lastCol.coerceIn(startCol, lastColumnIndex)
        // preWidth is the total width of the skipped columns on the left, as
        // columnOffsets[startCol] is the left edge of the first composed column.
        val preWidth = this.columnOffsets[startCol]
        // The width from the last composed column's right edge to maxGridWidth, never negative;
        // with maxGridWidth 320 in the example, offsets[4] is 320 and postWidth is 0. For an empty
        // sheet endCol is -1, so this reads columnOffsets[0].
        val postWidth = (this.maxGridWidth.dp - this.columnOffsets[endCol + 1]).coerceAtLeast(0.dp)
        val selectedHeaderColor = this.gridStyle.headerAccent
        val selectedHeaderTextColor = this.gridStyle.onHeaderAccent
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Header row: a fixed corner cell, then the column letters in a Row scrolled by
            // horizontalScrollState, the same state passed to the body.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(this@ExcelSpreadsheetGrid.headerHeight.dp)
                    .background(this@ExcelSpreadsheetGrid.gridStyle.headerBg),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Corner cell above the row numbers; it takes the accent tint and border while a
                // header selection exists, and a tap calls onCellClick.
                Box(
                    modifier = Modifier
                        .width(this@ExcelSpreadsheetGrid.rowHeaderWidth.dp)
                        .fillMaxHeight()
                        .background(
                            if (this@ExcelSpreadsheetGrid.cellSelection != null) {
                                this@ExcelSpreadsheetGrid.gridStyle.headerAccentTint
                            } else {
                                this@ExcelSpreadsheetGrid.gridStyle.headerBg
                            },
                        )
                        .border(
                            0.5f.dp,
                            if (this@ExcelSpreadsheetGrid.cellSelection != null) this@ExcelSpreadsheetGrid.gridStyle.headerAccent else this@ExcelSpreadsheetGrid.gridStyle.gridBorder,
                        )
                        .clickable { this@ExcelSpreadsheetGrid.onCellClick() },
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon takes the accent color with a header selection, otherwise brand
                    // green at 70% opacity.
                    Icon(
                        imageVector = Icons.Default.TableChart,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = if (this@ExcelSpreadsheetGrid.cellSelection != null) this@ExcelSpreadsheetGrid.gridStyle.headerAccent else ExcelColors.brandGreen.copy(alpha = 0.7f),
                    )
                }
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .horizontalScroll(this@ExcelSpreadsheetGrid.horizontalScrollState),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The spacer stands in for the columns left of startCol, so the first composed
                    // letter sits at its true x position within the scrolled Row.
                    if (preWidth > 0.dp) {
                        Spacer(Modifier.width(preWidth))
                    }
                    // Composes only the windowed columns; for an empty sheet endCol is -1 and the
                    // range is empty.
                    for (col in startCol..endCol) {
                        // A header is selected only when the header selection runs along columns
                        // and its range contains col.
                        val isColumnCellSelected = this@ExcelSpreadsheetGrid.cellSelection != null && this@ExcelSpreadsheetGrid.cellSelection.axis == Orientation.COLUMN && col in this@ExcelSpreadsheetGrid.cellSelection.toIntRange()
                        // Highlighting needs no header selection and col inside visibleRange, so
                        // it and isColumnCellSelected are never both true.
                        val isHighlighted = this@ExcelSpreadsheetGrid.cellSelection == null && col in this@ExcelSpreadsheetGrid.visibleRange.minCol..this@ExcelSpreadsheetGrid.visibleRange.maxCol
                        // Each header cell takes its width from columnWidths; a tap reports the
                        // column to onHeaderClick, a long press to onHeaderLongClick.
                        Box(
                            modifier = Modifier
                                .width(this@ExcelSpreadsheetGrid.columnWidths[col])
                                .fillMaxHeight()
                                .background(
                                    when {
                                        isColumnCellSelected -> selectedHeaderColor
                                        isHighlighted -> this@ExcelSpreadsheetGrid.gridStyle.selectedTint
                                        else -> this@ExcelSpreadsheetGrid.gridStyle.headerBg
                                    },
                                )
                                .border(
                                    if (isColumnCellSelected) 1.dp else 0.5f.dp,
                                    when {
                                        // A selected header gets a 1dp accent border; others get
                                        // 0.5dp, in half-opacity green when highlighted and the
                                        // grid border color otherwise.
                                        isColumnCellSelected -> selectedHeaderColor
                                        isHighlighted -> ExcelColors.brandGreen.copy(alpha = 0.5f)
                                        else -> this@ExcelSpreadsheetGrid.gridStyle.gridBorder
                                    },
                                )
                                .combinedClickable(
                                    onLongClick = { this@ExcelSpreadsheetGrid.onHeaderLongClick(col) },
                                    onClick = { this@ExcelSpreadsheetGrid.onHeaderClick(col) },
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Column index to spreadsheet letters (0 -> A, 26 -> AA)
                            val letter = if (col < 0) {
                                "A"
                            } else {
                                val sb = StringBuilder()
                                var current = col
                                // The numbering has no zero digit, hence the minus 1 after each
                                // division: 25 gives Z and 26 gives AA. Trace for 27: 27 % 26 is 1
                                // giving B, then 27 / 26 - 1 is 0 giving A, then -1 ends the loop;
                                // the letters come out last first, so reversing them gives AB.
                                while (current >= 0) {
                                    sb.append(('A'.code + (current % 26)).toChar())
                                    current = (current / 26) - 1
                                }
                                sb.reverse().toString()
                            }
                            // Letter size scales from 12sp by fontScale; selected or highlighted
                            // letters are bold, the rest semibold.
                            Text(
                                text = letter,
                                color = when {
                                    isColumnCellSelected -> selectedHeaderTextColor
                                    isHighlighted -> this@ExcelSpreadsheetGrid.gridStyle.selectedHeaderText
                                    else -> this@ExcelSpreadsheetGrid.gridStyle.textSecondary
                                },
                                maxLines = 1,
                                style = MaterialTheme.typography.labelSmall.copy(
                                    fontSize = (12f * this@ExcelSpreadsheetGrid.fontScale).sp,
                                    fontWeight = if (isColumnCellSelected || isHighlighted) FontWeight.Bold else FontWeight.SemiBold,
                                ),
                            )
                        }
                    }
                    // Pads the Row past the last composed column out to maxGridWidth, so the
                    // scroll range keeps the grid's right end while fewer columns are composed.
                    if (postWidth > 0.dp) {
                        Spacer(Modifier.width(postWidth))
                    }
                }
            }
            // Takes the height left below the header; its children stack, and the overlay is
            // declared last, so it is drawn above the body.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                // The pointerInput block restarts whenever selectedRow, columnCount, rowHeightPx
                // or verticalOffset changes, so ScrollGestureHandler gets fresh copies of these
                // plain values; every other argument is a state holder or object read through its
                // reference.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(
                            this@ExcelSpreadsheetGrid.selectedRow,
                            this@ExcelSpreadsheetGrid.columnCount,
                            this@ExcelSpreadsheetGrid.rowHeightPx,
                            this@ExcelSpreadsheetGrid.verticalOffset,
                        ) {
                            ScrollGestureHandler(
                                this@ExcelSpreadsheetGrid.verticalOffset,
                                this@ExcelSpreadsheetGrid.horizontalScrollState,
                                this@ExcelSpreadsheetGrid.listState,
                                this@ExcelSpreadsheetGrid.rowHeightPx,
                                this@ExcelSpreadsheetGrid.selectedRow,
                                this@ExcelSpreadsheetGrid.columnCount,
                                this@ExcelSpreadsheetGrid.haptic,
                                this@ExcelSpreadsheetGrid.selectionState,
                                this@ExcelSpreadsheetGrid.selectedCell,
                                this@ExcelSpreadsheetGrid.anchorCell,
                                this@ExcelSpreadsheetGrid.dragOffset,
                                this@ExcelSpreadsheetGrid.selectionAnchor,
                            )
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The body list runs on listState and gets the same startCol, endCol, preWidth
                    // and postWidth as the header, along with the shared horizontalScrollState.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = this@ExcelSpreadsheetGrid.listState,
                    ) { LazyColumnContent(this,
                        this@ExcelSpreadsheetGrid.selectedRow,
                        this@ExcelSpreadsheetGrid.cellSelection,
                        this@ExcelSpreadsheetGrid.visibleRange,
                        this@ExcelSpreadsheetGrid.gridStyle,
                        this@ExcelSpreadsheetGrid.dragThreshold,
                        this@ExcelSpreadsheetGrid.rowHeaderWidth,
                        this@ExcelSpreadsheetGrid.onDragStart,
                        this@ExcelSpreadsheetGrid.onDragEnd,
                        this@ExcelSpreadsheetGrid.horizontalScrollState,
                        this@ExcelSpreadsheetGrid.fontScale,
                        preWidth,
                        startCol,
                        endCol,
                        this@ExcelSpreadsheetGrid.cellMapper,
                        this@ExcelSpreadsheetGrid.rangeMapper,
                        this@ExcelSpreadsheetGrid.rangeTransform,
                        this@ExcelSpreadsheetGrid.columnWidths,
                        this@ExcelSpreadsheetGrid.highlightColor,
                        this@ExcelSpreadsheetGrid.onLayoutChanged,
                        this@ExcelSpreadsheetGrid.onPositionChanged,
                        postWidth,
                    ) }
                }
                // Overlay layer, padded past the row header and clipped, so its origin is the
                // top-left of the cell area and nothing drawn spills over the row numbers. Its
                // size goes to containerSize for the handle's visibility check, and its
                // coordinates to containerPosition, which DragSelectionHandler receives.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = this@ExcelSpreadsheetGrid.rowHeaderWidth.dp)
                        .clipToBounds()
                        .onSizeChanged { this@ExcelSpreadsheetGrid.containerSize.value = it }
                        .onGloballyPositioned { this@ExcelSpreadsheetGrid.containerPosition.value = it },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The range rectangle and fill handle appear only with no header selection,
                    // and only once at least two measured offsets exist.
                    if (this@ExcelSpreadsheetGrid.cellSelection == null) {
                        val offsets = this@ExcelSpreadsheetGrid.measuredOffsets
                        if (offsets.size >= 2) {
                            // The edges below are pixels relative to this overlay: content
                            // position minus the current scroll.
                            val scrollX = this@ExcelSpreadsheetGrid.horizontalScrollState.value.toFloat()
                            // Vertical scroll is rebuilt as the first visible index times
                            // rowHeightPx plus that item's scroll offset, which matches the list
                            // only while every item is rowHeightPx tall. Example: index 10, row
                            // 60px and offset 15 give 615px.
                            val scrollY = this@ExcelSpreadsheetGrid.listState.firstVisibleItemIndex * this@ExcelSpreadsheetGrid.rowHeightPx + this@ExcelSpreadsheetGrid.listState.firstVisibleItemScrollOffset
                            // measuredOffsets is read at visibleRange.minCol and maxCol + 1, so it
                            // must reach one entry past the range's last column.
                            val rangeLeft = offsets[this@ExcelSpreadsheetGrid.visibleRange.minCol] - scrollX
                            val rangeRight = offsets[this@ExcelSpreadsheetGrid.visibleRange.maxCol + 1] - scrollX
                            // Continuing the example, minRow 12 gives top 12 × 60 − 615 = 105px,
                            // and maxRow 13 gives bottom 14 × 60 − 615 = 225px.
                            val rangeTop = this@ExcelSpreadsheetGrid.visibleRange.minRow * this@ExcelSpreadsheetGrid.rowHeightPx - scrollY
                            val rangeBottom = (this@ExcelSpreadsheetGrid.visibleRange.maxRow + 1) * this@ExcelSpreadsheetGrid.rowHeightPx - scrollY
                            Canvas(Modifier.fillMaxSize()) {
                                // Builds a SelectionOverlay on each draw from the range edges,
                                // rangeTransform and scroll values, and invokes it on this
                                // DrawScope.
                                SelectionOverlay(
                                    rangeLeft,
                                    rangeTop,
                                    rangeRight,
                                    rangeBottom,
                                    this@ExcelSpreadsheetGrid.rangeTransform,
                                    offsets,
                                    scrollX,
                                    this@ExcelSpreadsheetGrid.rowHeightPx,
                                    scrollY,
                                ).invoke(this)
                            }
                            // The touch target is 32dp square and is centered on the range's
                            // bottom-right corner.
                            val handleSize = 32.dp
                            val handleHalfPx = with(this@ExcelSpreadsheetGrid.density) { (handleSize / 2).toPx() }
                            // Fill handle sits on the bottom-right corner of the selection while that corner is on screen
                            val gridSize = this@ExcelSpreadsheetGrid.containerSize.value
                            // The handle counts as visible only once the container has a nonzero
                            // measured size and the corner lies within half a handle of it.
                            // Example: a 32px half handle at density 2 and width 600 accept
                            // rangeRight from -32 to 632.
                            val handleVisible = gridSize.width > 0 && gridSize.height > 0 &&
                                rangeRight in -handleHalfPx..(gridSize.width + handleHalfPx) &&
                                rangeBottom in -handleHalfPx..(gridSize.height + handleHalfPx)
                            // The pointerInput keys below leave out the corner, so scrolling does
                            // not restart its coroutine; reading these holders' .value at the
                            // start of each gesture gives the latest corner.
                            val currentRangeRight = rememberUpdatedState(rangeRight)
                            val currentRangeBottom = rememberUpdatedState(rangeBottom)
                            // While showOverlay is true, the Box and its pointerInput stay
                            // composed even after the corner leaves the visible band; only the dot
                            // inside depends on handleVisible.
                            if (handleVisible || this@ExcelSpreadsheetGrid.showOverlay.value) {
                                Box(
                                    modifier = Modifier
                                        .offset {
                                            // Moves the target's top-left to the corner minus half
                                            // its size, rounded to whole pixels, which centers it
                                            // on the corner.
                                            IntOffset(
                                                (rangeRight - handleHalfPx).roundToInt(),
                                                (rangeBottom - handleHalfPx).roundToInt(),
                                            )
                                        }
                                        .size(handleSize)
                                        .onGloballyPositioned { this@ExcelSpreadsheetGrid.overlaySize.value = it }
                                        .pointerInput(
                                            this@ExcelSpreadsheetGrid.selectedRow,
                                            this@ExcelSpreadsheetGrid.columnCount,
                                            this@ExcelSpreadsheetGrid.rowHeightPx,
                                        ) {
                                            // awaitEachGesture runs DragSelectionHandler once per
                                            // gesture, with the current corner and the overlay
                                            // state holders shared with this composable.
                                            awaitEachGesture { DragSelectionHandler(
                                                currentRangeRight.value,
                                                currentRangeBottom.value,
                                                handleHalfPx,
                                                this@ExcelSpreadsheetGrid.haptic,
                                                this@ExcelSpreadsheetGrid.horizontalScrollState,
                                                this@ExcelSpreadsheetGrid.listState,
                                                this@ExcelSpreadsheetGrid.rowHeightPx,
                                                this@ExcelSpreadsheetGrid.selectedRow,
                                                this@ExcelSpreadsheetGrid.columnCount,
                                                this@ExcelSpreadsheetGrid.dragOffsetState,
                                                this@ExcelSpreadsheetGrid.containerPosition,
                                                this@ExcelSpreadsheetGrid.overlaySize,
                                                this@ExcelSpreadsheetGrid.overlayAnchor,
                                                this@ExcelSpreadsheetGrid.overlayCorner,
                                                this@ExcelSpreadsheetGrid.showOverlay,
                                                this@ExcelSpreadsheetGrid.selectionState,
                                                this@ExcelSpreadsheetGrid.overlayTarget,
                                                this@ExcelSpreadsheetGrid.zoomState,
                                            ) }
                                        },
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // The visible handle is a 12dp green dot with a ring in the
                                    // cell background color, drawn only while the corner is in
                                    // range, whereas the 32dp target can remain without it.
                                    if (handleVisible) {
                                        Box(
                                            Modifier
                                                .size(12.dp)
                                                .clip(CircleShape)
                                                .background(ExcelColors.brandGreen)
                                                .border(2.dp, this@ExcelSpreadsheetGrid.gridStyle.cellBg, CircleShape),
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
