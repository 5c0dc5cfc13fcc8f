/*
 * Animates the list to index idx and silently ignores any index outside allItems.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyListState

suspend fun ScrollToItem(
    idx: Int,
    allItems: List<Any>,
    listState: LazyListState
) {
    if (idx < 0 || idx >= allItems.size) return

    listState.animateScrollToItem(idx)
}
