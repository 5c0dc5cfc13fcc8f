package app.editor

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

private suspend fun PointerInputScope.handleDragGestures(
    gridSize: Int,
    dragOffset: MutableState<Offset>,
    dragState: MutableState<DragState>,
    width: State<Float>,
    height: State<Float>,
    scale: State<Float>,
    rotation: State<Float>,
) {
    // Only a finished drag commits through commitDragValue. A cancelled drag resets the offset and
    // state and commits nothing.
    detectDragGestures(
        onDragStart = { offset -> handleDragStart(offset, gridSize, dragOffset, dragState) },
        onDragEnd = { commitDragValue(width, dragOffset, dragState, height, scale, rotation) },
        onDragCancel = { dragOffset.value = Offset.Zero; dragState.value = DragState.NONE },
        onDrag = { change, dragAmount -> applyDragDelta(change, dragAmount, dragState) },
    )
}

/** A drag in progress: where it started and how far it has moved; [NONE] while no drag runs. */
data class DragState(val start: Offset, val delta: Offset) {
    companion object {
        val NONE = DragState(Offset.Zero, Offset.Zero)
    }
}

/** Starts a drag at [offset] snapped to a [gridSize]-pixel grid (none when gridSize is 0 or less). */
private fun handleDragStart(offset: Offset, gridSize: Int, dragOffset: MutableState<Offset>, dragState: MutableState<DragState>) {
    val start = if (gridSize > 0) Offset((offset.x / gridSize).roundToInt() * gridSize.toFloat(), (offset.y / gridSize).roundToInt() * gridSize.toFloat()) else offset
    dragOffset.value = Offset.Zero
    dragState.value = DragState(start, Offset.Zero)
}

private fun applyDragDelta(change: PointerInputChange, dragAmount: Offset, dragState: MutableState<DragState>) {
    change.consume()
    dragState.value = dragState.value.copy(delta = dragState.value.delta + dragAmount)
}

/**
 * Sets [dragOffset] to the finished drag: the screen movement turned back by [rotation] degrees and
 * divided by [scale], kept within half the [width] and [height] either way.
 */
private fun commitDragValue(width: State<Float>, dragOffset: MutableState<Offset>, dragState: MutableState<DragState>, height: State<Float>, scale: State<Float>, rotation: State<Float>) {
    val delta = dragState.value.delta
    val radians = Math.toRadians(-rotation.value.toDouble())
    val x = (delta.x * cos(radians) - delta.y * sin(radians)).toFloat() / scale.value.coerceAtLeast(0.01f)
    val y = (delta.x * sin(radians) + delta.y * cos(radians)).toFloat() / scale.value.coerceAtLeast(0.01f)
    dragOffset.value = Offset(
        x.coerceIn(-width.value / 2, width.value / 2),
        y.coerceIn(-height.value / 2, height.value / 2),
    )
    dragState.value = DragState.NONE
}
