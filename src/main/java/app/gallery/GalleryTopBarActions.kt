/*
 * Builds the gallery top bar's action buttons and switches between two sets on selectionMode.
 * Outside selection it shows search, a sort dropdown opened through menuExpanded, and a refresh
 * button gated by isRefreshing. In selection mode it keeps local dialog state. The copy button and
 * the folder chip pass that state to GalleryClickHandler, and the folder dialog's result goes to
 * copyFiles or moveFiles on the view model.
 */
package app.gallery

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Top bar actions of the gallery screen: search, sort and refresh normally,
 * move and select-all while items are being selected.
 */
@Composable
internal fun RowScope.GalleryTopBarActions(
    viewModel: GalleryViewModel,
    color: Color,
    selectionMode: State<Boolean>,
    menuExpanded: MutableState<Boolean>,
    selectedItems: State<Set<String>>,
    isRefreshing: State<Boolean>,
) {
    if (!selectionMode.value) {
        IconButton(onClick = GalleryActionHandler(viewModel, 14)) {
            // The icon takes the colour as its packed bits, converted from ULong to Long, and is
            // invoked directly with the current composer.
            SearchIcon(color.value.toLong()).invoke(currentComposer, 0)
        }
        Box {
            // The same menuExpanded flag is also passed to SortMenuContent, so the menu content
            // shares it.
            IconButton(onClick = { menuExpanded.value = true }) {
                SortIcon(color.value.toLong()).invoke(currentComposer, 0)
            }
            DropdownMenu(
                expanded = menuExpanded.value,
                onDismissRequest = { menuExpanded.value = false },
            ) {
                // Collecting sortOrderState as State makes the menu recompose whenever the view
                // model emits a new sort order.
                SortMenuContent(viewModel, color, viewModel.sortOrderState.collectAsState(), menuExpanded)
            }
        }
        // Refresh runs in viewModelScope, so leaving composition does not cancel it. The button
        // stays disabled while isRefreshing is true, which blocks a second launch.
        IconButton(onClick = { viewModel.viewModelScope.launch { GalleryRefresher(viewModel).refresh() } }, enabled = !isRefreshing.value) {
            RefreshOrProgressIndicator(color.value.toLong(), isRefreshing).invoke(currentComposer, 0)
        }
    } else {
        // These remembered states belong to the selection branch only. When selection mode ends
        // they are forgotten, and they restart as closed and MOVE.
        val showMoveDialog = remember { mutableStateOf(false) }
        val operation = remember { mutableStateOf(FileOperation.MOVE) }
        if (showMoveDialog.value) {
            CreateOrSelectFolderDialog(
                { showMoveDialog.value = false },
                { destinationPath ->
                    showMoveDialog.value = false
                    // The dialog is hidden first. COPY calls copyFiles, and any other operation
                    // calls moveFiles.
                    if (operation.value == FileOperation.COPY) viewModel.copyFiles(destinationPath, null) else viewModel.moveFiles(destinationPath, null)
                },
                operation.value,
            )
        }
        // Both this button and the folder chip hand the same operation and showMoveDialog states
        // to GalleryClickHandler. They differ only in the last argument.
        IconButton(onClick = GalleryClickHandler(selectedItems, operation, showMoveDialog, 0)) { Icon(Icons.Default.ContentCopy, contentDescription = "Copy") }
        Surface(
            onClick = GalleryClickHandler(selectedItems, operation, showMoveDialog, 1),
            modifier = Modifier.padding(end = 8.dp),
            shape = MaterialTheme.shapes.small,
            color = color.copy(alpha = 0.15f),
        ) {
            AddFolderButtonContent(color)()
        }
        Surface(
            onClick = GalleryActionHandler(viewModel, 16),
            modifier = Modifier.padding(end = 8.dp),
            shape = MaterialTheme.shapes.small,
            color = color,
        ) {
            SelectAllChipContent()
        }
    }
}
