/*
 * Draws a white 30dp icon centred in a box: a pause glyph while playing and a play glyph
 * otherwise.
 */
package app.viewer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun PlayPauseIcon(playing: Boolean) {
    Box(contentAlignment = Alignment.Center) {
        // Glyph and description are both chosen from the same flag, so the spoken label always
        // matches the drawn icon.
        Icon(
            imageVector = if (playing) Icons.Filled.Pause else Icons.Filled.PlayArrow,
            contentDescription = if (playing) "Pause" else "Play",
            modifier = Modifier.size(30.dp),
            tint = Color.White
        )
    }
}
