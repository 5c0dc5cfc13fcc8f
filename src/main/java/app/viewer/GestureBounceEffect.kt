/*
 * Scrolls a two-axis scrollable grid on its own while a press or drag sits near the container's
 * edges, and resolves which cell is then under the pointer. A suspend loop reads the pointer,
 * container size and item positions from Compose state owned by the caller, turns how deep the
 * pointer is in an edge band into a scroll step, and applies it to the horizontal ScrollState and
 * the LazyListState. After any step that moved, the cell found by cellAtPosition is written to
 * resultState while pressed, or passed to onResultChanged together with previousResult while only
 * active. The caller stops the loop by clearing both isActive and isPressed.
 */
package app.viewer

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import app.model.CellCoord
import kotlinx.coroutines.delay

/**
 * itemSize doubles as the uniform row height used to rebuild the vertical scroll position in
 * pixels; minIndex and maxIndex are only passed through to cellAtPosition.
 */
private class GestureBounceEffect(
    private val density: Density,
    private val horizontalScrollState: ScrollState,
    private val listState: LazyListState,
    private val itemSize: Float,
    private val minIndex: Int,
    private val maxIndex: Int,
    private val isActive: MutableState<Boolean>,
    private val isPressed: MutableState<Boolean>,
    private val pressedOffset: MutableState<Offset?>,
    private val lastOffset: MutableState<Offset?>,
    private val containerSize: MutableState<IntSize>,
    private val itemsState: State<List<Float>>,
    private val resultState: MutableState<CellCoord?>,
    private val previousResult: MutableState<CellCoord?>,
    private val onResultChanged: State<(CellCoord, CellCoord) -> Unit>,
) {
    /**
     * These four are reset by bounce: the band width and step cap on each call, and the step per
     * axis on each tick.
     */
    private var edgeThreshold: Float = 0f
    private var maxStretch: Float = 0f
    private var offsetX: Float = 0f
    private var offsetY: Float = 0f

    // Auto-scrolls while the pointer stays near an edge, polling every 16 ms until neither state is set.
    suspend fun bounce() {
        if (!isActive.value && !isPressed.value) return
        // The band is 42dp and the largest normal step is 18dp; at density 2 these are 84px and
        // 36px.
        edgeThreshold = with(density) { 42.dp.toPx() }
        maxStretch = with(density) { 18.dp.toPx() }
        while (true) {
            // This check runs again on every tick, so clearing both flags ends the loop within one
            // 16 ms wait.
            if (!isActive.value && !isPressed.value) return
            // A live press takes priority over the last known drag position.
            val newPointer = if (isPressed.value) pressedOffset.value else lastOffset.value
            val size = containerSize.value.toSize()
            // With no pointer, or a container not yet measured (zero size), the tick does nothing
            // but keeps polling.
            if (newPointer != null && size.width > 0f && size.height > 0f) {
                // Example at density 2 with width 1000: x = 979 gives (979 − 916) / 84 = 0.75, so
                // a step of 27px. Just inside the band, x = 920 gives 0.048, raised to the 0.2
                // floor, so 7.2px. A pointer past the edge can reach 1.5, so 54px.
                offsetX = when {
                    newPointer.x > size.width - edgeThreshold -> {
                        ((newPointer.x - (size.width - edgeThreshold)) / edgeThreshold).coerceIn(0.2f, 1.5f) * maxStretch
                    }
                    // The right edge is tested first, so in a container narrower than two bands
                    // the right edge wins.
                    newPointer.x < edgeThreshold -> {
                        -maxStretch * ((edgeThreshold - newPointer.x) / edgeThreshold).coerceIn(0.2f, 1.5f)
                    }
                    else -> 0f
                }
                offsetY = when {
                    newPointer.y > size.height - edgeThreshold -> {
                        ((newPointer.y - (size.height - edgeThreshold)) / edgeThreshold).coerceIn(0.2f, 1.5f) * maxStretch
                    }
                    newPointer.y < edgeThreshold -> {
                        -maxStretch * ((edgeThreshold - newPointer.y) / edgeThreshold).coerceIn(0.2f, 1.5f)
                    }
                    else -> 0f
                }
                // Each axis is scrolled only when its step is non-zero.
                if (offsetX != 0f) {
                    horizontalScrollState.scrollBy(offsetX)
                }
                if (offsetY != 0f) {
                    listState.scrollBy(offsetY)
                }
                if (offsetX != 0f || offsetY != 0f) {
                    // The vertical offset assumes every row is itemSize tall and is read after the
                    // scroll has been applied.
                    val resolvedIndex = cellAtPosition(newPointer, horizontalScrollState.value.toFloat(), listState.firstVisibleItemIndex * itemSize + listState.firstVisibleItemScrollOffset, itemSize, itemsState.value, minIndex, maxIndex)
                    if (isPressed.value) {
                        resultState.value = resolvedIndex
                    } else {
                        // A change is reported only when an earlier cell exists to compare
                        // against.
                        if (isActive.value) {
                            val previous = previousResult.value
                            if (previous != null) {
                                onResultChanged.value.invoke(previous, resolvedIndex)
                            }
                        }
                    }
                }
            }
            // 16 ms is about one frame at 60 Hz.
            delay(16)
        }
    }
}
