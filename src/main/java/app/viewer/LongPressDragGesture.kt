/*
 * Waits for a press to the right of a touchSlop-wide left band and treats it as a long press
 * unless the wait returns false before the timeout. It then follows that pointer and maps each
 * position to a grid cell. Selection, press offset and dragging states are set when the drag
 * starts and cleared in finally, so every exit after that point resets them. The selection
 * callback always gets the starting cell as its anchor and the cell currently under the pointer as
 * its other end.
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
import app.model.CellCoord

/** Waits for a long-press/drag sequence and maps pointer movement into grid selection changes. */
internal suspend fun AwaitPointerEventScope.longPressDrag(
    touchSlop: Float,
    scrollState: ScrollState,
    listState: LazyListState,
    itemSpacing: Float,
    itemCount: Int,
    columnCount: Int,
    hapticFeedback: HapticFeedback,
    itemsState: State<List<Any>>,
    selectionState: MutableState<CellCoord?>,
    pressOffsetState: MutableState<Offset?>,
    draggingState: MutableState<Boolean>,
    onSelectionChangeState: State<(CellCoord, CellCoord) -> Unit>
) {
    val down = awaitFirstDown(requireUnconsumed = false)
    // Returning here ends the gesture without touching any shared state.
    if (down.position.x < touchSlop) return

    // A timeout (null) counts as a long press; only an explicit false aborts
    if (withTimeoutOrNull(viewConfiguration.longPressTimeoutMillis) {
            with(AwaitPointerCoroutine(down)) { invoke() }
        } == false) return

    val horizontalScroll = scrollState.value.toFloat()
    // Assumes every item takes itemSpacing; for example, index 3, spacing 200 and offset 50 give
    // 650.
    val verticalScroll = listState.firstVisibleItemIndex * itemSpacing + listState.firstVisibleItemScrollOffset
    // x is measured from the touchSlop band rather than the left edge, and y is left unchanged.
    val insideThreshold = Offset(down.position.x - touchSlop, down.position.y)
    val initialSelection = getCellAtOffset(
        offset = insideThreshold,
        horizontalScroll = horizontalScroll,
        verticalScroll = verticalScroll,
        itemSpacingPx = itemSpacing,
        orderedPages = itemsState.value,
        pageCount = itemCount,
        columnCount = columnCount
    )

    selectionState.value = initialSelection
    pressOffsetState.value = insideThreshold
    draggingState.value = true
    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
    // Passing the same cell twice makes the range start as a single cell.
    onSelectionChangeState.value.invoke(initialSelection, initialSelection)

    var currentTarget = initialSelection
    try {
        while (true) {
            // Listens on the Initial pass, and the loop ends when the event no longer contains the
            // original pointer.
            val change = awaitPointerEvent(PointerEventPass.Initial).changes.find { it.id == down.id } ?: break
            // Consuming each change marks it as handled for handlers on later passes.
            change.consume()
            if (!change.pressed) break

            val position = Offset(change.position.x - touchSlop, change.position.y)
            pressOffsetState.value = position

            // Scroll positions are read again on every move, because the row or list may scroll
            // during the drag.
            val newTarget = getCellAtOffset(
                offset = position,
                horizontalScroll = scrollState.value.toFloat(),
                verticalScroll = listState.firstVisibleItemIndex * itemSpacing + listState.firstVisibleItemScrollOffset,
                itemSpacingPx = itemSpacing,
                orderedPages = itemsState.value,
                pageCount = itemCount,
                columnCount = columnCount
            )

            // Reports only when the pointer crosses into a different cell, so the callback does
            // not fire on every move.
            if (newTarget != currentTarget) {
                onSelectionChangeState.value.invoke(initialSelection, newTarget)
                currentTarget = newTarget
            }
        }
    } finally {
        // Also runs when the coroutine is cancelled, so no stale selection or drag flag is left
        // behind.
        draggingState.value = false
        selectionState.value = null
        pressOffsetState.value = null
    }
}

/**
 * Every item is cast to Number, so an item of any other type throws ClassCastException.
 */
private fun getCellAtOffset(offset: Offset, horizontalScroll: Float, verticalScroll: Float, itemSpacingPx: Float, orderedPages: List<Any>, pageCount: Int, columnCount: Int): CellCoord =
    cellAtPosition(offset, horizontalScroll, verticalScroll, itemSpacingPx, orderedPages.map { (it as Number).toFloat() }, pageCount, columnCount)
