/*
 * Draws a 72 dp circular surface in translucent black with a play-arrow overlay, as content of an
 * AnimatedVisibility block; clicking it runs a PlayerAction built from player and controlsVisible.
 */
package app.viewer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import app.editor.PlayerAction

class VideoPlayerOverlayContent(
    val player: ExoPlayer,
    val controlsVisible: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        val modifier = Modifier.size(72.dp)
        // Keyed on player, so recompositions reuse the same action and only a different player
        // instance creates a new one.
        val onClick = remember(player) { PlayerAction(player, controlsVisible, 2) }
        Surface(
            modifier = modifier.clickable(onClick = onClick::invoke),
            shape = CircleShape,
            color = Color.Black.copy(alpha = 0.55f),
            shadowElevation = 8.dp,
            content = { PlayArrowOverlay() },
        )
    }
}
