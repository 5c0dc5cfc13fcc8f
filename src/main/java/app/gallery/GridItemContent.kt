/*
 * Renders one grid cell by looking up the media file at the index and binding each of its four
 * callbacks to that file with an action id. It then passes the file, its selection state and a
 * computed deleted flag to DocumentListItem.
 */
package app.gallery

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.model.MediaFile

class GridItemContent(
    private val items: List<MediaFile>,
    private val searchQuery: String,
    private val deletedItemIds: Set<String>,
    private val selectedItems: Set<MediaFile>,
    private val isSelectionMode: Boolean,
    private val onItemClick: (MediaFile) -> Unit,
    private val onItemLongClick: (MediaFile) -> Unit,
    private val onDragStart: (MediaFile) -> Unit,
    private val onDragEnd: (MediaFile) -> Unit,
    private val categoryOffset: Int
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, or this throws IndexOutOfBoundsException.
        val file = items[index]

        // Each grid variant binds its callbacks to its own range of action ids
        val offset = if (categoryOffset == 0) 0 else 6

        // Keying remember on callback and file keeps the same wrapper across recompositions until
        // either changes. Ids run from offset to offset plus 3, for example 6 to 9 when
        // categoryOffset is nonzero.
        val onClick = remember(onItemClick, file) { InvokeArgAction(onItemClick, file, offset) }
        val onLongClick = remember(onItemLongClick, file) { InvokeArgAction(onItemLongClick, file, offset + 1) }
        val onDragStartAction = remember(onDragStart, file) { InvokeArgAction(onDragStart, file, offset + 2) }
        val onDragEndAction = remember(onDragEnd, file) { InvokeArgAction(onDragEnd, file, offset + 3) }

        // A file shows as deleted only with a non-blank query, its id in deletedItemIds, and a
        // name unequal to the trimmed query ignoring case; query " a.jpg " keeps a file named
        // "A.JPG" undeleted.
        DocumentListItem(
            item = file,
            isSelected = selectedItems.contains(file),
            isSelectionMode = isSelectionMode,
            isDeleted = searchQuery.isNotBlank() && file.id in deletedItemIds && !file.name.equals(
                searchQuery.trim(),
                ignoreCase = true
            ),
            onClick = onClick,
            onLongClick = onLongClick,
            onDragStart = onDragStartAction,
            onDragEnd = onDragEndAction
        )
    }
}
