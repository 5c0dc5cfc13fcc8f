/*
 * Lays out a zoom pill as a row with a zoom-out button, a clickable percentage label and a zoom-in
 * button. The caller supplies scale and percent separately: scale only decides whether the buttons
 * are enabled, and percent is only displayed.
 */
package app.viewer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun ZoomControlPillContent(
    scale: Float,
    onZoomOut: () -> Unit,
    percent: Int,
    colors: WordViewerPalette,
    onPercentClick: () -> Unit,
    onZoomIn: () -> Unit,
) {
    Row(
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Zoom-out is enabled only while scale is above 0.76, so at 0.75 the button is disabled.
        // No bound is checked inside the handler itself.
        IconButton(
            onClick = onZoomOut,
            modifier = Modifier.size(30.dp),
            enabled = scale > 0.76f
        ) {
            PillZoomOutIcon(colors).asContent()()
        }
        // The label is clipped before clickable, so press feedback stays inside the 10dp rounded
        // shape. Padding after clickable makes the touch area larger than the text.
        Text(
            "$percent%",
            color = colors.chromeText.color,
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .clickable(onClick = onPercentClick)
                .padding(horizontal = 6.dp, vertical = 4.dp)
        )
        // Zoom-in is enabled only while scale is below 1.99, so a scale of 2.0 disables it.
        IconButton(
            onClick = onZoomIn,
            modifier = Modifier.size(30.dp),
            enabled = scale < 1.99f
        ) {
            PillZoomInIcon(colors).asContent()()
        }
    }
}
