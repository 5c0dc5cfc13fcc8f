/*
 * Debounced repagination: after a 160 ms wait it paginates a snapshot of the editor's text and
 * spans, then merges the pages into uiState only if neither changed meanwhile. On a match it
 * stores the pages, recomputes which page holds the selection offset and clears isPaginating; when
 * that page differs from before, it jumps there and increments pageScrollRequest. A stale result
 * leaves the state untouched.
 */
package app.viewer

import com.obrolor.mediaoptimizer.data.document.DocumentPaginator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class UpdatePageIndexCoroutine(
    val viewModel: DocumentEditorViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // If the coroutine is cancelled during this delay, no pagination runs.
        delay(160L)
        val snapshot = viewModel.uiState.value
        val text = snapshot.text
        val plainText = DocumentEditorViewModel.isPlainTextFormat(snapshot.document?.type)
        val spans = snapshot.spans
        val pages = viewModel.paginate(text, spans, plainText)
        // Apply the new pages only if the content did not change while paginating
        viewModel.uiState.update { state ->
            if (state.text == text && state.spans == spans) {
                val pageIndex = DocumentPaginator.findPageIndexForOffset(pages, state.selectionOffset)
                val pageChanged = pageIndex != state.selectionPageIndex
                state.copy(
                    pages = pages,
                    currentPageIndex = if (pageChanged) {
                        pageIndex
                    } else {
                        // The current page is kept but clamped to the new page count, so with 3
                        // pages index 5 becomes 2; with zero pages the upper bound is coerced to
                        // 0.
                        state.currentPageIndex.coerceIn(0, (pages.size - 1).coerceAtLeast(0))
                    },
                    selectionPageIndex = pageIndex,
                    pageScrollRequest = if (pageChanged) state.pageScrollRequest + 1L else state.pageScrollRequest,
                    isPaginating = false,
                )
            } else {
                state
            }
        }
    }
}
