/*
 * Fills a row-scoped button with a folder icon and the label "Allow All Files Access", separated
 * by a fixed gap.
 */
package app.gallery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.AllowAllFilesButtonContent() {
    // The icon has no content description, so the label text is the only thing announced; the icon
    // is 18dp, with an 8dp gap before the label.
    Icon(Icons.Default.FolderOpen, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(modifier = Modifier.width(8.dp))
    Text("Allow All Files Access")
}
