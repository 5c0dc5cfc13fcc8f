/*
 * Draws one playback speed entry as a row with a label such as "1.5x". When the entry's speed
 * equals the selected speed, a tinted check icon comes first and the label is bold.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class PlaybackSpeedItem(
    private val speed: Float,
    private val selectedSpeed: Float,
    private val tint: Color,
) {
    @Composable
    operator fun invoke() =
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The speeds are compared with exact Float equality, so the check only shows for
            // identical values such as 1.5f and 1.5f.
            if (speed == selectedSpeed) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = tint,
                )
            }
            val fontWeight = if (speed == selectedSpeed) FontWeight.Bold else FontWeight.Normal
            // Kotlin formats the Float as is, so 1f shows as "1.0x" and 1.25f as "1.25x".
            Text("${speed}x", fontWeight = fontWeight)
        }
}
