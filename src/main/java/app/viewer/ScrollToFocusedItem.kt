/*
 * Scrolls the list to the active edit page, clamped into range, then requests focus there; returns
 * early while pageFocusNonce is not positive or the list is empty.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester

suspend fun ScrollToFocusedItem(
    viewModel: DocumentEditorUiState,
    items: List<*>,
    listState: LazyListState,
    focusRequesters: Map<Int, FocusRequester>
) {
    if (viewModel.pageFocusNonce <= 0L || items.isEmpty()) return
    // With 5 items, an index of 7 becomes 4.
    val target = viewModel.activeEditPageIndex.coerceIn(0, items.lastIndex)
    listState.animateScrollToItem(target)
    val requester = focusRequesters[target]
    // An IllegalStateException from requestFocus is ignored, leaving focus unchanged.
    try {
        requester?.requestFocus()
    } catch (_: IllegalStateException) {
    }
}
