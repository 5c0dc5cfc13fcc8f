/*
 * Adds one lazy-list item per slide, drawn by ThumbnailItem, then a single add-slide tile that
 * calls onAddClick, only when showAddTile is true.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyListScope
import app.model.PptSlide

class SlideTileRow(
    val items: List<PptSlide>,
    val showAddTile: Boolean,
    val columnCount: Int,
    val tileWidth: Float,
    val onTileClick: (Int) -> Unit,
    val onAddClick: () -> Unit,
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        // Items are keyed by slideNumber, so two slides with the same number would produce
        // duplicate keys, which lazy lists reject at runtime.
        val slideKey = { slide: PptSlide -> slide.slideNumber }
        val count = items.size
        scope.items(
            count = count,
            key = { index -> slideKey(items[index]) },
            contentType = { null },
            itemContent = ThumbnailItem(
                items,
                columnCount,
                tileWidth,
                onTileClick,
            ).let { tile -> { index -> tile(this, index) } },
        )
        if (showAddTile) {
            // This string key cannot clash with the Int keys used for the slides.
            scope.item(
                key = "add_slide_tile",
                content = PptThumbnailItem(
                    tileWidth,
                    onAddClick,
                ).let { tile -> { tile(this) } },
            )
        }
    }
}
