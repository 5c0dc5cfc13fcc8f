/*
 * Renders a 24 dp tinted icon centered in a Box. Because it implements the composable function
 * type, it can be passed directly wherever a @Composable () -> Unit slot is expected, such as a
 * button's icon content.
 */
package app.gallery

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

internal class ActionButtonIcon(
    private val icon: ImageVector,
    private val contentDescription: String?,
    private val tint: Color
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        Box(
            contentAlignment = Alignment.Center
        ) {
            // The size is fixed here, so callers cannot resize the icon, and a null description
            // marks it as decorative.
            Icon(
                imageVector = icon,
                contentDescription = contentDescription,
                modifier = Modifier.size(24.dp),
                tint = tint
            )
        }
    }
}
