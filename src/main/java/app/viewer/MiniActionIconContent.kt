package app.viewer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * Shows a 14dp icon centred in a box.
 */
@Composable
private fun MiniActionIconContent(
    enabled: Boolean,
    tint: Color,
    colors: PptChromePalette,
    icon: ImageVector,
    contentDescription: String
) {
    Box(
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(14.dp),
            tint = if (enabled) tint else colors.textDisabled
        )
    }
}
