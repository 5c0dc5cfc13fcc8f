/*
 * Draws a 48dp circular button face: a black disc at 70% opacity with a white 28dp forward arrow
 * centred on it. The arrow lambda is held in an object, so it is created once on first use and
 * shared by every composition of the circle.
 */
package app.viewer

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment

internal val CircleSurfaceComposable: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.size(
                size = 48.dp,
            ),
            shape = CircleShape,
            color = Color.Black.copy(alpha = 0.7f),
            content = ViewerSingletons.surfaceContent,
        )
    }

/** The circle's content: the image viewer's Next arrow, the Previous arrow's mirror. */
internal object ViewerSingletons {
    val surfaceContent: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // The AutoMirrored variant flips the arrow in right-to-left layouts, and "Next" is the
            // text that accessibility services read for it.
            Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = "Next", modifier = Modifier.size(28.dp), tint = Color.White)
        }
    }
}
