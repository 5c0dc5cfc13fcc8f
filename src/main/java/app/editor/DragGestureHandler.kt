package app.editor

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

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
