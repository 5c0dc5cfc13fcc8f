/*
 * Renders the thumbnail for the file at index in items, marks it selected when selectedItems
 * contains it, and binds per-file click callbacks.
 */
package app.gallery

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.model.MediaFile

@Composable
internal fun LazyGridItemScope.MediaGridItems(
    items: List<MediaFile>,
    index: Int,
    selectedItems: Set<MediaFile>,
    selectionMode: Boolean,
    onItemClick: (MediaFile) -> Unit,
    onItemLongClick: (MediaFile) -> Unit
) {
    // index must lie within items, or this throws IndexOutOfBoundsException.
    val file = items[index]
    val isSelected = selectedItems.contains(file)

    // Cache the click lambdas per file
    val onClick = remember(onItemClick, file) { { onItemClick(file) } }
    val onLongClick = remember(onItemLongClick, file) { { onItemLongClick(file) } }

    MediaThumbnail(
        file = file,
        isSelected = isSelected,
        isSelectionMode = selectionMode,
        onClick = onClick,
        onLongClick = onLongClick
    )
}
