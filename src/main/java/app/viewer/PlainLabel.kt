/*
 * Draws a full-width label in the palette's label colour, with medium label typography and 12 by 8
 * dp padding.
 */
package app.viewer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors

@Composable
internal fun PlainLabel(colors: AppColors, label: String) {
    Text(label, color = colors.labelColor, style = MaterialTheme.typography.labelMedium, modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp))
}
