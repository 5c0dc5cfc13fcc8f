/*
 * Composes one page of the read-mode document and is invoked once per page with its index, slice
 * and sheet dimensions. The page's text and spans become styled text shown inside WordSheetCard.
 * The word-count caption appears only on the first page, and a page-break separator follows every
 * page but the last.
 */
package app.viewer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.obrolor.mediaoptimizer.data.document.DocumentPageSlice

/**
 * Read mode — one [wordSheetCard] per page plus a page-break divider
 * between cards.
 */
internal class WordPageReadViewLambda(
    private val pages: List<DocumentPageSlice>,
    private val title: String,
    private val wordCount: Int,
    private val options: WordViewerPalette,
    private val highlighted: Boolean,
) : @Composable (Int, DocumentPageSlice, WordSheetDimensions) -> Unit {
    @Composable
    override fun invoke(
        pageIndex: Int,
        page: DocumentPageSlice,
        dims: WordSheetDimensions,
    ) {
        val text = page.text
        val spans = page.spans
        // A blank page counts as an empty document only when it is the sole page; an empty string
        // always does.
        val isEmptyDoc = text.isEmpty() || (pages.size == 1 && text.isBlank())
        val annotated = remember(text, spans) {
            buildStyledText(text, spans)
        }
        WordSheetCard(
            title,
            page,
            if (pageIndex == 0 && wordCount > 0) {
                "$wordCount words"
            } else {
                ""
            },
            dims,
            options,
        ) {
            WordPageReadContent(annotated, dims, options, isEmptyDoc, highlighted)
        }
        // With three pages lastIndex is 2, so separators follow pages 0 and 1 only.
        if (pageIndex < pages.lastIndex) {
            WordPageBreakSeparator(page, dims.scaledPageWidthDp.dp, options)
        }
    }
}
