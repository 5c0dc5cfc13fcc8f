/*
 * Supplies the PDF viewer's top-bar actions: zoom-out and zoom-in buttons, then an overflow button
 * that opens a dropdown menu. One menuExpanded state is shared by the pieces: the overflow button
 * sets it true, dismissing the menu sets it false, and it is handed to each menu item's click
 * handler. The menu items come from ViewerOverlayDropdown, which reads the file from uiState and
 * adds no items until a file is set. Print, Share and Open with get the context, coroutine scope
 * and snackbar host, Save to Downloads goes through onMenuAction, and Details gets the showDetails
 * state.
 */
package app.viewer

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material.icons.filled.ZoomOut
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import app.compression.ui.PdfActionRunner
import app.editor.DialogResetAction
import app.gallery.ClickCallback
import app.model.MediaFile
import kotlinx.coroutines.CoroutineScope

/**
 * Reads uiState.value during composition, so a change to pageCount, zoomScale, file or
 * isDownloading recomposes these actions; viewModel is used only by the two zoom buttons.
 */
@Composable
fun RowScope.PdfTopBarActions(
    viewModel: DocumentViewModel2,
    uiState: State<PdfViewerUiState>,
    menuExpanded: MutableState<Boolean>,
    context: Context,
    scope: CoroutineScope,
    onMenuAction: (MediaFile) -> Unit,
    snackbarHostState: SnackbarHostState,
    showDetails: MutableState<Boolean>
) {
    val pageCount = uiState.value.pageCount
    
    // With a pageCount of zero neither zoom button is shown, and only the overflow menu remains.
    if (pageCount > 0) {
        // Enabled only while zoomScale is above 1f, so at exactly 1.0 the button is greyed out;
        // ZoomStepAction gets the view model and 0 here, and 1 for zoom in.
        IconButton(
            onClick = { ZoomStepAction(viewModel, 0).invoke() },
            enabled = uiState.value.zoomScale > 1f,
        ) {
            Icon(Icons.Filled.ZoomOut, contentDescription = "Zoom out")
        }
        // Enabled only below 4f, so a scale of 4.0 blocks further zoom-in from this button.
        IconButton(
            onClick = { ZoomStepAction(viewModel, 1).invoke() },
            enabled = uiState.value.zoomScale < 4f,
        ) {
            Icon(Icons.Filled.ZoomIn, contentDescription = "Zoom in")
        }
    }
    
    // The DropdownMenu is anchored to this Box, so it opens from the overflow button's position.
    Box(contentAlignment = Alignment.TopStart) {
        IconButton(onClick = { menuExpanded.value = true }) {
            Icon(Icons.Filled.MoreVert, contentDescription = "Menu")
        }
        // Whether the menu is open depends only on menuExpanded; tapping outside it runs
        // onDismissRequest, which sets the state back to false.
        DropdownMenu(
            expanded = menuExpanded.value,
            onDismissRequest = { menuExpanded.value = false },
        ) {
            // menuExpanded is passed down so that the item click handlers receive it as well.
            ViewerOverlayDropdown(
                uiState = uiState,
                context = context,
                scope = scope,
                onMenuAction = onMenuAction,
                menuExpanded = menuExpanded,
                snackbarHostState = snackbarHostState,
                showDetails = showDetails
            )
        }
    }
}

/**
 * The overflow menu's items once the file is known: Print, Save to Downloads ([onMenuAction],
 * disabled while a download runs), Share, Open with and Details; each closes the menu first.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ColumnScope.ViewerOverlayDropdown(
    uiState: State<PdfViewerUiState>,
    context: Context,
    scope: CoroutineScope,
    onMenuAction: (MediaFile) -> Unit,
    menuExpanded: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    showDetails: MutableState<Boolean>
) {
    // Without a file the early return adds no items, although the menu itself can still open.
    val file = uiState.value.file ?: return
    // PdfActionRunner is cast to a plain click lambda; unlike the other actions it also receives
    // uiState.
    DropdownMenuItem(
        text = { Text("Print") },
        onClick = PdfActionRunner(context, file, menuExpanded, uiState, scope, snackbarHostState) as () -> Unit,
        leadingIcon = { Icon(Icons.Filled.Print, contentDescription = null) },
    )
    // Disabled while isDownloading is true, so another save cannot start while one is running;
    // ClickCallback gets 1 as its last argument.
    DropdownMenuItem(
        text = { Text("Save to Downloads") },
        onClick = ClickCallback(onMenuAction, file, menuExpanded, 1),
        enabled = !uiState.value.isDownloading,
        leadingIcon = { Icon(Icons.Filled.Download, contentDescription = null) },
    )
    // Share and Open with both use DocumentActionRunnable with the same inputs, and differ only in
    // the last argument, 2 here versus 3.
    DropdownMenuItem(
        text = { Text("Share") },
        onClick = DocumentActionRunnable(context, file, menuExpanded, scope, snackbarHostState, 2),
        leadingIcon = { Icon(Icons.Filled.Share, contentDescription = null) },
    )
    HorizontalDivider()
    DropdownMenuItem(
        text = { Text("Open with") },
        onClick = DocumentActionRunnable(context, file, menuExpanded, scope, snackbarHostState, 3),
        leadingIcon = openInNewIcon,
    )
    // Details gets no file; it hands menuExpanded and showDetails to DialogResetAction along with
    // 7.
    DropdownMenuItem(
        text = { Text("Details") },
        onClick = DialogResetAction(menuExpanded, showDetails, 7) as () -> Unit,
        leadingIcon = infoIcon,
    )
}

/**
 * These icon lambdas are built once at file level and reused on every recomposition of the menu.
 */
@Suppress("UNCHECKED_CAST")
private val openInNewIcon = composableLambdaInstance(-994334156, false, OpenInNewIconContent.INSTANCE) as @Composable () -> Unit

@Suppress("UNCHECKED_CAST")
private val infoIcon = composableLambdaInstance(91023669, false, InfoIconContent.INSTANCE) as @Composable () -> Unit
