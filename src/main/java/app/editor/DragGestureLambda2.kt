/*
 * Wires a horizontal drag gesture to two callbacks that share one running x position. On each
 * pointer-input start, invoke creates a fresh Ref.FloatRef and hands it to CropOffsetChangeLambda
 * as the drag-start callback and to CropDragHandler as the per-move callback. It then suspends in
 * detectDragGestures. The start callback seeds the position, and each move adds delta.x to it and
 * passes the sum on to snapToEdge. The start callback must therefore run before any move for the
 * sum to begin from the right place.
 */
package app.editor

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref

/**
 * cropLeftState and cropTopState reach only the drag-start callback; every other value is passed
 * to both callbacks.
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
        val accumulator = Ref.FloatRef()
        // A new ref per invoke means a restarted pointerInput block starts from its own position,
        // not one left over from an earlier gesture scope.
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
        // detectDragGestures suspends while the pointer-input block is active, calling onDragStart
        // once per gesture and onDrag for each move after touch slop; onDragEnd and onDragCancel
        // keep their defaults.
        pointerScope.detectDragGestures(onDragStart = dragStart, onDrag = dragHandler)
    }
}

/**
 * The playhead handle's drag start: runs the scrub callback held in [cropLeftState] and starts the
 * drag at the playhead's x (the fraction in [cropTopState] of the [dragHandle] px wide lane).
 */
class CropOffsetChangeLambda(
    private val cropLeftState: State<*>,
    private val accumulator: Ref.FloatRef,
    private val cropTopState: State<*>,
    private val dragHandle: Int,
    cropRightState: State<*>, cropBottomState: State<*>, cropState: State<*>, startX: Long, startY: Long,
    handleId: String?, endX: Long, endY: Long, imageState: State<*>,
) : (Offset) -> Unit {
    /**
     * The first state holds a no-argument callback that runs before the position is reset; the
     * unchecked casts throw ClassCastException if a state holds another type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(offset: Offset) {
        (cropLeftState.value as () -> Unit)()
        // Seeds the shared x from a fraction, not from the touch offset: with a value of 0.25 and
        // dragHandle 400, the drag begins at 100.
        accumulator.element = (cropTopState.value as Float) * dragHandle
    }
}

/** The playhead handle's drag: moves the shared x by the drag and seeks there, snapping to edges. */
class CropDragHandler(
    private val accumulator: Ref.FloatRef,
    private val dragHandle: Int,
    private val cropRightState: State<*>,
    private val cropBottomState: State<*>,
    private val cropState: State<*>,
    private val startX: Long,
    private val startY: Long,
    private val handleId: String?,
    private val endX: Long,
    private val endY: Long,
    private val imageState: State<*>,
) : (PointerInputChange, Offset) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(change: PointerInputChange, delta: Offset) {
        // Consuming the change keeps parent scrollables and other gesture detectors from also
        // acting on this move.
        change.consume()
        // Only the horizontal delta counts; continuing the example, a move with delta.x = 30
        // raises 100 to 130.
        accumulator.element += delta.x
        // The running sum, not the single delta, is passed, so each call works from the absolute x
        // since drag start.
        snapToEdge(
            cropRightState as State<Long>, cropBottomState as State<Int>, cropState as State<List<TimelineClip>>, startX, startY,
            handleId, endX, endY, imageState as State<(Long) -> Unit>, accumulator.element,
        )
    }
}
