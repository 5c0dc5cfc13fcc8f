/*
 * Polls an ExoPlayer every 100 ms and copies its current position and duration into Compose long
 * states. The loop never ends by itself; it stops when the coroutine is cancelled at delay.
 */
package app.viewer

import androidx.compose.runtime.MutableLongState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PlayerPositionPoller(
    private val player: ExoPlayer,
    private val positionState: MutableLongState,
    private val _durationMs: MutableLongState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            positionState.longValue = player.currentPosition
            // ExoPlayer reports a negative TIME_UNSET duration until the duration is known, so 0
            // is stored instead.
            val dur = player.duration.coerceAtLeast(0L)
            _durationMs.longValue = dur
            delay(100L)
        }
    }
}
