/*
 * Draws a white 40dp play arrow labelled "Video" for screen readers, centred in a Box that wraps
 * it, and exposes the private composable through an internal lambda so code outside this file can
 * place it.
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
private fun VideoIconOverlay() {
    Box(contentAlignment = Alignment.Center) {
        // Same arrow as PlayArrowOverlay, but 4dp larger and with a different accessibility label.
        Icon(
            imageVector = Icons.Default.PlayArrow,
            contentDescription = "Video",
            tint = Color.White,
            modifier = Modifier.size(40.dp),
        )
    }
}

/** The icon as composable content, for the viewer's Java singleton holder. */
internal val videoIconOverlay: @Composable () -> Unit = { VideoIconOverlay() }
