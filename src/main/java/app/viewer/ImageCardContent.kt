/*
 * Draws a rounded black card at 80% opacity with an 8dp shadow and 16dp outer padding, holding the
 * zoom indicator driven by the shared alpha state.
 */
package app.viewer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun AnimatedVisibilityScope.ImageCardContent(
    alpha: MutableFloatState
) {
    Surface(
        modifier = Modifier.Companion.padding(16.dp),
        shape = RoundedCornerShape(16.dp),
        color = Color.Companion.Black.copy(alpha = 0.8f),
        shadowElevation = 8.dp
    ) {
        // The trailing () calls whatever ZoomIndicator(alpha) returns, so the indicator is drawn
        // inside the card.
        ZoomIndicator(alpha)()
    }
}
