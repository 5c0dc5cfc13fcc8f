/*
 * Draws a small icon button. `MiniActionIcon` wraps a 26dp `IconButton` and passes drawing to a
 * private content composable with the light chrome palette. That composable centres a 14dp icon
 * and replaces the given tint with the palette's disabled colour whenever `enabled` is false.
 */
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

/** A 26dp icon button of the slide strip and the shape bar; disabled, it takes the chrome's disabled tint. */
@Composable
fun MiniActionIcon(icon: ImageVector, contentDescription: String, enabled: Boolean, tint: Color = PptChromePalette.Light.textSecondary, onClick: () -> Unit) {
    androidx.compose.material3.IconButton(onClick = onClick, enabled = enabled, modifier = Modifier.size(26.dp)) {
        // The palette is always `Light` here, so only the disabled colour comes from it. The
        // enabled colour comes from `tint`.
        MiniActionIconContent(enabled, tint, PptChromePalette.Light, icon, contentDescription)
    }
}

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
        // `tint` has an effect only while enabled.
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(14.dp),
            tint = if (enabled) tint else colors.textDisabled
        )
    }
}
