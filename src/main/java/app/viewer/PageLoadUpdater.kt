/*
 * Paginates the text for path, then writes the pages into the editor state, as a block run in a
 * coroutine. It awaits paginateAsync, maps offset to a page index, then updates the state flow in
 * one step, applying the pages only if currentText still equals path.
 */
package app.viewer

import com.obrolor.mediaoptimizer.data.document.DocumentPaginator
import com.obrolor.mediaoptimizer.data.document.DocumentTextSpan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class PageLoadUpdater(
    private val viewModel: DocumentEditorViewModel,
    private val path: String,
    private val pages: List<DocumentTextSpan>,
    private val reload: Boolean,
    private val offset: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val paginated = viewModel.paginateAsync(path, pages, reload)
        // The index is found before the update because update may rerun its lambda on contention,
        // so the lambda should stay cheap.
        val idx = DocumentPaginator.findPageIndexForOffset(paginated, offset)
        viewModel.state.update { expect ->
            if (expect.currentText != path) {
                // The text changed meanwhile; only clear the flag.
                expect.copy(isPaginating = false)
            } else {
                // Both page indices jump to idx and scroll resets to 0; the nonce increment makes
                // the new state differ even when idx equals the old index.
                expect.copy(
                    pages = paginated, currentPageIndex = idx,
                    currentPageScrollOffset = 0, activeEditPageIndex = idx,
                    pageFocusNonce = expect.pageFocusNonce + 1L,
                    isPaginating = false
                )
            }
        }
    }
}
