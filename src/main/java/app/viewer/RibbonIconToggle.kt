/*
 * Draws a 16dp ribbon icon centred in a Box. Its tint reflects the toggle's state: disabled,
 * selected or normal. Disabled is checked first, so a disabled icon uses the disabled colour even
 * when selected. The content description is passed through for accessibility.
 */
package app.viewer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

internal class RibbonIconToggle(
    private val enabled: Boolean,
    private val colors: WordViewerPalette,
    private val selected: Boolean,
    private val icon: ImageVector,
    private val contentDescription: String,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val enabled = enabled
        val colors = colors
        val selected = selected
        val icon = icon
        val contentDescription = contentDescription
        Box(contentAlignment = Alignment.Center) {
            Icon(
                imageVector = icon,
                contentDescription = contentDescription,
                modifier = Modifier.size(16.dp),
                tint = when {
                    // The order matters here. Moving the selected check above this line would tint
                    // disabled-but-selected icons as active.
                    !enabled -> colors.textDisabled
                    selected -> colors.activeTintText
                    else -> colors.textPrimary
                },
            )
        }
    }
}
