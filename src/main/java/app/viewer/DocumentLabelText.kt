/*
 * Draws one label line across the full available width. It is inset 12dp at the sides and 6dp top
 * and bottom, and uses the medium label type style in the palette's label colour.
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
internal fun DocumentLabelText(palette: AppColors, label: String) =
    Text(
        label,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp),
        style = MaterialTheme.typography.labelMedium,
        color = palette.labelText,
    )
