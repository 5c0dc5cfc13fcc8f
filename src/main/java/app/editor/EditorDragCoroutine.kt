/*
 * Installs drag detection on a pointer input scope: drag starts go straight to onDragStart, while
 * each drag movement goes to a FocalPointDragHandler built from the start offsets, offset states,
 * controller and end callback.
 */
package app.editor

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.editorDrag(
    controller: EditorController,
    startOffsetX: Float,
    startOffsetY: Float,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState,
    onDragStart: (Offset) -> Unit,
    onDragEnd: (String, Float, Float) -> Unit,
) {
    detectDragGestures(
        onDragStart = onDragStart,
        onDrag = FocalPointDragHandler(
            startOffsetX, startOffsetY, onDragEnd, controller, offsetX, offsetY,
        ) as (PointerInputChange, Offset) -> Unit,
    )
}
