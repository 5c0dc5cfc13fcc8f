/*
 * Draws a thumbnail's selection state from a single flag. When selected, a full-size layer is
 * tinted with the accent color and the round corner marker is filled and checked. When not
 * selected, the marker is translucent white with a thin border.
 */
package app.gallery

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon

/**
 * Selection overlay drawn over a media thumbnail, with a round selection marker in the top-end corner.
 */
internal class MediaThumbnailOverlay(
    private val selected: Boolean
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    if (selected) Color(0xFFFF6B35).copy(alpha = 0.3f)
                    else Color.Transparent
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The marker's alignment overrides the Box's TopStart. Padding comes before size, so
            // the 24 dp marker sits 8 dp in from the corner, and the 12 dp radius makes it a
            // circle.
            Surface(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .size(24.dp),
                shape = RoundedCornerShape(12.dp),
                color = if (selected) Color(0xFFFF6B35) else Color.White.copy(alpha = 0.7f),
                border = if (!selected) {
                    BorderStroke(2.dp, Color(0xFF2D2D2D).copy(alpha = 0.5f))
                } else null
            ) {
                // The check has 2 dp of padding inside the circle and no content description.
                if (selected) Icon(Icons.Default.Check, contentDescription = null, tint = Color.White, modifier = Modifier.padding(2.dp))
            }
        }
    }
}
