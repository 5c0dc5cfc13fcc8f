/*
 * Draws one slide thumbnail as a lazy-list item: a card whose width follows the zoom, with a small
 * number badge over its bottom-left corner. The slide comes from items by index, and it counts as
 * selected only when that index equals selectedIndex, which changes the badge colours.
 */
package app.viewer

import app.viewer.PptWorkspaceUi.selectedTint
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.model.PptSlide

class ThumbnailItem (
    val items: List<PptSlide>,
    val selectedIndex: Int,
    val zoom: Float,
    val onItemClick: (Int) -> Unit
) {
    @Composable
    operator fun invoke(parent: LazyItemScope, index: Int) {
        // get throws IndexOutOfBoundsException when index is outside items, so the list must cover
        // every index the lazy list asks for.
        var slide=items.get(index)
        val selected = index == selectedIndex
        // Zoom is clamped to 0.4..3 and the width is then clamped to 58..132 dp. For example, zoom
        // 0.5 gives 35, raised to 58; zoom 1 gives 70; zoom 2 gives 140, lowered to 132.
        val z = zoom.coerceIn(0.4f, 3f)
        val thumbWidth = (70f * z).coerceIn(58f, 132f)
        Box(modifier = Modifier.width(thumbWidth.dp)) {
            // Remembering on onItemClick and index keeps one click lambda per slot until either of
            // them changes.
            val onClick: () -> Unit = remember(onItemClick, index) { { onItemClick(index) } }
            SlideThumbnailCard(
                slide = slide,
                selected = selected,
                zoom = z,
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
            )
            // Box draws its children in order, so this badge sits on top of the card.
            Surface(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(4.dp),
                shape = RoundedCornerShape(4.dp),
                color = if (selected) selectedTint else Color.Black.copy(
                    alpha = 0.62f
                ),
            ) {
                Text(
                    text = if (slide.isHidden) "${slide.slideNumber} hidden" else "${slide.slideNumber}",
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 1.dp),
                    color = if (selected) Color.Black else Color.White,
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1,
                )
            }
        }
    }
}
