/*
 * Shows a page body for reading: a full-width box at least as tall as the sheet's minimum body
 * height. Inside, WordPageText sits in a selection container so its text can be selected and
 * copied. The palette and both flags go to WordPageText unchanged.
 */
package app.viewer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

@Composable
internal fun WordPageReadContent(
    text: AnnotatedString,
    sheetDimensions: WordSheetDimensions,
    palette: WordViewerPalette,
    selectionActive: Boolean,
    formattingRuler: Boolean
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = sheetDimensions.bodyMinHeightDp.dp),
        contentAlignment = Alignment.TopStart
    ) {
        SelectionContainer {
            WordPageText(
                text,
                sheetDimensions,
                palette,
                selectionActive,
                formattingRuler
            )
        }
    }
}
