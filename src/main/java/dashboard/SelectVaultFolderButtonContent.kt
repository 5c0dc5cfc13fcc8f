/*
 * Supplies the inside of the "Select vault folder" button: an 18dp folder icon, an 8dp gap and the
 * label.
 */
package dashboard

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

object SelectVaultFolderButtonContent {
    @Composable
    operator fun RowScope.invoke() {
        Icon(
            Icons.Default.FolderOpen,
            contentDescription = null,
            modifier = Modifier.Companion.size(18.dp)
        )
        Spacer(Modifier.Companion.width(8.dp))
        Text("Select vault folder")
    }
}
