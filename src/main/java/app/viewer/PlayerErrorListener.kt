/*
 * Mirrors player events into two Compose states. When playback ends, playing is cleared. Any
 * playback error clears playing and sets hasError.
 */
package app.viewer

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class PlayerErrorListener(
    private val playing: MutableState<Boolean>,
    private val hasError: MutableState<Boolean>,
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Other playback states leave both flags unchanged.
        if (playbackState == Player.STATE_ENDED) playing.value = false
    }

    override fun onPlayerError(error: PlaybackException) {
        playing.value = false
        hasError.value = true
    }
}
