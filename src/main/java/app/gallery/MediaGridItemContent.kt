/*
 * Shows a date subheader for one grid group: its key, its item count, its total size and which of
 * its items are selected.
 */
package app.gallery

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.model.MediaFile

class MediaGridItemContent(val key: String, val items: List<MediaFile>, val sizes: LinkedHashMap<String, Long>, val selection: Set<MediaFile>, val selectable: Boolean, val onClick: (List<MediaFile>) -> Unit, val kind: Int) {
    @Composable
    operator fun invoke(item: LazyGridItemScope) {
        // A key missing from sizes shows a size of 0. The onClick callback receives the group's
        // items for toggling.
        DateSubHeader(
            key,
            items.size,
            sizes[key] ?: 0L,
            items,
            selection,
            selectable,
            onClick,
        )
    }
}
