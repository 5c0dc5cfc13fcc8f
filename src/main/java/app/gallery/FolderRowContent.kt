/*
 * Draws one full-width folder row: a tinted folder icon followed by the folder's name in the
 * palette's primary text colour, medium weight, bodyLarge style.
 */
package app.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors

internal class FolderRowContent(private val iconTint: Color,private val folder: FolderChoice,private val colors: AppColors) : @Composable () -> Unit {
    @Composable
    override fun invoke() { Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),horizontalArrangement = Arrangement.spacedBy(12.dp),verticalAlignment = Alignment.CenterVertically,) {
            // A null contentDescription leaves the icon out of accessibility, so the row is
            // announced by the name text alone.
            Icon(imageVector = Icons.Default.Folder,contentDescription = null,tint = iconTint,)
            Text(text = folder.name,color = colors.textPrimary,fontWeight = FontWeight.Medium,style = MaterialTheme.typography.bodyLarge,)
        } }
}
