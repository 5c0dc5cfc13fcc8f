/*
 * Draws one folder row: a tinted icon tile, the folder's name and a summary line, and a trailing
 * overflow button that opens that folder's menu. folderNameState is shared by every row and holds
 * the id of the folder whose menu is open. Setting it to a row's id opens that row's menu.
 * Dismissing the menu clears it to null. So at most one menu is open at a time. The other state
 * holders are not read here and are only forwarded into the menu content.
 */
package dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors
import app.media.formatFileSize
import app.model.MediaFolder as Folder

@Composable
fun FolderItemContent(
    color: androidx.compose.ui.graphics.Color,
    encrypted: Boolean,
    folder: Folder,
    folderColors: AppColors,
    folderNameState: MutableState<String?>,
    passwordState: MutableState<*>,
    confirmState: MutableState<*>,
    errorState: MutableState<*>,
    visibleState: MutableState<*>,
    menuExpandedState: MutableState<*>
) {
    Row(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the icon and texts all width left over after the menu box, keeping the
        // button at the row's end.
        Row(
            modifier = androidx.compose.ui.Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 40dp rounded tile uses the folder color at 10% alpha behind a full-strength
            // icon, and the icon shows a locked variant when encrypted.
            Surface(
                modifier = androidx.compose.ui.Modifier.size(40.dp),
                shape = RoundedCornerShape(8.dp),
                color = color.copy(alpha = 0.10f)
            ) {
                dashboard.FolderIcon(locked = encrypted, tint = color)()
            }
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = folder.name,
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Bold,
                    color = folderColors.textPrimary
                )
                // Encrypted folders show only the item count, since no size is formatted for them.
                // For example, 3 files gives "Encrypted • 3 items", or unencrypted "3 items • "
                // followed by formatFileSize of totalSize.
                Text(
                    text = if (encrypted) "Encrypted • ${folder.fileCount} items" else "${folder.fileCount} items • ${formatFileSize(folder.totalSize)}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = folderColors.textSecondary
                )
            }
        }

        Box(contentAlignment = Alignment.TopStart) {
            // The click lambda is remembered per folder and writes this folder's id into the
            // shared state, which opens this row's menu.
            IconButton(onClick = remember(folder) { { folderNameState.value = folder.id } }) {
                Slot(dashboard.MoreOptionsIcon(color.value.toLong()))
            }
            // Expanded is derived by comparing ids, so opening another row's menu closes this one
            // without extra bookkeeping.
            DropdownMenu(
                expanded = folderNameState.value == folder.id,
                onDismissRequest = { folderNameState.value = null }
            ) {
                // Each state holder is forwarded to the menu in parameter order.
                FolderMenuContent(
                    folder = folder,
                    showExtraActions = encrypted,
                    renameState = folderNameState,
                    encryptState = passwordState,
                    decryptState = confirmState,
                    linkState = errorState,
                    unlinkState = visibleState,
                    deleteState = menuExpandedState
                )
            }
        }
    }
}
