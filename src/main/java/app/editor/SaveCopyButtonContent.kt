/*
 * Draws a bold "Save as Copy" label in a color fixed at construction; invoke takes a RowScope so
 * an instance can fill a row's content.
 */
package app.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal class SaveCopyButtonContent(
    val textColor: Color
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = "Save as Copy",
            color = textColor,
            fontWeight = FontWeight.Bold
        )
    }
}
