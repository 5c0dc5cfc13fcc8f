/*
 * Draws one lazy-list page as a preview paper sheet card. It combines the page at the given index
 * with the payload's title, the paper size's name, and the stored size, colour and theme values.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.media.DocumentPrintPayload
import app.media.DocumentPrinter
import app.media.PageInfo
import app.media.PaperSize

/**
 * Sizes are held as raw Float values and colours as Long values, and they are only wrapped into Dp
 * and Color when the card is drawn.
 */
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
    private val style: WordViewerPalette,
    private val item: DocumentPrintPayload,
    private val options: PaperSize
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items, or the list lookup throws.
        val info = items[index]
        val title = item.documentTitle
        val paper = DocumentPrinter.paperName(options)
        // Colours are rebuilt from their Long bits through toULong, so each Long must hold a
        // packed Compose colour value.
        PdfPreviewPaperSheetCard(
            title,
            paper,
            info,
            item.isMonospace,
            Dp(width),
            Dp(height),
            Dp(padding),
            Dp(cornerRadius),
            Dp(elevation),
            Color(background.toULong()),
            Color(contentColor.toULong()),
            Color(borderColor.toULong()),
            style.isDarkTheme
        )
    }
}
