/*
 * Runs one pointer handler per gesture on the image viewer. When the image is zoomed past 1x, a
 * drag pans it. At 1x, a horizontal drag beyond touch slop becomes a swipe that turns one page
 * when the finger lifts. Results go out through the shared state holders: gesture, panX/panY,
 * swipeDragElapsedMs and velocityTracker are written here for other code to read. The page
 * callback is read from a State when it fires, so the newest callback is used.
 */
package app.viewer

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlin.math.abs

/**
 * awaitEachGesture runs the handler once per gesture and starts it again after every pointer has
 * lifted.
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
    DragSelectionHandler(swipeStartX = swipeStartX, swipeStartY = swipeStartY, touchSlop = touchSlop, haptics = haptics, mainScroll = mainScroll, filmstrip = filmstrip, filmstripWidthPx = filmstripWidthPx, pageCount = pageCount, currentPage = currentPage, zoom = zoom, panX = panX, panY = panY, animatingSnap = animatingSnap, swipeDragElapsedMs = swipeDragElapsedMs, gesture = gesture, activePointerId = activePointerId, velocityTracker = velocityTracker, onPageChange = onPageChange)
}

/** The zoom of the shown image, as the gestures read it. */
data class PdfZoomState(val scale: Float)

/** What the current gesture does. */
enum class ImageGestureState { IDLE, SWIPE, PAN }

/**
 * One gesture: zoomed in, a drag pans the image; at 1x a horizontal drag past [touchSlop] swipes
 * to the next or previous page when the finger lifts.
 */
private suspend fun AwaitPointerEventScope.DragSelectionHandler(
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
    onPageChange: State<(Int) -> Unit>,
) {
    // Because requireUnconsumed is false, a down that a child already consumed still starts the
    // gesture.
    val down = awaitFirstDown(requireUnconsumed = false)
    // Zoom is checked once, at the down. A null zoom counts as 1x, and a scale of exactly 1 is not
    // zoomed.
    val zoomed = (zoom.value?.scale ?: 1f) > 1f
    // Each gesture gets a fresh tracker, published through velocityTracker so other code can read
    // this drag's velocity.
    val tracker = VelocityTracker().also { velocityTracker.value = it }
    var dragX = 0f
    while (true) {
        // Only the pointer that went down first is followed. If its change is missing from an
        // event, the loop ends as if it had lifted.
        val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
        if (!change.pressed) break
        val delta = change.positionChange()
        tracker.addPosition(change.uptimeMillis, change.position)
        dragX += delta.x
        // Time since the first touch, for example 180 when the down was at 1000 ms and this change
        // is at 1180 ms.
        swipeDragElapsedMs.value = change.uptimeMillis - down.uptimeMillis
        if (zoomed) {
            gesture.value = ImageGestureState.PAN
            panX.value += delta.x
            panY.value += delta.y
            // Consuming the change keeps parent scrollers from also moving while the image pans.
            change.consume()
        } else if (gesture.value == ImageGestureState.SWIPE || abs(dragX) > touchSlop) {
            // Once a gesture is a swipe it stays one, even if dragX falls back under the slop.
            gesture.value = ImageGestureState.SWIPE
            change.consume()
        }
    }
    // The pageCount > 0 guard keeps coerceIn from getting the empty range 0..-1.
    if (gesture.value == ImageGestureState.SWIPE && pageCount > 0) {
        // A left drag (negative dragX) goes forward. With currentPage 2 of 5 and dragX -40, the
        // target is 3. On the last page (4), the target clamps to 4, so no page change happens.
        val target = (if (dragX < 0) currentPage + 1 else currentPage - 1).coerceIn(0, pageCount - 1)
        if (target != currentPage) {
            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
            onPageChange.value(target)
        }
    }
    // The state returns to IDLE after every gesture, including pans and swipes that did not change
    // the page.
    gesture.value = ImageGestureState.IDLE
}
