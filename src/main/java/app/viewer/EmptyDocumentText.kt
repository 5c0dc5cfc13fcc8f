/*
 * Shows the placeholder line "(Empty document)" across the full width, with 16dp padding, for a
 * document that has no text to render.
 */
package app.viewer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compression.model.AppColors

internal class EmptyDocumentText(private val settings: AppColors) {
    @Composable
    fun Content() {
        val baseStyle = MaterialTheme.typography.bodyLarge
        val fontFamily = FontFamily.Monospace
        val textColor = this.settings.textPrimary
        // Copies the theme's bodyLarge style so size and weight follow the theme. Monospace, a
        // fixed 24sp line height and the AppColors primary text color override it.
        val textStyle = baseStyle.copy(fontFamily = fontFamily, lineHeight = 24.sp, color = textColor)
        Text(
            text = "(Empty document)",
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            style = textStyle
        )
    }
}
