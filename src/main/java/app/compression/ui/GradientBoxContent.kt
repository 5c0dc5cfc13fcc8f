/*
 * Draws a small decorative bar, 48 by 4 dp, filled with a horizontal gradient from the theme's
 * primary colour to its secondary colour.
 */
package app.compression.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors

/** A short, thin horizontal bar filled with a start-to-end gradient of [colors]. */
@Composable
internal fun gradientBoxContent(colors: AppColors) {
    // Padding comes before the size, so the 12 dp sits outside the bar and the layout takes 4 +
    // 2×12 = 28 dp of height. A 2 dp corner radius is half the 4 dp height, which fully rounds
    // both ends.
    Box(
        modifier = Modifier
            .padding(vertical = 12.dp)
            .width(48.dp)
            .height(4.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(Brush.horizontalGradient(listOf(colors.primary, colors.secondary)))
    )
}
