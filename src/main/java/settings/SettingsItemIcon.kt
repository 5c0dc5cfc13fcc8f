/*
 * Draws an icon at a fixed 20dp size inside a centering Box, tinted with the given color.
 */
package settings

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
private fun SettingsItemIcon(icon: ImageVector, tint: Color) {
    Box(contentAlignment = Alignment.Center) {
        // The Box has no size of its own, so it wraps this 20dp icon.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = tint
        )
    }
}
