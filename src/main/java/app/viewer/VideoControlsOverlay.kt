/*
 * Reads the player's state holders into plain values and passes them to videoControls with seek,
 * speed and player-action callbacks tied to the current player. These reads happen during
 * composition, so a change in any holder recomposes the controls.
 */
package app.viewer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.media3.exoplayer.ExoPlayer
import app.editor.PlayerAction

class VideoControlsOverlay(val player: ExoPlayer,val controlsVisible: MutableState<Boolean>, val duration: MutableLongState,
                                   val position: MutableLongState,val speed: MutableFloatState) {
    @Composable
    operator fun invoke(parent: AnimatedVisibilityScope) {
        var cControlsVisible=controlsVisible.value
        var dDuration=duration.longValue
        var pPosition=position.longValue
        var sSpeed=speed.floatValue

        // The callbacks are recreated only when the player changes.
        val onPlayerAction: () -> Any? = remember(player) { PlayerAction(player, controlsVisible, 1) }
        val onSeek = remember(player) { PlayerViewFactory(player, 7) }
        // The speed goes to the player first and is then written to the speed state, so the value
        // shown next matches the one in use.
        val onSpeedChange = remember(player) { { s: Float -> player.setPlaybackSpeed(s); speed.floatValue = s } }

        videoControls(cControlsVisible,dDuration,pPosition,sSpeed,onPlayerAction,onSeek,onSpeedChange)
    }

}
