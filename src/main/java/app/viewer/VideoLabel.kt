/*
 * Draws a white camera icon next to the word "Video" in a padded row. Both the icon size and the
 * text size grow with scale, and each is clamped.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.util.MathUtils

@Composable
private fun VideoLabel(scale: Float) {
    // Font size is scale*8 clamped to 5..11 dp, so scale 0.5 gives 5 and scale 2 gives 11.
    // Converting through toSp keeps that physical size regardless of font scale.
    val labelStyle = MaterialTheme.typography.labelSmall.copy(
        fontSize = with(LocalDensity.current) { MathUtils.clamp(scale * 8f, 5f, 11f).dp.toSp() }
    )
    Row(
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon size is 10*scale clamped to 7..14 dp, so scale 1 gives 10dp and scale 2 gives 14dp.
        Icon(Icons.Default.Videocam, null, Modifier.size(MathUtils.clamp(10f * scale, 7f, 14f).dp), Color.White)
        Text("Video", color = Color.White, style = labelStyle)
    }
}
