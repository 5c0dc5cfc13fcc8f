/*
 * Draws one editable page as a full-width box at least the theme's minimum body height, holding a
 * hint text when the page slice is empty and a text field showing fieldValue. Hint and field share
 * the body font size, line height and font family (monospace or default) and differ only in color.
 * Edits pass through a SelectionCallback built from onValueChange, the page index and
 * focusedState, so the caller owns the text and feeds the updated fieldValue back in.
 */
package app.viewer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.ui.TextUnitCalls
import app.editor.SelectionCallback
import com.obrolor.mediaoptimizer.data.document.DocumentPageSlice

@Composable
fun PageEditorContent(
    theme: WordSheetDimensions,
    pageSlice: DocumentPageSlice,
    pageIndex: Int,
    document: DocumentEditorUiState,
    monospace: Boolean,
    palette: WordViewerPalette,
    focusRequester: FocusRequester,
    textColor: Color,
    fieldValue: TextFieldValue,
    focusedState: MutableState<TextRange?>,
    onValueChange: (Int, String, Int, Int) -> Unit
) {
    // TopStart alignment puts hint and field at the same top-left corner; the hint is drawn first,
    // so the field lies over it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = theme.bodyMinHeightDp.dp),
        contentAlignment = Alignment.TopStart
    ) {
        if (pageSlice.text.isEmpty()) {
            val placeholder = when {
                // Only the first page of a fully empty document gets the start prompt; an empty
                // page at index 1 while page 0 has text shows the empty-page hint.
                pageIndex == 0 && document.currentText.isEmpty() -> "Start typing your document..."
                else -> "Empty page — tap to type..."
            }
            Text(
                placeholder,
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = palette.sheetPlaceholderText.color,
                    fontSize = TextUnitCalls.unpack(theme.bodyFontSize),
                    fontFamily = if (monospace) {
                        FontFamily.Monospace
                    } else {
                        FontFamily.Default
                    },
                    lineHeight = TextUnitCalls.unpack(theme.bodyLineHeight)
                )
            )
        }
        // The focusRequester lets callers move keyboard focus onto this page's field.
        val pageFieldModifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = theme.bodyMinHeightDp.dp)
            .focusRequester(focusRequester)
        val bodyStyle = MaterialTheme.typography.bodyLarge.copy(
            color = palette.sheetText.color,
            fontSize = TextUnitCalls.unpack(theme.bodyFontSize),
            fontFamily = if (monospace) FontFamily.Monospace else FontFamily.Default,
            lineHeight = TextUnitCalls.unpack(theme.bodyLineHeight)
        )
        // Keyed on its three inputs, so recompositions reuse one callback and a new one is built
        // only when the state, handler or page index changes.
        val pageCallback = remember(focusedState, onValueChange, pageIndex) {
            SelectionCallback(onValueChange, pageIndex, focusedState)
        }

        // The field is controlled: its text changes only after the caller passes a new fieldValue.
        BasicTextField(
            value = fieldValue,
            onValueChange = pageCallback,
            modifier = pageFieldModifier,
            textStyle = bodyStyle,
            cursorBrush = SolidColor(textColor)
        )
    }
}
