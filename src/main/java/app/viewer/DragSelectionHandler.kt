/*
 * Runs one press-drag-release selection gesture over a scrollable, scaled grid. On press it takes
 * the normalized current selection as the anchor. It maps each pointer position back to unscaled
 * content space and turns it into a cell using the horizontal and list scroll positions. The
 * MutableState holders are shared with the grid so it can draw the live drag: they are filled on
 * press and always reset in the finally block. A release commits the anchor and the last cell
 * through setSelection.
 */
package app.viewer

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.layout.LayoutCoordinates
import app.model.CellCoord
import app.model.CellRange

internal suspend fun AwaitPointerEventScope.DragSelectionHandler(
    pivotX: Float,
    pivotY: Float,
    scale: Float,
    haptic: HapticFeedback,
    scrollState: ScrollState,
    listState: LazyListState,
    cellHeightPx: Float,
    gridHeight: Int,
    gridWidth: Int,
    currentSelection: State<CellRange>,
    rowClip: MutableState<LayoutCoordinates?>,
    clipNode: MutableState<LayoutCoordinates?>,
    selectionAnchor: MutableState<CellRange?>,
    selectionDragOffset: MutableState<Offset?>,
    selectionIsDragging: MutableState<Boolean>,
    rows: State<List<*>>,
    dragSelection: MutableState<CellCoord?>,
    setSelection: State<(CellRange, CellCoord) -> Unit>,
)  {
    // With requireUnconsumed false the gesture starts even if another handler has already consumed
    // the press.
    val down = awaitFirstDown(requireUnconsumed = false)
    listOf(down).forEach { it.consume() }
    // The anchor is read once per gesture, so selection changes made during the drag do not move
    // it.
    val anchor = currentSelection.value.normalize()
    val initialOffset =
        localPointToUntransformed(
            contentNode = rowClip.value,
            viewportNode = clipNode.value,
            point = down.position,
            pivot = Offset(pivotX, pivotY),
            scale = scale,
        )
    selectionAnchor.value = anchor
    selectionDragOffset.value = initialOffset
    selectionIsDragging.value = true
    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    // The vertical scroll is rebuilt from the lazy list by treating every item as cellHeightPx
    // tall; for example, index 3 at 40px with a 10px item offset gives 3 * 40 + 10 = 130px.
    var coord =
        coordAtOffset(
            offset = initialOffset,
            scrollX = scrollState.value.toFloat(),
            scrollY =
                (listState.firstVisibleItemIndex * cellHeightPx) +
                    listState.firstVisibleItemScrollOffset,
            cellHeightPx = cellHeightPx,
            rows = rows.value,
            gridHeight = gridHeight,
            gridWidth = gridWidth,
        )
    dragSelection.value = coord
    // The drag state is cleared however the gesture ends, including on cancellation.
    try {
        var dragging = true
        while (dragging) {
            // The Initial pass lets this handler see and consume each change before descendants
            // handle it in the Main pass.
            val event = awaitPointerEvent(pass = PointerEventPass.Initial)
            // If the tracked pointer is missing from an event, the loop ends without committing;
            // the finally block still clears the drag state.
            val change = event.changes.firstOrNull { it.id == down.id } ?: break
            change.consume()
            if (!change.pressed) {
                dragging = false
                // dragSelection is set on every move, so the fallback to coord only applies if
                // that state was cleared elsewhere.
                setSelection.value(anchor, dragSelection.value ?: coord)
                continue
            }
            val offset =
                localPointToUntransformed(
                    contentNode = rowClip.value,
                    viewportNode = clipNode.value,
                    point = change.position,
                    pivot = Offset(pivotX, pivotY),
                    scale = scale,
                )
            selectionDragOffset.value = offset
            coord =
                coordAtOffset(
                    offset = offset,
                    scrollX = scrollState.value.toFloat(),
                    scrollY =
                        (listState.firstVisibleItemIndex * cellHeightPx) +
                            listState.firstVisibleItemScrollOffset,
                    cellHeightPx = cellHeightPx,
                    rows = rows.value,
                    gridHeight = gridHeight,
                    gridWidth = gridWidth,
                )
            dragSelection.value = coord
        }
    } finally {
        // These resets run on release, on a lost pointer and on coroutine cancellation alike, so
        // the grid never keeps a stale drag overlay.
        selectionIsDragging.value = false
        selectionAnchor.value = null
        selectionDragOffset.value = null
        dragSelection.value = null
    }
}

private fun localPointToUntransformed(contentNode: LayoutCoordinates?, viewportNode: LayoutCoordinates?, point: Offset, pivot: Offset, scale: Float): Offset =
    resolvePointerPosition(contentNode, viewportNode, point, pivot, scale)

/**
 * Every element of rows must be a Number, or the cast throws; each is converted to Float before
 * the cell lookup.
 */
private fun coordAtOffset(offset: Offset, scrollX: Float, scrollY: Float, cellHeightPx: Float, rows: List<*>, gridHeight: Int, gridWidth: Int): CellCoord =
    cellAtPosition(offset, scrollX, scrollY, cellHeightPx, rows.map { (it as Number).toFloat() }, gridHeight, gridWidth)
