/*
 * Draws a formatting button's icon centred in a box, tinted with the caller's selected colour when
 * the button is selected and with the palette's chrome text colour otherwise.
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

private class FormattingButtonContent(
    private val selected: Boolean,
    private val selectedColor: Color,
    private val colors: WordViewerPalette,
    private val icon: ImageVector,
    private val description: String,
) {
    @Composable
    operator fun invoke() {
        Box(contentAlignment = Alignment.Center) {
            // The icon is fixed at 20dp, and the box only centres it.
            Icon(
                imageVector = icon,
                contentDescription = description,
                modifier = Modifier.size(20.dp),
                tint =
                    if (selected) {
                        // Only the selected branch uses selectedColor, and the palette is read
                        // only when the button is not selected.
                        selectedColor
                    } else {
                        colors.chromeText.color
                    },
            )
        }
    }
}
