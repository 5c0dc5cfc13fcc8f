/*
 * Draws a white play icon centred in a box, scaled by a fraction and kept within fixed bounds, for
 * use as overlay content in a composable slot.
 */
package app.viewer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class PlayArrowOverlay2(
    private val sizeFraction: Float,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = "Play embedded video",
                modifier = Modifier.size((20f * sizeFraction).coerceIn(12f, 30f).dp),
                tint = Color.White,
            )
        }
    }
}
