/*
 * Draws a 48 dp black circle at 70% opacity holding the image viewer's Previous arrow; both the
 * circle and its content are composable lambdas kept on singleton objects.
 */
package app.viewer

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object CircleSurfaceLambda {
    /**
     * Stored as a value on an object, so every read returns the same lambda instance.
     */
    val binding: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.size(48.dp),
            shape = CircleShape,
            color = Color.Black.copy(alpha = 0.7f),
            content = CircleSurfaceContent.binding,
        )
    }
}

/** The circle's content: the image viewer's Previous arrow. */
internal object CircleSurfaceContent {
    val binding: @Composable () -> Unit = { ImageViewerPreviousIcon() }
}
