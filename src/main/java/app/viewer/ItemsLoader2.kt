/*
 * Paginates a document payload for one paper size and publishes the pages into the editor state.
 * Short texts paginate on the caller's context and long ones on the holder's pagination
 * dispatcher. The result is applied in a compare-and-set retry loop.
 */
package app.viewer

import app.media.DocumentPrintPayload
import app.media.DocumentPrinter
import app.media.PaperSize
import kotlinx.coroutines.withContext

internal class ItemsLoader2(
    private val item: DocumentPrintPayload,
    private val stateHolder: DocumentEditorViewModel,
    private val query: PaperSize
) {
    suspend fun load() {
        // Long documents are paginated on the pagination dispatcher
        val list = if (item.text.length < 20000) {
            DocumentPrinter.paginate(
                text = item.text,
                spans = item.spans,
                paperSize = query,
                isMonospace = item.isMonospace
            )
        } else {
            withContext(stateHolder.paginationDispatcher) {
                DocumentPrinter.paginate(
                    text = item.text,
                    spans = item.spans,
                    paperSize = query,
                    isMonospace = item.isMonospace
                )
            }
        }
        val state = stateHolder.state
        do {
            val value = state.value
            var next = value
            // Pages are applied only while the preview is open for this same paper size, so a
            // result for a stale size is dropped and the unchanged state is set back.
            if (value.isPdfPreviewVisible && value.pdfPreviewPaperSize == query) {
                var lastIndex = list.size - 1
                // An empty page list gives -1, and clamping it to 0 keeps the coerceIn range
                // valid; with 3 pages, a stored index of 5 becomes 2.
                if (lastIndex < 0) {
                    lastIndex = 0
                }
                next = value.copy(
                    pdfPreviewPages = list,
                    isPdfPreviewLoading = false,
                    pdfPreviewCurrentPageIndex = value.pdfPreviewCurrentPageIndex.coerceIn(0, lastIndex)
                )
            }
        } while (!state.compareAndSet(value, next))
    }
}
