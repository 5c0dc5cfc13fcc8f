package app.viewer

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.util.VelocityTracker

/**
 * awaitEachGesture runs this block once per gesture and restarts after all pointers lift.
 */
internal suspend fun PointerInputScope.awaitImageGestures(
    swipeStartX: Float,
    swipeStartY: Float,
    touchSlop: Float,
    haptics: HapticFeedback,
    mainScroll: ScrollState,
    filmstrip: LazyListState,
    filmstripWidthPx: Float,
    pageCount: Int,
    currentPage: Int,
    zoom: State<PdfZoomState?>,
    panX: MutableState<Float>,
    panY: MutableState<Float>,
    animatingSnap: MutableState<Boolean>,
    swipeDragElapsedMs: MutableState<Long>,
    gesture: MutableState<ImageGestureState>,
    activePointerId: State<Long?>,
    velocityTracker: MutableState<VelocityTracker>,
    onPageChange: State<(Int) -> Unit>
) = awaitEachGesture {
    // A new handler is built for every gesture. State that must outlast one gesture, such as pan,
    // snap, gesture and velocity, lives in the passed MutableStates.
    DragSelectionHandler(swipeStartX = swipeStartX, swipeStartY = swipeStartY, touchSlop = touchSlop, haptics = haptics, mainScroll = mainScroll, filmstrip = filmstrip, filmstripWidthPx = filmstripWidthPx, pageCount = pageCount, currentPage = currentPage, zoom = zoom, panX = panX, panY = panY, animatingSnap = animatingSnap, swipeDragElapsedMs = swipeDragElapsedMs, gesture = gesture, activePointerId = activePointerId, velocityTracker = velocityTracker, onPageChange = onPageChange).invoke()
}
