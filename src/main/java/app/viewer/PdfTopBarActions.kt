package app.viewer

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material.icons.filled.ZoomOut
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import kotlinx.coroutines.CoroutineScope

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
            onClick = { viewModel.zoomOut() },
            enabled = uiState.value.zoomScale > 1f,
        ) {
            Icon(Icons.Filled.ZoomOut, contentDescription = "Zoom out")
        }
        IconButton(
            onClick = { viewModel.zoomIn() },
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
