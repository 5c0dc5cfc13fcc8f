/*
 * Lays out one editable page of a paginated document. It registers a focus requester for the page
 * and builds the page's styled text. It also maps the document-wide selection into page-local
 * offsets. Only the page whose index matches the active edit page gets a real selection and
 * composition; every other page shows a collapsed selection at 0. The page is drawn as a sheet
 * with an editor inside, with the word-count label on the first page only and a break separator
 * after each page but the last.
 */
package app.viewer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.obrolor.mediaoptimizer.data.document.DocumentPageSlice

@Composable
internal fun WordPageSlot(
    pageIndex: Int,
    slice: DocumentPageSlice,
    dims: WordSheetDimensions,
    documentKey: String,
    focusRequesters: MutableMap<Int, FocusRequester>,
    searchState: DocumentEditorUiState,
    wordCount: Int,
    colors: WordViewerPalette,
    pages: List<DocumentPageSlice>,
    selection: MutableState<TextRange?>,
    highlighted: Boolean,
    pageStartOffset: Color,
    onSelect: (Int, String, Int, Int) -> Unit
) {
    // Reuses a requester already in the shared map for this index, so the map and this page hold
    // the same instance.
    val focusRequester = remember(documentKey, pageIndex) {
        focusRequesters.getOrPut(pageIndex) { FocusRequester() }
    }
    // The entry is written on entering composition and removed when the page leaves it or the
    // document key or index changes, so pages that are no longer shown drop out of the map.
    DisposableEffect(documentKey, pageIndex) {
        focusRequesters[pageIndex] = focusRequester
        onDispose { focusRequesters.remove(pageIndex) }
    }
    // Rebuilt only when the page's text or spans change.
    val annotated = remember(slice.text, slice.spans) {
        buildStyledText(slice.text, slice.spans)
    }
    val isActivePage = pageIndex == searchState.activeEditPageIndex
    // Subtracts the page start and clamps to the page text; with startOffset 500 and 120
    // characters, a selection of 480..530 becomes 0..30.
    val selectionRange = if (isActivePage) {
        TextRange(
            (searchState.selectionStart - slice.startOffset).coerceIn(0, slice.text.length),
            (searchState.selectionEnd - slice.startOffset).coerceIn(0, slice.text.length)
        )
    } else {
        TextRange.Zero
    }
    // The stored composition is only used while it still fits inside this page's text.
    val composition = if (isActivePage) {
        selection.value?.takeIf {
            it.start in 0..slice.text.length && it.end in 0..slice.text.length
        }
    } else {
        null
    }
    val value = TextFieldValue(annotated, selectionRange, composition)
    val title = searchState.file?.name ?: ""
    val wordsLabel = if (pageIndex == 0) "$wordCount words" else null
    WordPageFrame(title, slice, wordsLabel, dims, colors) {
        PageEditorContent(
            dims,
            slice,
            pageIndex,
            searchState,
            highlighted,
            colors,
            focusRequester,
            pageStartOffset,
            value,
            selection,
            onSelect
        )
    }
    // No separator follows the last page.
    if (pageIndex < pages.lastIndex) {
        WordPageBreakSeparator(slice, dims.pageWidth, colors)
    }
}

/** The edit page view's sheet: the paper holding the sheet layout with its margins, header and footer. */
@Composable
private fun WordPageFrame(title: String, slice: DocumentPageSlice, wordsLabel: String?, dims: WordSheetDimensions, colors: WordViewerPalette, content: @Composable () -> Unit) =
    WordSheetSurface(dims, colors) { WordSheetCardContent(dims, colors, content, title, wordsLabel, slice) }
