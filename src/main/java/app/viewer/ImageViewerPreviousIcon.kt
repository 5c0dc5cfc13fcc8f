/*
 * Shows a white back-arrow icon, 28 dp square and centered in a Box. It is exposed as an object
 * with an invoke operator, so callers write ImageViewerPreviousIcon() as if it were a composable
 * function.
 */
package app.viewer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object ImageViewerPreviousIcon {
    @Composable
    operator fun invoke() {
        Box(contentAlignment = Alignment.Center) {
            // The tint is a fixed white and does not follow any theme palette.
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = "Previous",
                modifier = Modifier.size(28.dp),
                tint = Color.White
            )
        }
    }
}
