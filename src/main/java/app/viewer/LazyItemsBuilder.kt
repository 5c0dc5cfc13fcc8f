/*
 * Adds one lazy-list item per page, keyed "$title#$page" (title "Report", page 3 gives
 * "Report#3"), and renders each with PdfPageItem using the current state.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

class LazyItemsBuilder(
    private val itemCountState: State<PdfViewerUiState>,
    private val title: String,
    private val index: Int,
    private val items: ViewerViewModel,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        val state = itemCountState
        // The count is read when the list content is built, so a change to pageCount only shows
        // after recomposition.
        scope.items(
            count = state.value.pageCount,
            key = { page -> "$title#$page" },
            itemContent = { page -> PdfPageItem(index, items, state)(this, page) }
        )
    }
}
