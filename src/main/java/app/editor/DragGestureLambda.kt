/*
 * Supplies a pointer-input block that hands drag detection to detectDragGestures, which suspends
 * while the pointer input scope stays active. The constructor values pass unchanged into two
 * callback objects, one for drag start and one for each drag movement, so any shared state lives
 * in those State objects rather than here.
 */
package app.editor

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

class DragGestureLambda(
    val gestureState: State<*>,
    val startState: State<*>,
    val endState: State<*>,
    val thresholdState: State<Float>,
    val dragOrigin: Long,
    val dragLimit: Long,
    val gestureTag: String,
    val dragSlop: Long,
    val dragScale: Long,
    val offsetState: State<*>,
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(scope: PointerInputScope) {
        // Only onDragStart and onDrag are given. Drag end and cancel keep the library's empty
        // defaults, and gestureState reaches only the start callback.
        scope.detectDragGestures(
            onDragStart = OffsetDragCallback(
                gestureState,
                startState,
                endState,
                thresholdState,
                dragOrigin,
                dragLimit,
                gestureTag,
                dragSlop,
                dragScale,
                offsetState
            ) as (Offset) -> Unit,
            onDrag = PointerDragCallback(
                startState,
                endState,
                thresholdState,
                dragOrigin,
                dragLimit,
                gestureTag,
                dragSlop,
                dragScale,
                offsetState
            ) as (PointerInputChange, Offset) -> Unit,
        )
    }
}
