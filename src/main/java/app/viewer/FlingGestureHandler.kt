/*
 * Hands each pointer gesture to ZoomPanGestureHandler, passing along the velocity limits, list
 * state, coroutine scope, drag job, scroll offset, velocity state and decay spec this handler was
 * built with.
 */
package app.viewer

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class FlingGestureHandler(
    private val minVelocity: Float,
    private val maxVelocity: Float,
    private val gestureCallbacks: ViewerViewModel,
    private val listState: LazyListState,
    private val coroutineScope: CoroutineScope,
    private val isDragging: MutableState<Job?>,
    private val scrollOffset: State<Float>,
    private val velocityState: MutableState<Offset>,
    private val decaySpec: DecayAnimationSpec<Float>
) {
    suspend fun detect(scope: PointerInputScope) {
        // awaitEachGesture reruns its block once each gesture ends, so ZoomPanGestureHandler is
        // reached anew per gesture while every run shares the same drag-job and velocity
        // MutableState objects.
        scope.awaitEachGesture {
            ZoomPanGestureHandler(
                minVelocity,
                maxVelocity,
                gestureCallbacks,
                listState,
                coroutineScope,
                isDragging,
                scrollOffset,
                velocityState,
                decaySpec
            )
        }
    }
}
