/*
 * Draws the zoom pill as a black surface at 70% alpha with 20dp corners and 16dp outer padding.
 * Its body comes from ZoomPercentLabel, built from the shared progress state.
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

/** Content shown inside AnimatedVisibility: the zoom label on a translucent rounded surface. */
@Composable
fun AnimatedVisibilityScope.PillVisibilityContent(progress: MutableFloatState) {
    Surface(
        modifier = Modifier.padding(16.dp),
        shape = RoundedCornerShape(20.dp),
        color = Color.Black.copy(alpha = 0.7f)
    ) {
        // The composable that asContent returns is called at once, inside the Surface.
        ZoomPercentLabel(progress).asContent()()
    }
}
