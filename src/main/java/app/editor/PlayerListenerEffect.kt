/*
 * Returns a DisposableEffect body that builds a PlaybackEndListener from the given positions,
 * states, players and clips, and attaches it to the primary player. Disposal detaches that same
 * listener instance.
 */
package app.editor

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer

fun PlayerListenerEffect(positionMs: Long, currentClipIndexState: MutableState<Boolean>, isPlayingState: State<List<TimelineClip>>, speedState: State<Long>, volumeState: State<Long>, currentTimeState: State<Long>, durationState: State<*>, player: ExoPlayer, secondaryPlayer: ExoPlayer, clips: List<TimelineClip>): DisposableEffectScope.() -> DisposableEffectResult {
    return {
        val listener = PlaybackEndListener(positionMs, currentClipIndexState, isPlayingState, speedState, volumeState, currentTimeState, durationState, secondaryPlayer, player, clips)
        player.addListener(listener)
        onDispose {
            // Removing the exact instance added above stops the listener from outliving the
            // effect.
            player.removeListener(listener)
        }
    }
}
