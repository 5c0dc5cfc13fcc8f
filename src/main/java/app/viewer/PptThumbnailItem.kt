/*
 * Renders one clickable thumbnail as a lazy list item. It has a fixed width, a height set by zoom,
 * and AddSlideButtonContent inside, and it runs onClick when tapped.
 */
package app.viewer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

class PptThumbnailItem(private val zoom: Float, private val onClick: () -> Unit) {
    @Composable
    operator fun invoke(content: LazyItemScope) {
        Surface(
            modifier = Modifier
                .width(86.dp)
                .aspectRatio(zoom.coerceIn(0.4f, 3.0f))
                .shadow(8.dp)
                .clickable(onClick = onClick),
            shape = RoundedCornerShape(8.dp),
            color = PptChromePalette.thumbnailSurface,
            border = BorderStroke(1.dp, PptChromePalette.thumbnailBorder.copy(alpha = 0.5f)),
            content = { AddSlideButtonContent() }
        )
    }
}
