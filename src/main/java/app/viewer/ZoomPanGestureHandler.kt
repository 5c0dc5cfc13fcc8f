/*
 * Handles one pointer sequence on a zoomable document view, reading every event in the Initial
 * pass so it can act on and consume events before child handlers see them. Two or more fingers
 * pinch-zoom between 1x and 4x around their centroid and pan; one finger on a page zoomed past
 * 1.01x pans it once touch slop is passed, handing leftover vertical motion to the list. Scale
 * goes to the view model's flow and is read back through zoomScaleState, while pan is written
 * straight to panOffsetState. A fast enough vertical release launches a fling whose job the next
 * touch cancels.
 */
package app.viewer

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.abs

suspend fun AwaitPointerEventScope.ZoomPanGestureHandler(
    canvasWidth: Float,
    canvasHeight: Float,
    viewModel: DocumentViewModel2,
    listState: LazyListState,
    scope: CoroutineScope,
    flingAnimationJob: MutableState<Job?>,
    zoomScaleState: State<Float>,
    panOffsetState: MutableState<Offset>,
    flingSpec: DecayAnimationSpec<Float>
) {
    // requireUnconsumed = false lets a gesture start even when another handler has already
    // consumed the down event.
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    // Если был fling (инерция), это нажатие её прерывает
    flingAnimationJob.value?.cancel()
    flingAnimationJob.value = null


    val velocityTracker = VelocityTracker()
    // Accumulates one-finger movement until it exceeds touchSlop, so small jitters on a zoomed
    // page do not start a pan.
    var dragTotal = Offset.Zero
    val touchSlop = viewConfiguration.touchSlop

    //Условно подписываемся на все пальцы
    var pointerEvent = awaitPointerEvent(pass = PointerEventPass.Initial)
    // Set once a one-finger drag passes the slop; after release it also decides whether a fling
    // may run.
    var isPanGestureActive = false


    // Zoom pan gesture handler
    while (pointerEvent.changes.any { it.pressed }) {
        val pressedPointers = pointerEvent.changes.filter { it.pressed }

        if (pressedPointers.isNotEmpty()) {
            // With one finger at a scale of 1.01 or less, no branch matches, so events pass
            // through unconsumed to the list and its children.
            when {
                // ДВА или БОЛЕЕ пальцев: ЗУМ
                pressedPointers.size >= 2 -> {
                    // A pinch discards any partial one-finger slop and velocity, so returning to
                    // one finger starts measuring from zero.
                    dragTotal = Offset.Zero // Сброс порога одного пальца
                    velocityTracker.resetTracking()

                    var zoom = pointerEvent.calculateZoom()
                    val pan = pointerEvent.calculatePan()
                    val centroid = pointerEvent.calculateCentroid(useCurrent = true)

                    if (zoom != 1.0f || pan != Offset.Zero) {
                        // 1. Берем текущие масштаб и смещение
                        val oldScale = zoomScaleState.value
                        val oldPanX = panOffsetState.value.x
                        val oldPanY = panOffsetState.value.y

                        // Clamping the stored scale keeps the focus math within 1..4 even if the
                        // state holds a value outside that range.
                        val currentScale = oldScale.coerceIn(1f, 4f)
                        // Некорректный зум считаем отсутствием зума
                        if (zoom.isInfinite() || zoom.isNaN() || zoom <= 0f) {
                            zoom = 1f
                        }
                        // For example, a scale of 2 with zoom 1.5 gives 3, while zoom 3 would give
                        // 6 and is clamped to 4.
                        var newScale = (currentScale * zoom).coerceIn(1f, 4f)
                        // При уменьшении прилипаем к масштабу 1
                        if (zoom < 1f && newScale <= 1.01f) {
                            // For example, 1.2 times 0.84 gives 1.008, which snaps to exactly 1
                            // and so also resets the pan.
                            newScale = 1f
                        }

                        val res = if (newScale <= 1f) {
                            // At 1x nothing is enlarged, so the pan returns to the centre.
                            PdfTransformResult(1f, 0f, 0f)
                        } else {
                            // Зум вокруг центроида пальцев с учетом сдвига
                            val focusFactor = 1f - newScale / currentScale
                            val limits = calculatePanLimits(canvasWidth, canvasHeight, newScale)
                            val newPanX = ((centroid.x - canvasWidth / 2f - oldPanX) * focusFactor + (oldPanX + pan.x))
                                .coerceIn(-limits.maxPanX, limits.maxPanX)
                            val newPanY = ((centroid.y - canvasHeight / 2f - oldPanY) * focusFactor + (pan.y + oldPanY))
                                .coerceIn(-limits.maxPanY, limits.maxPanY)
                            PdfTransformResult(newScale, newPanX, newPanY)
                        }

                        // 2. Фиксируем финал в ViewModel
                        viewModel.uiStateFlow.update { current ->
                            current.copy(zoomScale = res.zoomScale.coerceIn(1f, 4f))
                        }

                        // 3. Финал в Local UI
                        panOffsetState.value = Offset(res.panX, res.panY)
                    }
                    // Every change is consumed, even when zoom and pan were both neutral, so
                    // children never receive multi-finger input.
                    pointerEvent.changes.forEach { it.consume() }
                    // After a pinch, a single finger must pass the slop again before panning
                    // resumes, and a release straight after a pinch starts no fling.
                    isPanGestureActive = false
                }

                // ОДИН палец: при увеличенном масштабе это ПАН
                // Пробуем перехватить управление (Initial) на любой скорости
                zoomScaleState.value > 1.01f -> {
                    val pan = pointerEvent.calculatePan()

                    if (!isPanGestureActive) {
                        dragTotal += pan
                        if (dragTotal.getDistance() > touchSlop) {
                            isPanGestureActive = true
                        }
                    }

                    if (isPanGestureActive) {
                        // Only one pointer is pressed in this branch, so the last one is the
                        // finger being tracked.
                        val change = pressedPointers.last()
                        velocityTracker.addPosition(change.uptimeMillis, change.position)

                        val limits = calculatePanLimits(canvasWidth, canvasHeight, zoomScaleState.value)

                        val nextPanX = (pan.x + panOffsetState.value.x).coerceIn(-limits.maxPanX, limits.maxPanX)

                        // Splits the vertical delta between page pan and list scroll; the list
                        // part is applied through dispatchRawDelta, which scrolls immediately
                        // without animation.
                        val split = splitVerticalDrag(
                            currentPanY = panOffsetState.value.y, deltaY = pan.y,
                            maxPanY = limits.maxPanY, zoomScale = zoomScaleState.value
                        )

                        panOffsetState.value = Offset(nextPanX, split.newPanY)
                        if (split.listScrollDeltaUnscaled != 0f) {
                            listState.dispatchRawDelta(split.listScrollDeltaUnscaled)
                        }
                        // Only this change is consumed, and only after slop, so taps and moves
                        // under the slop still reach children.
                        change.consume()
                    }
                }
            }
        }

        // The loop ends once no pointer is pressed, so the handler never waits for events beyond
        // the end of this gesture.
        if (pointerEvent.changes.any { it.pressed }) {
            pointerEvent = awaitPointerEvent(pass = PointerEventPass.Initial)
        } else break
    }

    // Инерция запустится, только если ты по-настоящему тащил картинку
    if (isPanGestureActive && zoomScaleState.value > 1.01f) {
        // Only vertical velocity is used, so horizontal momentum is dropped on release.
        val velocityY = velocityTracker.calculateVelocity().y
        // A release at 50 px/s or less counts as a plain lift and starts no fling.
        if (abs(velocityY) > 50f) {
            // The job is stored so the next first-down cancels it.
            flingAnimationJob.value = scope.launch {
                flingDecay(
                    velocity = velocityY,
                    decaySpec = flingSpec,
                    startOffset = canvasWidth,
                    maxOffset = canvasHeight,
                    listState = listState,
                    offsetState = zoomScaleState,
                    dragState = panOffsetState
                )
            }
        }
    }
}
