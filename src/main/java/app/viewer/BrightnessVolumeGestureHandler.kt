/*
 * Turns one pointer gesture on the player into a brightness or volume drag, a double-tap seek or a
 * counted tap. Each handle call follows a single pointer from down to release, and the first move
 * past touch slop decides whether it is a vertical drag this code owns or a horizontal one it
 * leaves. The Ref fields keep the last tap between calls, while the Compose states pass the
 * starting levels, the counts and the indicator to the UI. The down position picks the side: left
 * for brightness and backward seek, right for volume and forward seek.
 */
package app.viewer

import android.app.Activity
import android.media.AudioManager
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.media3.exoplayer.ExoPlayer
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.round
import kotlin.math.roundToInt

/**
 * Vertical drag → brightness (left) / volume (right); double-tap → seek ±10s.
 */
internal class BrightnessVolumeGestureHandler(
    private val lastTapTime: Ref.LongRef,
    private val lastTapX: Ref.FloatRef,
    private val audioManager: AudioManager,
    private val tapCount: MutableIntState,
    private val player: ExoPlayer,
    private val seekPosition: MutableLongState,
    private val indicatorState: MutableState<Any?>,
    private val seekCount: MutableIntState,
    private val activity: Activity?,
    private val brightness: MutableFloatState,
    private val maxVolume: MutableIntState,
    private val currentVolume: MutableIntState,
) {
    suspend fun AwaitPointerEventScope.handle() {
        val scope = this
        // Downs that are already consumed are accepted, so the gesture is tracked even when a
        // child took the press.
        val down = awaitFirstDown(requireUnconsumed = false)
        val startX = down.position.x
        val width = scope.size.width.toFloat()
        // A view with no measured width counts as the left side. With width 1080, a down at x 600
        // is on the right.
        val leftSide = width <= 0f || startX < width / 2f
        val touchSlop = scope.viewConfiguration.touchSlop
        var dragX = 0f
        var dragY = 0f
        var verticalDrag = false
        var horizontal = false
        while (true) {
            val event = awaitPointerEvent()
            // If the tracked pointer drops out of the event, the loop ends without counting a tap
            // or consuming anything.
            val change = event.changes.firstOrNull { it.id == down.id } ?: break
            if (!change.pressed) {
                if (!horizontal && !verticalDrag && !change.isConsumed) {
                    // Released without a drag: count a tap, or seek on a double tap near the previous one.
                    // A release a control on top took (play, seek, speed) is no tap on the player.
                    val tapTime = System.currentTimeMillis()
                    val lt = lastTapTime.element
                    val lx = lastTapX.element
                    val currentWidth = scope.size.width.toFloat()
                    // For example, taps released at 1000 ms and 1250 ms form a double tap. A
                    // stored time of 0 never qualifies, so clearing it ends a sequence.
                    val isDoubleTap = lt > 0L && tapTime - lt < DOUBLE_TAP_DELAY_MS
                    if (isDoubleTap) {
                        // With width 1080 the two taps may be up to 270 px apart. A zero width
                        // allows no distance at all.
                        val horizontalMax = if (currentWidth > 0f) currentWidth * DOUBLE_TAP_DISTANCE_FRACTION else 0f
                        if (abs(startX - lx) <= horizontalMax) {
                            lastTapTime.element = 0L
                            tapCount.intValue = 0
                            val deltaMs =
                                if (leftSide) {
                                    -DOUBLE_TAP_SEEK_MS
                                } else {
                                    DOUBLE_TAP_SEEK_MS
                                }
                            // An unknown or non-positive duration leaves 0 as the only bound. For
                            // example, seeking back from position 4000 ms lands on 0.
                            val duration = player.duration.takeIf { it > 0L } ?: Long.MAX_VALUE
                            val targetMs = (player.currentPosition + deltaMs).coerceIn(0L, duration)
                            player.seekTo(targetMs)
                            seekPosition.longValue = targetMs
                            indicatorState.value =
                                SeekAction(
                                    if (leftSide) SeekDirection.Left else SeekDirection.Right,
                                )
                            seekCount.intValue++
                        } else {
                            // A second tap that lands too far from the first becomes a new first
                            // tap at this position.
                            lastTapTime.element = tapTime
                            lastTapX.element = startX
                            tapCount.intValue++
                        }
                    } else {
                        lastTapTime.element = tapTime
                        lastTapX.element = startX
                        tapCount.intValue++
                    }
                } else if (verticalDrag) {
                    indicatorState.value = null
                }
                // Every release that reaches here is consumed, whichever branch ran.
                change.consume()
                break
            }
            val delta = change.positionChange()
            dragX += delta.x
            dragY += delta.y
            if (!horizontal && !verticalDrag && (abs(dragY) > touchSlop || abs(dragX) > touchSlop)) {
                // Ties count as horizontal. Starting a vertical drag also clears the tap count.
                if (abs(dragY) > abs(dragX)) {
                    verticalDrag = true
                    tapCount.intValue = 0
                    if (leftSide) {
                        // A negative window brightness means no override is set, so the drag
                        // starts at 0.5. Otherwise the stored value is clamped to 0.01..1.
                        val raw = activity?.window?.attributes?.screenBrightness ?: -1f
                        brightness.floatValue = if (raw < 0f) 0.5f else raw.coerceIn(0.01f, 1f)
                    } else {
                        // The volume range and the start volume are read once and stay fixed for
                        // the whole drag.
                        maxVolume.intValue = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                        currentVolume.intValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    }
                } else {
                    // A mostly horizontal drag ends this handler.
                    return
                }
            }
            if (verticalDrag) {
                change.consume()
                if (leftSide) {
                    // brightness keeps the start level during the drag, and dragY is the total
                    // movement since the down. With start 0.5, height 1000 and dragY -200, the
                    // result is 0.7 and the indicator shows 70.
                    val start = brightness.floatValue
                    val height = scope.size.height.toFloat()
                    val next =
                        if (height <= 0f) {
                            start.coerceIn(0.01f, 1f)
                        } else {
                            (start + (-dragY / height).coerceIn(-1f, 1f)).coerceIn(0.01f, 1f)
                        }
                    // Assigning the attributes back to the window applies the new brightness.
                    // Without an activity, only the indicator changes.
                    activity?.window?.let { win ->
                        win.attributes =
                            win.attributes.also { a ->
                                a.screenBrightness = next.coerceIn(0.01f, 1f)
                            }
                    }
                    indicatorState.value = Brightness((next * 100).roundToInt())
                } else {
                    val startVol = currentVolume.intValue
                    val max = maxVolume.intValue
                    val height = scope.size.height.toFloat()
                    // The full view height spans the whole volume range. With start 5, max 15,
                    // height 1000 and dragY -400, the volume becomes 11, shown as 73 percent.
                    val next =
                        if (max <= 0 || height <= 0f) {
                            startVol.coerceIn(0, max.coerceAtLeast(0))
                        } else {
                            (startVol + round((-dragY / height).coerceIn(-1f, 1f) * max).toInt())
                                .coerceIn(0, max)
                        }
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, next, 0)
                    val pct =
                        if (maxVolume.intValue <= 0) {
                            0
                        } else {
                            (next.toFloat() / maxVolume.intValue * 100f).toInt().coerceIn(0, 100)
                        }
                    indicatorState.value = Volume(pct)
                }
            }
        }
    }

    private companion object {
        const val DOUBLE_TAP_DELAY_MS = 300L
        const val DOUBLE_TAP_DISTANCE_FRACTION = 0.25f
        const val DOUBLE_TAP_SEEK_MS = 10_000L
    }
}
