package app.editor

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.B_2

/**
 * Pointer-input block for a crop handle. It forwards the captured states and bounds unchanged to
 * the drag-start and drag callbacks.
 */
class DragGestureLambda2(
    private val cropLeftState: State<Float>,
    private val cropTopState: State<Float>,
    private val dragHandle: Int,
    private val cropRightState: State<Float>,
    private val cropBottomState: State<Float>,
    private val cropState: State<*>,
    private val startX: Long,
    private val startY: Long,
    private val handleId: String,
    private val endX: Long,
    private val endY: Long,
    private val imageState: State<*>
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(pointerScope: PointerInputScope) {
        // Shared between the drag-start and drag callbacks
        val accumulator = B_2()
        // Only the drag-start callback gets the left and top crop states; both callbacks get the
        // same accumulator instance, so what one writes the other sees.
        val dragStart = CropOffsetChangeLambda(
            cropLeftState = cropLeftState,
            accumulator = accumulator,
            cropTopState = cropTopState,
            dragHandle = dragHandle,
            cropRightState = cropRightState,
            cropBottomState = cropBottomState,
            cropState = cropState,
            startX = startX,
            startY = startY,
            handleId = handleId,
            endX = endX,
            endY = endY,
            imageState = imageState
        )
        val dragHandler = CropDragHandler(
            accumulator = accumulator,
            dragHandle = dragHandle,
            cropRightState = cropRightState,
            cropBottomState = cropBottomState,
            cropState = cropState,
            startX = startX,
            startY = startY,
            handleId = handleId,
            endX = endX,
            endY = endY,
            imageState = imageState
        )
        // Suspends while pointer input is active; onDragStart runs once per gesture, before any
        // onDrag.
        pointerScope.detectDragGestures(onDragStart = dragStart, onDrag = dragHandler)
    }
}
