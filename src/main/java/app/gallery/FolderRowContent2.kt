/*
 * Draws a header row with a folder icon and a bold label on the left and a close button on the
 * right, all tinted with accentColor. The label comes straight from the caller and is shown as is.
 * Pressing close calls viewModel.navigateToFolder() with no arguments, and the icon's content
 * description labels that action as clearing the directory filter. The row keeps no state of its
 * own, so every change it causes goes through the view model.
 */
package app.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun FolderRowContent2(
    label: String,
    accentColor: Color,
    viewModel: GalleryViewModel
) {
    // SpaceBetween pushes the icon and label group to the start and the close button to the far
    // end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The inner row keeps the icon and label together with an 8dp gap between them.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Icon(
                imageVector = Icons.Default.Folder,
                contentDescription = "Folder",
                tint = accentColor,
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = label,
                color = accentColor,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
        }
        // The size modifier shrinks the button to 24dp so that it fits the padded row alongside
        // the 20dp folder icon.
        IconButton(
            onClick = { viewModel.navigateToFolder() },
            modifier = Modifier.size(24.dp)
        ) {
            Icon(
                Icons.Default.Close,
                contentDescription = "Clear dir filter",
                tint = accentColor)
        }
    }
}
