/*
 * Draws a white Material pause icon centred in a box, with its size in dp derived from iconScale.
 */
package app.viewer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Centered white pause icon; its size follows iconScale, kept between 10dp and 20dp. */
@Composable
fun PauseIconBox(iconScale: Float) {
    Box(contentAlignment = Alignment.Center) {
        // For example, iconScale 1 gives 14dp, 0.5 gives 7dp which is raised to 10dp, and 2 gives
        // 28dp which is capped at 20dp.
        Icon(
            imageVector = Icons.Filled.Pause,
            contentDescription = "Pause video",
            modifier = Modifier.size((iconScale * 14f).coerceIn(10f, 20f).dp),
            tint = Color.White,
        )
    }
}
