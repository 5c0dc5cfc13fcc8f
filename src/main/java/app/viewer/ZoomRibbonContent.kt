/*
 * Builds a zoom control row with a zoom-out button, a percentage label that resets zoom when
 * tapped, and a zoom-in button. Each button disables itself as the zoom nears its limit, and all
 * actions go to the caller's callbacks.
 */
package app.viewer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@Composable
fun ZoomRibbonContent(zoom: Float, onZoomOut: () -> Unit, theme: ExcelThemePalette, onResetZoom: () -> Unit, onZoomIn: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // Enabled only while zoom is above 0.76. At 0.75 the button is disabled.
        IconButton(onClick = onZoomOut, modifier = Modifier.size(28.dp), enabled = zoom > 0.76f) {
            ExcelZoomOutIcon(theme)
        }
        // The zoom is rounded to a whole percent, so 1.25 shows as "125%" and 0.333 shows as
        // "33%".
        Text("${(zoom * 100f).roundToInt()}%", color = theme.textPrimary, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Medium, modifier = Modifier.clickable(onClick = onResetZoom).padding(horizontal = 4.dp, vertical = 0.dp))
        // Enabled only below 1.59, so zoom 1.6 or higher disables zooming in.
        IconButton(onClick = onZoomIn, modifier = Modifier.size(28.dp), enabled = zoom < 1.59f) {
            ExcelZoomInIcon(theme)
        }
    }
}
