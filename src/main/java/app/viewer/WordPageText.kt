/*
 * Renders a word document page's body text at the font size and line height given by the sheet
 * dimensions. When the document is empty it shows a placeholder instead.
 */
package app.viewer

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.ui.TextUnitCalls

@Composable
internal fun WordPageText(
    text: AnnotatedString, metrics: WordSheetDimensions,
    colors: WordViewerPalette, empty: Boolean, monospace: Boolean,
) {
    // The empty flag replaces the given text with "(Empty document)" and switches to the
    // placeholder colour. Font size and line height come from metrics, and monospace picks the
    // fixed-width font family.
    Text(
        text = if (empty) AnnotatedString("(Empty document)") else text,
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = metrics.bodyMinHeightDp.dp),
        style = MaterialTheme.typography.bodyLarge.copy(
            color = if (empty) colors.sheetPlaceholderText.color else colors.sheetText.color,
            fontSize = TextUnitCalls.unpack(metrics.bodyFontSize),
            fontFamily = if (monospace) FontFamily.Monospace else FontFamily.Default,
            lineHeight = TextUnitCalls.unpack(metrics.bodyLineHeight),
        ),
    )
}
