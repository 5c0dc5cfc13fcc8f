/*
 * Renders the body of the spreadsheet viewer's Scaffold; the class implements a composable
 * function of the Scaffold's PaddingValues so an instance can be passed directly as Scaffold
 * content. Each composition reads state.value and picks one view, checking in order: a loading
 * spinner, the error state, or the editing layout of formula bar, ribbon, header-selection bar,
 * optional empty-sheet banner and grid. Every callback is built inside remember around the shared
 * actions object and focus or haptic helpers, so the same handler objects are kept across
 * recompositions and user input flows back through actions.
 */
package app.viewer

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.TextButton
import app.model.CellCoord

/**
 * Scaffold content of the Excel viewer screen.
 *
 * Depending on [state] it shows:
 * 1. a loading indicator,
 * 2. the error state,
 * 3. the formula bar, quick ribbon, cell editor and spreadsheet grid.
 */
class ExcelViewerScreenContent(
    val state: State<ExcelViewerUiState>,
    val context: Context,
    val dataSource: kotlinx.coroutines.CoroutineScope,
    val onDismiss: () -> Unit,
    val palette: ExcelThemePalette,
    val snackbarHostState: SnackbarHostState,
    val focusRequester: FocusRequester,
    val actions: SheetViewModel,
    val focusManager: FocusManager,
    val hapticFeedback: HapticFeedback,
    val expandedState: MutableState<Any?>
) : @Composable (PaddingValues) -> Unit {
    /**
     * Called by Compose with the Scaffold's insets, which are applied as padding so no content
     * sits under the app bars.
     */
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart,
        ) {
            // Branch order sets priority: loading wins even when an error is present, an error
            // hides any loaded sheet, and with no loading, no error and no activeRow nothing is
            // drawn.
            when {
                state.value.isLoading -> {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        CircularProgressIndicator(color = ExcelColors.brandGreen)
                        Text(
                            text = "Opening spreadsheet...",
                            color = palette.textSecondary,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }

                // The non-null check here is what lets the message be read with a non-null
                // assertion below.
                state.value.errorMessage != null -> {
                    // Retry is offered only when state.value.file is non-null, while the retry
                    // callback reloads from actions.editText and does nothing if that is null. The
                    // remember keys are state, context and dataSource, so the lambda is rebuilt
                    // only when one of those instances changes.
                    ExcelErrorState(
                        isPasswordProtected = state.value.isPasswordProtected,
                        message = state.value.errorMessage!!,
                        canRetry = state.value.file != null,
                        onRetry = remember(state, context, dataSource) {
                            { actions.editText?.let { actions.load(it) }; Unit }
                        },
                        onClose = onDismiss,
                        modifier = Modifier.align(Alignment.Center),
                    )
                }

                // Entered only with a non-null activeRow; the later activeRow read with a non-null
                // assertion relies on this check.
                state.value.activeRow != null -> {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The formula bar shows the whole selected range as an A1-style reference,
                        // while selection carries the header selection, which may be null.
                        val selectLabel = state.value.selectedRange.toA1Reference()
                        val selectedCell = state.value.headerSelection
                        val formula = state.value.formulaBarText
                        val isEditing = state.value.isEditingCell
                        // The lambda forwarding typed text to actions.updateFormulaInput is wired
                        // to onInputChange. The handler built on the next line with argument 2
                        // becomes onCommit.
                        val onCancel = remember(actions) { { text: String -> actions.updateFormulaInput(text) } }
                        val onConfirm = remember(actions) { EditorActionHandler(actions, 2) }
                        // This CellActionHandler, built with argument 2, serves as the formula
                        // bar's onCancel; a second one built with argument 3 is later handed to
                        // the grid.
                        val onNavigate = remember(focusManager, actions) { CellActionHandler(focusManager, actions, 2) }

                        ExcelFormulaBar(
                            cellReference = selectLabel,
                            selection = selectedCell,
                            input = formula,
                            isEditing = isEditing,
                            focusRequester = focusRequester,
                            onInputChange = onCancel,
                            onCommit = onConfirm,
                            onCancel = onNavigate,
                        )

                        val currentSheet = state.value.activeRow
                        // A single cell counts as filled by the formula bar text; a range by any non-empty or formula cell
                        val hasCellData = if (state.value.selectedRange.isSingleCell) {
                            // For a single cell the check costs nothing, because the formula bar
                            // already holds that cell's text.
                            state.value.formulaBarText.isNotEmpty()
                        } else {
                            // normalize orders the corners, so a drag from row 3, column 2 to row
                            // 1, column 0 scans rows 1..3 and columns 0..2. The nested any stops
                            // at the first cell with a non-empty raw value or a formula, and cells
                            // for which getCell returns null count as empty. With no sheet, the
                            // result falls back to the formula bar text.
                            currentSheet?.let { spreadsheet ->
                                val range = state.value.selectedRange.normalize()
                                (range.minRow..range.maxRow).any { row ->
                                    (range.minCol..range.maxCol).any { col ->
                                        spreadsheet.getCell(row, col)?.let { cell ->
                                            cell.rawValue.isNotEmpty() || cell.isFormula
                                        } ?: false
                                    }
                                }
                            } ?: state.value.formulaBarText.isNotEmpty()
                        }

                        // Built with ActionKind.EnterSelectedCell and the shared focusRequester.
                        // The grid's double-click handler is built the same way but with
                        // EditSelectedCell.
                        val onFormatToggle = remember(actions) { FocusRequestAction(actions, focusRequester, ActionKind.EnterSelectedCell) }
                        val onBold = remember(actions) { EditorActionHandler(actions, 3) }
                        val onItalic = remember(actions) { EditorActionHandler(actions, 4) }
                        val onAlign = remember(actions) { EditorActionHandler(actions, 5) }
                        val onColor = remember(actions) { EditorActionHandler(actions, 6) }

                        // hasCellData is passed as canUndo, so that ribbon control is enabled only
                        // when the selection holds content. The zoom shown is the state's
                        // zoomScale.
                        ExcelQuickRibbon(
                            zoom = state.value.zoomScale,
                            canUndo = hasCellData,
                            onInsertFunction = onFormatToggle,
                            onUndo = onBold,
                            onZoomOut = onItalic,
                            onZoomIn = onAlign,
                            onResetZoom = onColor,
                        )

                        // Shown only while a header selection exists, expanding and fading in on
                        // appear and shrinking and fading out on disappear.
                        AnimatedVisibility(
                            visible = state.value.headerSelection != null,
                            enter = expandVertically() + fadeIn(),
                            exit = shrinkVertically() + fadeOut(),
                        ) {
                            // AnimatedVisibility keeps composing this content during the exit
                            // animation after headerSelection has turned null. The early return
                            // skips the bar in that window instead of dereferencing null.
                            val currentCell = state.value.headerSelection ?: return@AnimatedVisibility
                            val cellContent = state.value.formulaBarText
                            // The bar's close button calls this listener with the selection's
                            // startIndex.
                            val onDismissDialog = remember(focusManager, actions) { FocusClearListener(focusManager, actions, 1) }
                            val onSaveCell = remember(actions) { EditorActionHandler(actions, 7) }
                            val onToggleBold = remember(actions) { EditorActionHandler(actions, 8) }
                            val onToggleItalic = remember(actions) { EditorActionHandler(actions, 9) }
                            val onToggleUnderline = remember(actions) { EditorActionHandler(actions, 10) }
                            val onUpdateColor = remember(actions) { EditorActionHandler(actions, 11) }
                            val onUpdateAlign = remember(actions) { EditorActionHandler(actions, 12) }

                            ExcelCellEditorDialog(
                                selectedCell = currentCell,
                                content = cellContent,
                                onDismiss = onDismissDialog,
                                onSave = onSaveCell,
                                onToggleBold = onToggleBold,
                                onToggleItalic = onToggleItalic,
                                onToggleUnderline = onToggleUnderline,
                                onUpdateColor = onUpdateColor,
                                onUpdateAlign = onUpdateAlign,
                            )
                        }

                        val currentActiveSheet = state.value.activeRow!!
                        // The banner appears only for a sheet with no cells, and its add-row
                        // button reuses an EditorActionHandler built with argument 7, the same
                        // argument as the header bar's save handler.
                        if (currentActiveSheet.cells.isEmpty()) {
                            val canUndo = state.value.canUndo
                            val onReset = remember(actions) { EditorActionHandler(actions, 7) }
                            ExcelEmptySheetBanner(
                                canEdit = canUndo,
                                onAddRow = onReset,
                            )
                        }

                        // A plain cell click passes the tapped coordinate straight to
                        // actions.selectCell.
                        val onNavigateDirection = remember(state, actions) { { coord: CellCoord -> actions.selectCell(coord) } }
                        val onRequestFocus = remember(actions) { FocusRequestAction(actions, focusRequester, ActionKind.EditSelectedCell) }
                        // Both SelectionGestureLambda instances take the same focusManager and
                        // actions and differ only in the last argument: 0 goes to onRangeSelected
                        // and 1 to onFillApplied.
                        val onDrawSelection = remember(focusManager, actions) { SelectionGestureLambda(focusManager, actions, 0) }
                        val onDrawHeaders = remember(focusManager, actions) { SelectionGestureLambda(focusManager, actions, 1) }
                        val onCellInteraction = remember(focusManager, actions) { CellActionHandler(focusManager, actions, 3) }
                        // Row and column header clicks get separate FocusClearListener instances,
                        // built with arguments 1 and 2.
                        val onInteractionStart = remember(focusManager, actions) { FocusClearListener(focusManager, actions, 1) }
                        // Both long-press handlers share the constructor's expandedState and
                        // haptic helper: argument 0 serves row headers and 1 serves column
                        // headers. expandedState is not a remember key, so a new MutableState
                        // passed in later would not reach these cached handlers.
                        val onContextMenuTrigger = remember(focusManager, hapticFeedback, actions) { LongPressMenuLambda(focusManager, hapticFeedback, actions, expandedState, 0) }
                        val onInteractionStart2 = remember(focusManager, actions) { FocusClearListener(focusManager, actions, 2) }
                        val onContextMenuTrigger2 = remember(focusManager, hapticFeedback, actions) { LongPressMenuLambda(focusManager, hapticFeedback, actions, expandedState, 1) }

                        // Grid size comes from gridRows and gridCols in state rather than from the
                        // sheet's cells. weight(1f) gives the grid all height left in the Column
                        // after the bars above it.
                        ExcelSpreadsheetGrid(
                            sheet = currentActiveSheet,
                            rowCount = state.value.gridRows,
                            columnCount = state.value.gridCols,
                            activeCell = state.value.selectedCell,
                            selectionRange = state.value.selectedRange,
                            headerSelection = state.value.headerSelection,
                            zoom = state.value.zoomScale,
                            onCellClick = onNavigateDirection,
                            onCellDoubleClick = onRequestFocus,
                            onRangeSelected = onDrawSelection,
                            onFillApplied = onDrawHeaders,
                            onClearHeaderSelection = onCellInteraction,
                            onRowHeaderClick = onInteractionStart,
                            onRowHeaderLongPress = onContextMenuTrigger,
                            onColumnHeaderClick = onInteractionStart2,
                            onColumnHeaderLongPress = onContextMenuTrigger2,
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                        )
                    }
                }

                else -> {}
            }
        }
    }

}

/** The older screen's bar over a header selection: the selected content and its style actions. */
@Composable
internal fun ExcelCellEditorDialog(
    selectedCell: ExcelHeaderSelection,
    content: String,
    onDismiss: (Int) -> Unit,
    onSave: () -> Unit,
    onToggleBold: () -> Unit,
    onToggleItalic: () -> Unit,
    onToggleUnderline: () -> Unit,
    onUpdateColor: () -> Unit,
    onUpdateAlign: () -> Unit,
) {
    // A single full-width row with children centered vertically and 8dp horizontal padding.
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) lets the content text take the leftover width, cut to one line so the buttons
        // stay visible.
        Text(content, Modifier.weight(1f), maxLines = 1)
        // The buttons appear in this fixed order, each calling its callback with no arguments.
        // Close is always added last.
        for ((label, action) in listOf("B" to onToggleBold, "I" to onToggleItalic, "U" to onToggleUnderline, "Color" to onUpdateColor, "Align" to onUpdateAlign, "Save" to onSave)) {
            TextButton(onClick = action) { Text(label) }
        }
        // Unlike the other buttons, dismissal reports the header selection's startIndex to the
        // caller.
        TextButton(onClick = { onDismiss(selectedCell.startIndex) }) { Text("Close") }
    }
}
