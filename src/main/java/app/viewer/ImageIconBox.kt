/*
 * Returns a composable that draws a 24dp image glyph in a fixed tint, centred in a Box that wraps
 * it.
 */
package app.viewer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Suppress("FunctionName")
internal fun ImageIconBox(): @Composable () -> Unit {
    // A new lambda is made on each call to ImageIconBox; it captures nothing, so every instance
    // draws the same icon.
    val iconBox: @Composable () -> Unit = {
        Box(
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Default.Image,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color(0xFFFF6B35),
            )
        }
    }
    return iconBox
}
