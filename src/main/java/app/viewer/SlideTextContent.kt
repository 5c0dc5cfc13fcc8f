/*
 * Shows the given text at full width, ending overflow with an ellipsis, and picks between the
 * caller's style and a subdued italic variant.
 */
package app.viewer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextOverflow
import app.model.PptSlide

@Composable
private fun SlideTextContent(
    slide: PptSlide,
    text: String,
    textStyle: TextStyle,
    subduedTextColor: Color,
) {
    // Blank content is shown subdued and in italics
    val resolvedStyle = if (!slide.notes.isBlank()) {
        // The choice depends on slide.notes, not on the text argument: non-blank notes keep
        // textStyle as given, while blank or whitespace-only notes swap in the subdued colour and
        // italics.
        textStyle
    } else {
        textStyle.copy(
            color = subduedTextColor,
            fontStyle = FontStyle.Italic,
        )
    }
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        style = resolvedStyle,
        overflow = TextOverflow.Ellipsis,
    )
}
