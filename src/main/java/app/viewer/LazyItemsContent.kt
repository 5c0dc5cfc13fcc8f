/*
 * Fills a lazy list with one row per page. Each call builds a single LazyItemContent from all the
 * constructor values, then registers items.size rows that each draw through it by index. Row keys
 * combine the paper size name with the page number, so they stay stable while pages move but
 * change when the paper size does.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyListScope
import app.ui.ItemKeyProvider
import cleanup.ui.ListIndexAccessor
import app.media.DocumentPrintPayload
import app.media.PaperSize
import app.media.PageInfo

class LazyItemsContent(
    private val width: Float,
    private val height: Float,
    private val padding: Float,
    private val cornerRadius: Float,
    private val elevation: Float,
    private val background: Long,
    private val contentColor: Long,
    private val borderColor: Long,
    private val items: List<PageInfo>,
    private val theme: WordViewerPalette,
    private val colors: DocumentPrintPayload,
    private val viewState: PaperSize,
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        val content = LazyItemContent(
            width,
            height,
            padding,
            cornerRadius,
            elevation,
            background,
            contentColor,
            borderColor,
            items,
            theme,
            colors,
            viewState,
        )
        // Compose requires distinct keys, so pageNumber must not repeat within items. For example,
        // paper size name X with page 3 yields "X:3".
        scope.items(
            count = items.size,
            key = ItemKeyProvider(11, { page: PageInfo -> "${viewState.name}:${page.pageNumber}" }, items),
            contentType = ListIndexAccessor(items, 9),
            itemContent = { index -> with(content) { invoke(index) } },
        )
    }
}
