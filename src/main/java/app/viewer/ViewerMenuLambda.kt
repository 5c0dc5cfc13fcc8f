/*
 * Builds the spreadsheet viewer's top-bar actions and the overflow menu behind them.
 * ExcelViewerTopBarActions shows edit icons only for a loaded, error-free workbook, then always
 * places an overflow button whose DropdownMenu hosts ExcelViewerMenuItems. Both read the shared
 * ExcelViewerUiState and write the caller's MutableState flags, which the caller observes. Click
 * handlers are built inside remember, keyed on what they capture.
 */
package app.viewer

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import app.media.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Top bar actions: undo, redo and save while a sheet is loaded, followed by the overflow menu.
@Composable
fun RowScope.ExcelViewerTopBarActions(
    controller: SheetViewModel,
    focusManager: FocusManager,
    uiState: State<ExcelViewerUiState>,
    menuExpanded: MutableState<Boolean>,
    selectionState: MutableState<String>,
    overflowState: MutableState<Boolean>,
    context: Context,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    flagState: MutableState<Boolean>,
) {
    // Edit icons appear only while a workbook is loaded, no load is running and there is no error;
    // the overflow box below is shown in every state.
    if (uiState.value.workbook != null && !uiState.value.isLoading && uiState.value.errorMessage == null) {
        // Undo is enabled only when canUndo holds and isSaving is false; redo below follows the
        // same rule with canRedo.
        IconButton(
            onClick = remember(controller) { EditorActionHandler(controller, 0) },
            enabled = uiState.value.canUndo && !uiState.value.isSaving,
        ) {
            ExcelUndoIcon(uiState)()
        }
        IconButton(
            onClick = remember(controller) { EditorActionHandler(controller, 1) },
            enabled = uiState.value.canRedo && !uiState.value.isSaving,
        ) {
            RedoIconContent(uiState)()
        }
        // Save is enabled by unsaved changes or a pending edit alone, e.g. hasPendingEdit true
        // with nothing else changed, but never while a save is running.
        IconButton(
            onClick = remember(focusManager, controller) { CellActionHandler(focusManager, controller, 0) },
            enabled = (uiState.value.hasUnsavedChanges() || uiState.value.hasPendingEdit) && !uiState.value.isSaving,
        ) {
            SaveOrProgressIcon(uiState)()
        }
    }
    Box {
        IconButton(
            onClick = remember { StateToggleAction(menuExpanded, 9) },
            content = ExcelViewerComposables.overflowIcon,
        )
        // Visibility follows menuExpanded; both the button and dismissal go through
        // StateToggleAction, each remembered once with no keys.
        DropdownMenu(
            expanded = menuExpanded.value,
            onDismissRequest = remember { StateToggleAction(menuExpanded, 10) },
        ) {
            ExcelViewerMenuItems(
                controller, uiState, menuExpanded, selectionState, overflowState,
                focusManager, context, scope, snackbarHostState, flagState
            )
        }
    }
}

// Overflow menu content: sheet actions while a sheet is loaded, then document actions.
@Composable
fun ColumnScope.ExcelViewerMenuItems(
    controller: SheetViewModel,
    uiState: State<ExcelViewerUiState>,
    menuExpanded: MutableState<Boolean>,
    selectionState: MutableState<String>,
    overflowState: MutableState<Boolean>,
    focusManager: FocusManager,
    context: Context,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    flagState: MutableState<Boolean>,
) {
    // Sheet actions need only a workbook, not the isLoading and error checks used for the top bar
    // icons.
    if (uiState.value.workbook != null) {
        DropdownMenuItem(
            text = ExcelViewerComposables.firstSheetActionText,
            onClick = remember(controller) { ViewerActionHandler(controller, menuExpanded, 0) },
        )
        DropdownMenuItem(
            text = ExcelViewerComposables.secondSheetActionText,
            onClick = remember(controller) { ViewerActionHandler(controller, menuExpanded, 1) },
        )
        DropdownMenuItem(
            text = ExcelViewerComposables.thirdSheetActionText,
            onClick = remember(controller) { ViewerActionHandler(controller, menuExpanded, 2) },
        )
        // The handler reads activeSheetName when clicked, not when composed, so the selection
        // starts at the sheet active at that moment.
        DropdownMenuItem(
            text = ExcelViewerComposables.sheetDialogActionText,
            onClick = remember(uiState) { { menuExpanded.value = false; selectionState.value = uiState.value.activeSheetName; overflowState.value = true } },
        )
        // This item exists only while hasUnsavedChanges is true.
        if (uiState.value.hasUnsavedChanges()) {
            DropdownMenuItem(
                text = ExcelViewerComposables.unsavedSheetActionText,
                onClick = remember(controller) { ViewerActionHandler(controller, menuExpanded, 3) },
            )
        }
        HorizontalDivider()
    }
    // Copying file into a local val lets the null check smart-cast it, and the click lambdas
    // capture this value.
    val document = uiState.value.file
    if (document != null) {
        // Export needs both a file and a loaded workbook; the remember keys rebuild the action
        // when any captured value changes.
        if (uiState.value.workbook != null) {
            DropdownMenuItem(
                text = ExcelViewerComposables.documentActionText,
                onClick = remember(focusManager, uiState, controller, document, context, scope) {
                    ExportSheetsAction(
                        focusManager, controller, document, context,
                        menuExpanded, uiState, scope, snackbarHostState
                    )
                },
                leadingIcon = ExcelViewerComposables.documentActionIcon,
            )
        }
        // showSnackbar suspends, so any message the open callback passes back is shown from a
        // coroutine launched in scope.
        DropdownMenuItem(
            text = ExcelViewerComposables.fileActionText,
            onClick = remember(context, document, scope) {
                { menuExpanded.value = false; FileUtils.openFile(context, document) { scope.launch { snackbarHostState.showSnackbar(it) } } }
            },
            leadingIcon = ExcelViewerComposables.fileActionIcon,
        )
        // Every item closes the menu before acting; this one just sets flagState for the caller to
        // react to.
        DropdownMenuItem(
            text = ExcelViewerComposables.dialogActionText,
            onClick = remember { { menuExpanded.value = false; flagState.value = true } },
            leadingIcon = ExcelViewerComposables.dialogActionIcon,
        )
    }
}
