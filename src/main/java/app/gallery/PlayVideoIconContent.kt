/*
 * Draws a white 32dp play-arrow icon inside a Box. The object can be called directly as a
 * composable. The instance field wraps that same call in a composable lambda, and @JvmField
 * exposes it as a plain field to callers that need a function value.
 */
package app.gallery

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

object PlayVideoIconContent {
    @JvmField val instance: @Composable () -> Unit = { PlayVideoIconContent() }

    @Composable
    operator fun invoke() {
        // The Box has no size of its own and wraps the icon. Center alignment matters only when
        // the parent's minimum constraints make the Box larger than the icon.
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = "Play video",
                tint = Color.White,
                modifier = Modifier.size(32.dp)
            )
        }
    }
}
