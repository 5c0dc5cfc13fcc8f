/*
 * Draws a full-width padded label that uses the supplied highlight colour when highlighting is on
 * and a fixed fallback colour otherwise.
 */
package app.viewer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors

@Composable
internal fun HighlightLabel(highlight: AppColors, label: String) {
    // The fallback is hard-coded, so it does not come from the highlight palette.
    Text(
        text = label,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
        color = if (highlight.isHighlighted) highlight.highlightColor else Color(0xFFBF360C),
        style = MaterialTheme.typography.labelMedium
    )
}
