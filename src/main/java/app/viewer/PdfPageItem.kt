/*
 * Renders one lazy-list PDF page card. It passes the page count and render version from the viewer
 * state, plus a page loader that is remembered per view model and pageIndex.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class PdfPageItem(
    private val pageIndex: Int,
    private val viewerModel: ViewerViewModel,
    private val uiState: State<PdfViewerUiState>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val pageCount = uiState.value.pageCount
        // The loader is keyed by the constructor's pageIndex, while the card receives the index
        // argument. The loader is rebuilt only when viewerModel or pageIndex changes.
        val pageLoader = remember(viewerModel, pageIndex) { SheetPageLoader(viewerModel, pageIndex) }
        PdfPageCard(
            pageIndex = index,
            pageCount = pageCount,
            version = uiState.value.pageRenderVersion,
            renderPage = pageLoader,
        )
    }
}
