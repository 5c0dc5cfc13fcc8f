/*
 * Renders a page's styled text, or an "(Empty document)" placeholder in the placeholder colour,
 * with padding and type size scaled by zoom and font scale.
 */
package app.viewer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun PageBodyText(
    displayTexture: String,
    annotated: AnnotatedString,
    isTxt: Boolean,
    colors: WordViewerPalette,
    zoom: Float,
    fontScale: State<Float>
) {
    // Emptiness is judged on displayTexture rather than annotated, so whitespace-only text shows
    // the placeholder.
    val isEmpty = displayTexture.isBlank()
    val text = if (isEmpty) AnnotatedString("(Empty document)") else annotated
    // At zoom 1.5 the padding is 27 by 30 dp, and at fontScale 1.2 the font is 18 sp with a 27.6
    // sp line height; plain-text files use a monospace family.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(horizontal = (18f * zoom).dp, vertical = (zoom * 20f).dp),
        style = MaterialTheme.typography.bodyLarge.copy(
            color = if (isEmpty) colors.sheetPlaceholderText.color else colors.sheetText.color,
            fontSize = (fontScale.value * 15f).sp,
            fontFamily = if (isTxt) FontFamily.Monospace else FontFamily.Default,
            lineHeight = (fontScale.value * 23f).sp
        )
    )
}
