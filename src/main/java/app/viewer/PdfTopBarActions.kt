package app.viewer

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material.icons.filled.ZoomOut
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun RowScope.PdfTopBarActions(
    viewModel: DocumentViewModel2,
    uiState: State<PdfViewerUiState>,
    menuExpanded: MutableState<Boolean>,
    context: Context,
    scope: CoroutineScope,
    onMenuAction: (String) -> Unit,
    snackbarHostState: SnackbarHostState,
    pendingAction: MutableState<String?>
) {
    val pageCount = uiState.value.pageCount
    
    // Zoom buttons are shown only once the document reports at least one page.
    if (pageCount > 0) {
        // The enabled flags keep the buttons within scale 1 to 4. Zoom out is disabled at 1 or
        // below, and zoom in is disabled at 4 or above.
        IconButton(
            onClick = { ZoomStepAction(viewModel, 0).invoke() },
            enabled = uiState.value.zoomScale > 1f,
        ) {
            Icon(Icons.Filled.ZoomOut, contentDescription = "Zoom out")
        }
        IconButton(
            onClick = { ZoomStepAction(viewModel, 1).invoke() },
            enabled = uiState.value.zoomScale < 4f,
        ) {
            Icon(Icons.Filled.ZoomIn, contentDescription = "Zoom in")
        }
    }
    
    // The Box anchors the DropdownMenu to the overflow button.
    Box(contentAlignment = Alignment.TopStart) {
        IconButton(onClick = { menuExpanded.value = true }) {
            Icon(Icons.Filled.MoreVert, contentDescription = "Menu")
        }
        DropdownMenu(
            expanded = menuExpanded.value,
            onDismissRequest = { menuExpanded.value = false },
        ) {
            // menuExpanded is passed down so menu items can close the dropdown themselves.
            ViewerOverlayDropdown(
                uiState = uiState,
                context = context,
                scope = scope,
                onMenuAction = onMenuAction,
                menuExpanded = menuExpanded,
                snackbarHostState = snackbarHostState,
                pendingAction = pendingAction
            )
        }
    }
}

/**
 * The overflow menu's items: the viewer's actions and Details, each named to [onMenuAction] (kept
 * in [pendingAction]) after the menu closes; before the file is known a snackbar says it is loading.
 */
@Composable
fun ColumnScope.ViewerOverlayDropdown(
    uiState: State<PdfViewerUiState>,
    context: Context,
    scope: CoroutineScope,
    onMenuAction: (String) -> Unit,
    menuExpanded: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    pendingAction: MutableState<String?>
) {
    (ViewerAction.entries.map { it.label } + "Details").forEach { label ->
        DropdownMenuItem(text = { Text(label) }, onClick = {
            menuExpanded.value = false
            if (uiState.value.file == null) scope.launch { snackbarHostState.showSnackbar("The PDF is still loading") }
            else { pendingAction.value = label; onMenuAction(label) }
        })
    }
}
