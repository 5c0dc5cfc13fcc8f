package app.viewer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.media.DocumentPrintPayload
import app.media.DocumentPrinter
import app.media.PageInfo
import app.media.PaperSize

internal class LazyItemContent(
    private val width: Float,
    private val height: Float,
    private val padding: Float,
    private val cornerRadius: Float,
    private val elevation: Float,
    private val background: Long,
    private val contentColor: Long,
    private val borderColor: Long,
    private val items: List<PageInfo>,
    private val style: ThemeColors2,
    private val item: DocumentPrintPayload,
    private val options: PaperSize
) {
    /**
     * Draws one sheet per index. Every sheet shares the same size, colours, title and paper name.
     * Only the page info changes with the index.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must be within items, or this throws.
        val info = items[index]
        val title = item.documentTitle
        val paper = DocumentPrinter.paperName(options)
        pdfPreviewPaperSheetCard(
            title,
            paper,
            info,
            item.isMonospace,
            width,
            height,
            padding,
            cornerRadius,
            elevation,
            background,
            contentColor,
            borderColor,
            style.isDarkTheme
        )
    }
}
