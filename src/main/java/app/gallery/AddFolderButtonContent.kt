/*
 * Draws the inside of an add-folder button as a Compose lambda: a 16 dp folder icon and a bold "+
 * Folder" label side by side, both tinted with the color given to the constructor. Because the
 * class implements the composable function type, an instance can be passed straight into any
 * @Composable () -> Unit slot, such as a button's content.
 */
package app.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class AddFolderButtonContent(private val color: Color) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // The padding gives the label room inside its container, and spacedBy puts 4 dp between
        // the icon and the text.
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The description lets screen readers announce the icon, even though the text beside
            // it also names the action.
            Icon(
                imageVector = Icons.Filled.CreateNewFolder,
                contentDescription = "Add Folder",
                modifier = Modifier.size(16.dp),
                tint = color
            )
            Text(
                text = "+ Folder",
                color = color,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}
