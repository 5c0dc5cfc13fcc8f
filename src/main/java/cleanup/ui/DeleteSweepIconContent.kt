/*
 * Fills the whole parent with a three-stop linear gradient and centers a white 26 dp delete-sweep
 * icon on it. The result is a badge whose size is set by the caller's constraints.
 */
package cleanup.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object DeleteSweepIconContent {
    @Composable
    operator fun invoke() {
        // The gradient runs from the top-left corner to the point (120, 120) in pixels. Past that
        // point the default clamp tile mode repeats the last color.
        Box(
            modifier = Modifier.fillMaxSize()
                .background(
                    Brush.linearGradient(listOf(Color(0xFFFF5722), Color(0xFFFF7A00), Color(0xFFFFB300)), Offset.Zero, Offset(120f, 120f))
                ),
            contentAlignment = Alignment.Center
        ) {
            // Decorative, so no content description.
            Icon(Icons.Default.DeleteSweep, null, modifier = Modifier.size(26.dp), tint = Color.White)
        }
    }
}
