/*
 * Draws a white 36dp play arrow labelled "Play" for screen readers, inside a Box that has no
 * modifier.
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

@Composable
internal fun PlayArrowOverlay() {
    // With no modifier the Box wraps the icon, so the centring only shows when the parent imposes
    // a larger minimum size.
    Box(contentAlignment = Alignment.Center) {
        Icon(
            imageVector = Icons.Default.PlayArrow,
            contentDescription = "Play",
            tint = Color.White,
            modifier = Modifier.size(36.dp),
        )
    }
}
