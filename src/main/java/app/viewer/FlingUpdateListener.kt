/*
 * Handles each frame of a decay animation by taking the change in animated value since the
 * previous frame and splitting it between the vertical pan of the drag offset and a raw scroll of
 * the list. It ends the animation early when the float read from velocityState is at or below
 * 1.01. It also ends it when a frame moves by more than half a unit and neither the pan nor the
 * list changes.
 */
package app.viewer

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

/** Decay step handler that pans the drag offset and dispatches the leftover delta to the list. */
class FlingUpdateListener(
    private val minBound: Float,
    private val maxBound: Float,
    private val listState: LazyListState,
    private val velocityState: State<Float>,
    private val dragOffset: MutableState<Offset>
) : Function1<AnimationScope<Float, AnimationVector1D>, Unit> {
    /**
     * Starts at 0, so the first frame's delta is the animation's whole first value.
     */
    private var lastValue = 0f

    override fun invoke(scope: AnimationScope<Float, AnimationVector1D>) {
        val value = scope.value
        // Example: lastValue 10 and value 12 give delta 2.
        val delta = value - lastValue
        lastValue = scope.value
        val velocity = PdfViewerContent2.readFloat(velocityState)

        if (velocity <= 1.01f) {
            scope.cancelAnimation()
        } else {
            val limits = calculatePanLimits(minBound, maxBound, velocity)
            val panY = PdfViewerContent2.unboxOffset(dragOffset).y
            val split = splitVerticalDrag(panY, delta, limits.maxPanY, velocity)

            dragOffset.value = dragOffset.value.copy(y = split.newPanY)

            val listDelta = split.listScrollDeltaUnscaled
            // Skips dispatching when nothing is left for the list, and consumed holds how far the
            // list actually scrolled.
            val consumed = if (listDelta == 0f) 0f else listState.dispatchRawDelta(listDelta)
            // Stop once neither the pan nor the list moved any more
            if (split.newPanY == panY && consumed == 0f && Math.abs(delta) > 0.5f) {
                scope.cancelAnimation()
            }
        }
    }
}
