package app.viewer

import com.obrolor.mediaoptimizer.data.document.DocumentPaginator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class PageLoadUpdater(
    private val viewModel: DocumentEditorViewModel,
    private val path: String,
    private val pages: List<Int?>,
    private val reload: Boolean,
    private val offset: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Pagination runs before the state update, because update may re-run its lambda on
        // contention.
        val paginated = viewModel.paginateAsync(path, pages, reload)
        val idx = DocumentPaginator.findPageIndexForOffset(paginated, offset)
        viewModel.state.update { expect ->
            if (expect.documentId != path) {
                // Another document is open by now; only clear the flag.
                expect.copy(isPaginating = false)
            } else {
                // The offset's page becomes both current and focused; bumping the nonce makes a
                // repeat focus on the same index still count as a change.
                expect.copy(
                    currentPages = paginated, currentPageIndex = idx,
                    pageScrollOffset = 0, focusedPageIndex = idx,
                    pageFocusNonce = expect.pageFocusNonce + 1L,
                    isPaginating = false
                )
            }
        }
    }
}
