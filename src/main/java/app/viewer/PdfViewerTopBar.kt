package app.viewer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import app.compression.model.AppColors

/** The PDF viewer's file actions, run by [DocumentViewModel2.handleFileAction]. */
enum class ViewerAction(val label: String) {
    PRINT("Print"), SAVE_TO_DOWNLOADS("Save to Downloads"), SHARE("Share"), OPEN_WITH("Open with"),
}

/** Title (file name, page count), back, and the overflow menu of file actions and Details. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PdfViewerTopBar(
    fileName: String?,
    pageCount: Int,
    colors: AppColors,
    showMenu: Boolean,
    onBack: () -> Unit,
    onShowMenu: () -> Unit,
    onDismissMenu: () -> Unit,
    onShowDetails: () -> Unit,
    onShowMessage: (String) -> Unit,
    onAction: (ViewerAction) -> Unit,
) {
    TopAppBar(
        title = {
            Column {
                Text(fileName ?: "PDF Reader", maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleMedium)
                if (pageCount > 0) Text("$pageCount pages", color = colors.textSecondary, style = MaterialTheme.typography.labelSmall)
            }
        },
        navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } },
        actions = {
            Box {
                IconButton(onClick = onShowMenu) { Icon(Icons.Filled.MoreVert, contentDescription = "Menu") }
                DropdownMenu(expanded = showMenu, onDismissRequest = onDismissMenu) {
                    ViewerAction.entries.forEach { action ->
                        DropdownMenuItem(text = { Text(action.label) }, onClick = {
                            onDismissMenu()
                            if (fileName == null) onShowMessage("The PDF is still loading") else onAction(action)
                        })
                    }
                    DropdownMenuItem(text = { Text("Details") }, onClick = { onDismissMenu(); onShowDetails() })
                }
            }
        },
    )
}
