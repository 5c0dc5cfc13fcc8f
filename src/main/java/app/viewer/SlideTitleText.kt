/*
 * Produces a full-width composable for one slide's title, with a placeholder when the title has no
 * visible characters.
 */
package app.viewer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import app.model.PptSlide

@Suppress("FunctionName")
internal fun SlideTitleText(
    slide: PptSlide,
    textStyle: TextStyle,
    textColor: Color,
): @Composable () -> Unit = {
        val title = slide.title.trim().ifEmpty { "Untitled Slide" }
        // A blank title is shown as an italic placeholder
        val shouldItalicizeTitle = slide.title.isBlank()
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            style = if (shouldItalicizeTitle) {
                // This branch is reached only for blank titles. trim() and isBlank() use the same
                // Kotlin whitespace test, so a title of "   " shows "Untitled Slide" in italics. A
                // title of " Intro " shows "Intro" with textStyle unchanged.
                textStyle.copy(
                    color = textColor,
                    fontStyle = FontStyle.Italic
                )
            } else {
                textStyle
            },
        )
    }
