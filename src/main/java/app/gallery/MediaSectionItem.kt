/*
 * Wraps a month's files in a MonthHeader, passing through their count, the timestamp and the
 * current selection state.
 */
package app.gallery

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.model.MediaFile

/**
 * Renders a month section header as a grid item.
 */
@Composable
internal fun LazyGridItemScope.MediaSectionItem(
    title: String,
    media: List<MediaFile>,
    timestamp: Long,
    selectedItems: Set<MediaFile>,
    isSelectionMode: Boolean,
    onClick: (Any?) -> Unit
) {
    // Remembered on onClick and media, so a new TaggedCallback is built only when either of them
    // changes.
    val stableOnMediaClick = remember(onClick, media) { TaggedCallback(0, onClick, media) }
    MonthHeader(
        title = title,
        count = media.size,
        timestamp = timestamp,
        sectionFiles = media,
        selectedItems = selectedItems,
        isSelectionMode = isSelectionMode,
        false,
        onMediaClick = stableOnMediaClick,
    )
}
