/*
 * Installs a drag detector on a pointer scope. Start and drag go to handlers that share the
 * coroutine scope, drag offset, dragging flag and grid state. End and cancel go to setters on the
 * selection state, with codes 2 and 3.
 */
package app.gallery

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

class DragGestureCollector(
    private val scope: CoroutineScope,
    private val dragOffset: State<*>,
    private val isDragging: MutableState<*>,
    private val selectedItemIds: MutableState<*>,
    private val gridState: LazyGridState
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(pointerScope: PointerInputScope) {
        // detectDragGestures keeps watching gestures until its coroutine is cancelled, so invoke
        // does not return while the pointer input is active.
        pointerScope.detectDragGestures(
            onDragStart = DragScrollHandler(scope, dragOffset, isDragging, selectedItemIds, gridState) as (Offset) -> Unit,
            onDragEnd = StateSetterAction(selectedItemIds, 2),
            onDragCancel = StateSetterAction(selectedItemIds, 3),
            onDrag = ScrollbarDragHandler(scope, dragOffset, isDragging, gridState) as (PointerInputChange, Offset) -> Unit
        )
    }
}
