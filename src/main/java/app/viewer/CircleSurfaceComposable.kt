package app.viewer

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A 48dp circle in black at 70% alpha. Its content is ViewerSingletons.surfaceContent, shared by
 * every use of this lambda.
 */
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
