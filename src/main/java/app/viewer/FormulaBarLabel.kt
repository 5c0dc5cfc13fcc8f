/*
 * Draws a single-line, centered, bold monospace label whose text color comes from the palette and
 * depends on the highlighted flag.
 */
package app.viewer

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun FormulaBarLabel(highlighted: Boolean, colors: ExcelThemePalette, text: String) {
    // Highlighted text uses headerAccentText, otherwise selectedHeaderText; text that does not fit
    // on one line is cut with an ellipsis.
    val color = if (highlighted) colors.headerAccentText else colors.selectedHeaderText
    Text(
        text = text, modifier = Modifier.padding(horizontal = 4.dp, vertical = 6.dp), color = color,
        textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1,
        style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
    )
}
