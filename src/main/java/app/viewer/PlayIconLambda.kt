/*
 * Draws a white 48dp play arrow centred in a box and exposes it as a composable lambda value that
 * other code can store and pass around like any function.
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

/**
 * A stateless singleton, so every call draws the same icon.
 */
private object PlayIconLambda {
    @Composable
    operator fun invoke() {
        Box(contentAlignment = Alignment.Center) {
            // The "Play" description gives accessibility services a label for the icon.
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = "Play",
                modifier = Modifier.size(48.dp),
                tint = Color.White,
            )
        }
    }
}

/** The glyph as composable content, for the viewer's Java singleton holder. */
internal val playIconContent: @Composable () -> Unit = { PlayIconLambda() }
