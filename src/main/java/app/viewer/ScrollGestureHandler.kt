/*
 * Runs the long-press drag logic once per pointer gesture, starting again for each new touch
 * sequence until the pointer input scope is cancelled. All parameters are forwarded to
 * longPressDrag positionally and unchanged, so their order here has to stay aligned with that
 * function's signature.
 */
package app.viewer

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import app.model.CellCoord
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.ScrollGestureHandler(
    velocityThreshold: Float,
    canvasVerticalScrollState: ScrollState,
    listState: LazyListState,
    currentPageSpeedPx: Float,
    currentPageIndex: Int,
    allItemsSize: Int,
    lHaptic: HapticFeedback,
    currentPageSpeedPxState: State<List<Any>>,
    containerHeightPx: MutableState<CellCoord?>,
    isLongPressDragMode: MutableState<Offset?>,
    hasMovedDuringValidLongPress: MutableState<Boolean>,
    lastPageSpeedPxForDrag: State<(CellCoord, CellCoord) -> Unit>,
) {
    // Стандартный цикл жеста
    awaitEachGesture {
        // awaitEachGesture waits for every pointer to lift before looping, so each call of
        // longPressDrag handles exactly one gesture.
        longPressDrag(
            velocityThreshold,
            canvasVerticalScrollState,
            listState,
            currentPageSpeedPx,
            currentPageIndex,
            allItemsSize,
            lHaptic,
            currentPageSpeedPxState,
            containerHeightPx,
            isLongPressDragMode,
            hasMovedDuringValidLongPress,
            lastPageSpeedPxForDrag
            )
    }
}
