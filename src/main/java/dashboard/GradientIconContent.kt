/*
 * Draws the given vector icon at a fixed 28 dp, always tinted white whatever the theme. The icon
 * sits centered in a Box that has no size or background of its own, so the surrounding layout
 * supplies whatever appears behind it.
 */
package dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
fun GradientIconContent(icon: ImageVector, contentDescription: String) {
    Box(contentAlignment = Alignment.Center) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(28.dp),
            tint = Color.White
        )
    }
}
