/*
 * Draws a compact, single-line delete entry: an outline trash icon followed by the given label,
 * laid out in a padded row. Both the icon and the text are tinted with the palette's errorText
 * color, which marks the entry as a removal action.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun ExcelSelectionDeleteItem(
    colors: ExcelThemePalette,
    label: String
) {
    Row(
        modifier = Modifier.padding(horizontal = 9.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The label also serves as the icon's content description, so accessibility services
        // announce the same text that is shown.
        Icon(
            imageVector = Icons.Default.DeleteOutline,
            contentDescription = label,
            modifier = Modifier.size(15.dp),
            tint = colors.errorText
        )
        // maxLines = 1 keeps the row one line tall, so a long label is cut off instead of
        // wrapping.
        Text(
            text = label,
            color = colors.errorText,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
