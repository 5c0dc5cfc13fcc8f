package app.viewer

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.unit.Dp

class SlideTileRow(
    val items: List<Any>,
    val showAddTile: Boolean,
    val columnCount: Int,
    val tileWidth: Dp,
    val onTileClick: (Any) -> Unit,
    val onAddClick: () -> Unit,
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        val slideKey = i2.t(12)
        val count = items.size
        // Lazy list keys must be unique, so slideKey has to give each item a distinct key. All
        // slides share one content type.
        scope.items(
            count = count,
            key = { index -> slideKey(items[index]) },
            contentType = { null },
            itemContent = ThumbnailItem(
                items = items,
                columnCount = columnCount,
                tileWidth = tileWidth,
                onTileClick = onTileClick,
            ),
        )
        // The add tile always comes after every slide. Its fixed key must not match any slide key.
        if (showAddTile) {
            scope.item(
                key = "add_slide_tile",
                content = PptThumbnailItem(
                    tileWidth = tileWidth,
                    onAddClick = onAddClick,
                ),
            )
        }
    }
}
