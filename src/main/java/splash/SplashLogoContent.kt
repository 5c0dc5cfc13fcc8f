/*
 * Draws a white image icon on a linear gradient from startColor to endColor. The box has no size
 * of its own, so the 64 dp icon sets its bounds. The icon turns by the negative of rotation, so 30
 * degrees turns it by -30.
 */
package splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun SplashLogoContent(startColor: Color, endColor: Color, rotation: Float) {

    Box(
        modifier = Modifier
            .background(brush = Brush.linearGradient(colors = listOf(startColor, endColor))),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Default.Image,
            contentDescription = "App Logo",
            modifier = Modifier.size(64.dp).rotate(-rotation),
            tint = Color.White
        )
    }
}
