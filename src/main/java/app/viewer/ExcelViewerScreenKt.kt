/*
 * Renders a spreadsheet viewer and editor in Compose: a scaffold with a top bar, sheet tabs, quick
 * ribbon, formula bar and a scrollable cell grid, all drawn from the uiState flow of a
 * SheetViewModel. User actions leave the composables as callbacks that call view model methods,
 * and the screen redraws from the state it collects again. ExcelViewerScreen keeps the dialog
 * state (exit, rename, header action, insert) in remembered MutableStates, and a header long press
 * leads from headerTarget to headerDialogRequest. The grid holds its own gesture state for drag
 * selection and the fill handle, and one polling coroutine auto-scrolls and maps pointer positions
 * to cells through cellAtPosition. Colors come from rememberExcelThemePalette, which each
 * composable calls for itself.
 */
@file:JvmName("ExcelViewerScreenKt")
@file:JvmMultifileClass

package app.viewer

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Functions
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material.icons.filled.ZoomOut
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.fill.buildFillPlan
import app.model.CellAlignment
import app.model.CellCoord
import app.model.CellRange
import app.model.CellType
import app.model.ExcelCell
import app.model.ExcelFillPlan
import app.model.ExcelSheet
import app.model.Orientation
import app.ui.components.MediaDetailsDialog
import theme.MediaOptoTheme
import kotlinx.coroutines.delay
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Fixed brand and light-theme colors that do not depend on the Material color scheme; the light
 * palette and several accents below read them directly.
 */
internal object ExcelColors {
    val brandGreen = Color(0xFF217346)
    val darkGreen = Color(0xFF185C37)
    val greenTint = Color(0xFFE7F3EC)
    val headerGray = Color(0xFFF3F5F7)
    val gridLineGray = Color(0xFFD8DEE4)
}

/**
 * One resolved set of colors for every part of the grid UI, so composables take fields by role
 * instead of choosing between dark and light values themselves. The headerAccent fields follow the
 * Material primary colors, and the rest are fixed per theme.
 */
data class ExcelThemePalette(
    val isDark: Boolean,
    val scaffoldBg: Color,
    val cellBg: Color,
    val formulaBarBg: Color,
    val ribbonBg: Color,
    val headerBg: Color,
    val gridBorder: Color,
    val selectedTint: Color,
    val selectedHeaderText: Color,
    val headerAccent: Color,
    val onHeaderAccent: Color,
    val headerAccentTint: Color,
    val headerAccentCellTint: Color,
    val headerAccentText: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textMuted: Color,
    val errorText: Color,
    val booleanText: Color,
)

/**
 * Builds the palette for the current theme and caches it across recompositions.
 */
@Composable
internal fun rememberExcelThemePalette(): ExcelThemePalette {
    val isDark = MediaOptoTheme.colors.isDark
    val primary = MaterialTheme.colorScheme.primary
    val onPrimary = MaterialTheme.colorScheme.onPrimary
    val primaryContainer = MaterialTheme.colorScheme.primaryContainer
    val onPrimaryContainer = MaterialTheme.colorScheme.onPrimaryContainer
    /**
     * Keyed on the dark flag and the four scheme colors the palette copies, so a new palette is
     * built only when one of them changes, for example when the dynamic primary color changes.
     */
    return remember(isDark, primary, onPrimary, primaryContainer, onPrimaryContainer) {
        // The dark palette uses fixed dark surfaces and lighter text; only the headerAccent fields
        // come from the Material scheme.
        if (isDark) {
            ExcelThemePalette(
                isDark = true,
                scaffoldBg = Color(0xFF121619),
                cellBg = Color(0xFF191E22),
                formulaBarBg = Color(0xFF1F252A),
                ribbonBg = Color(0xFF1A2025),
                headerBg = Color(0xFF22282E),
                gridBorder = Color(0xFF333B44),
                selectedTint = Color(0xFF1E4430),
                selectedHeaderText = Color(0xFF6EE7B7),
                headerAccent = primary,
                onHeaderAccent = onPrimary,
                headerAccentTint = primaryContainer,
                headerAccentCellTint = primary.copy(alpha = 0.22f),
                headerAccentText = onPrimaryContainer,
                textPrimary = Color(0xFFECEFF1),
                textSecondary = Color(0xFFB0BEC5),
                textMuted = Color(0xFF78909C),
                errorText = Color(0xFFEF9A9A),
                booleanText = Color(0xFF90CAF9),
            )
        } else {
            // The light palette takes its header, grid line and selection colors from ExcelColors.
            ExcelThemePalette(
                isDark = false,
                scaffoldBg = Color(0xFFF8FAFC),
                cellBg = Color.White,
                formulaBarBg = Color.White,
                ribbonBg = Color(0xFFF6F8FA),
                headerBg = ExcelColors.headerGray,
                gridBorder = ExcelColors.gridLineGray,
                selectedTint = ExcelColors.greenTint,
                selectedHeaderText = ExcelColors.darkGreen,
                headerAccent = primary,
                onHeaderAccent = onPrimary,
                headerAccentTint = primaryContainer,
                headerAccentCellTint = primary.copy(alpha = 0.14f),
                headerAccentText = onPrimaryContainer,
                textPrimary = Color(0xFF1F2328),
                textSecondary = Color(0xFF5F6368),
                textMuted = Color(0xFF9AA0A6),
                errorText = Color(0xFFC62828),
                booleanText = Color(0xFF1565C0),
            )
        }
    }
}

/** The axis that the insert dialog opened from a header's long press inserts along. */
internal data class HeaderDialogRequest(val axis: Orientation, val rangeRef: String = "")

// Spreadsheet column label: 0 -> A, 25 -> Z, 26 -> AA.
internal fun columnLetters(index: Int): String {
    /**
     * Negative indexes are not rejected; they fall back to the first column label.
     */
    if (index < 0) return "A"
    val builder = StringBuilder()
    var current = index
    /**
     * Bijective base-26 conversion: each pass emits the lowest letter, then subtracts one after
     * dividing because this system has no zero digit. For 27: 27 % 26 = 1 gives B, then 27 / 26 -
     * 1 = 0 gives A, then 0 / 26 - 1 = -1 stops the loop, and the reversed result is "AB".
     */
    while (current >= 0) {
        // Adds the remainder to the character code of 'A', so remainders 0 to 25 map to A to Z.
        builder.append((current % 26 + 65).toChar())
        current = current / 26 - 1
    }
    /**
     * Letters are appended lowest digit first, so the builder is reversed before it is returned.
     */
    return builder.reverse().toString()
}

/**
 * Hosts the whole viewer for one file. It loads the file, shows loading, error or grid content
 * from uiState, and owns the dialogs for unsaved changes, renaming, header actions and row or
 * column insertion.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExcelViewerScreen(
    filePath: String,
    viewModel: SheetViewModel = viewModel(),
    onNavigateBack: () -> Unit,
) {
    // Kept as a State instead of a delegated value so remembered lambdas such as handleBack read
    // uiState.value at call time and never use a stale snapshot.
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val haptic = LocalHapticFeedback.current

    // Some flags are kept as raw MutableState objects because the state object itself is handed to
    // the top bar, which can open those dialogs; the delegated vars here read and write the same
    // objects.
    val menuState = remember { mutableStateOf(false) }
    val detailsState = remember { mutableStateOf(false) }
    var showDetailsDialog by detailsState
    var showExitDialog by remember { mutableStateOf(false) }
    val renameDialogState = remember { mutableStateOf(false) }
    var showRenameDialog by renameDialogState
    val renameTextState = remember { mutableStateOf("") }
    var renameText by renameTextState
    // Set by a header long press, this opens the row or column action dialog; null means the
    // dialog is closed.
    var headerTarget by remember { mutableStateOf<IndexKeyBase?>(null) }
    // Set when the user picks an insert option, this opens the count and position dialog; it is
    // never non-null in the same step that headerTarget is set.
    var headerDialogRequest by remember { mutableStateOf<HeaderDialogRequest?>(null) }
    // Text inputs of the insert dialog, kept as strings so partial or invalid input can be shown
    // and checked only on confirm.
    var countInput by remember { mutableStateOf("") }
    var positionInput by remember { mutableStateOf("") }
    // Validation message for the insert dialog; every edit of either field clears it.
    var dialogError by remember { mutableStateOf<String?>(null) }

    // Loads again only when filePath changes, not on every recomposition.
    LaunchedEffect(filePath) {
        viewModel.load(filePath)
    }

    // Keyed on the message, so each new status message starts this effect once; showSnackbar
    // suspends until the snackbar is dismissed, and only then is the message cleared, so two
    // identical consecutive messages need the clear in between to trigger again.
    LaunchedEffect(uiState.value.statusMessage) {
        uiState.value.statusMessage?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearSnackbar()
        }
    }

    // The remembered lambda reads uiState.value when called, so the unsaved-changes check uses the
    // state at the time of the back press.
    val handleBack: () -> Unit = remember(onNavigateBack, uiState) {
        {
            // Unsaved changes route through the exit dialog instead of leaving at once.
            if (uiState.value.hasUnsavedChanges()) {
                showExitDialog = true
            } else {
                onNavigateBack()
            }
        }
    }

    // Intercepts system back only while there are unsaved changes; otherwise back is not
    // intercepted here and the default handling applies.
    BackHandler(enabled = uiState.value.hasUnsavedChanges()) {
        showExitDialog = true
    }

    // Read after the effects so the scaffold background and the ribbon share the same palette
    // instance.
    val palette = rememberExcelThemePalette()

    Scaffold(
        topBar = {
            ExcelTopAppBar(
                uiState, handleBack, viewModel, focusManager, menuState, renameTextState, renameDialogState,
                context, scope, snackbarHostState, detailsState,
            ).invoke(currentComposer, 0)
        },
        bottomBar = {
            ExcelSheetTabsBar(
                sheetNames = uiState.value.sheetNames,
                activeIndex = uiState.value.activeSheetIndex,
                onSheetSelected = remember(focusManager, viewModel) { FocusClearListener(focusManager, viewModel, 0) },
                onAddSheet = viewModel::addSheet,
                onRenameSheet = {
                    renameText = uiState.value.activeSheetName
                    showRenameDialog = true
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = palette.scaffoldBg,
        contentWindowInsets = DocumentSafeArea.contentWindowInsets,
    ) { innerPadding ->
        val current = uiState.value
        // Fills the space inside the scaffold padding so the loading spinner and error state can
        // be centered in it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            // Loading takes priority over an error, and the grid shows only when neither applies.
            when {
                current.isLoading -> {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = ExcelColors.brandGreen,
                    )
                }

                // A password-protected file offers no retry, since loading it again with the same
                // path would hit the same protection.
                current.errorMessage != null -> {
                    ExcelErrorState(
                        isPasswordProtected = current.isPasswordProtected,
                        message = current.errorMessage.orEmpty(),
                        canRetry = !current.isPasswordProtected,
                        onRetry = { viewModel.load(filePath) },
                        onClose = onNavigateBack,
                        modifier = Modifier.align(Alignment.Center),
                    )
                }

                else -> {
                    // Stacks the ribbon, formula bar, the menu content, the optional empty banner
                    // and the grid, which takes the remaining height through weight(1f).
                    Column(Modifier.fillMaxSize()) {
                        // Normalized so the containment check below works whichever corner the
                        // selection was dragged from.
                        val range = current.selectedRange.normalize()
                        // hasSelection is true only when at least one stored cell key lies inside
                        // the selected range; a missing active sheet gives false.
                        QuickRibbonContent(
                            tabs = listOf("SUM" to "=SUM(", "AVG" to "=AVERAGE(", "MIN" to "=MIN(", "MAX" to "=MAX(", "COUNT" to "=COUNT(", "IF" to "=IF("),
                            hasSelection = current.activeSheet?.cells?.keys?.any(range::contains) == true,
                            zoom = current.zoomScale,
                            theme = palette,
                            onTabClick = remember(viewModel) { FocusRequestAction(viewModel, focusRequester, ActionKind.EnterSelectedCell) },
                            onClearSelection = remember(viewModel) { EditorActionHandler(viewModel, 3) },
                            onZoomOut = remember(viewModel) { EditorActionHandler(viewModel, 4) },
                            onResetZoom = remember(viewModel) { EditorActionHandler(viewModel, 6) },
                            onZoomIn = remember(viewModel) { EditorActionHandler(viewModel, 5) },
                        )
                        // The reference box shows the header selection when one exists, and the
                        // text field is disabled in that case.
                        ExcelFormulaBar(
                            cellReference = current.cellReference,
                            selection = current.headerSelection,
                            input = current.formulaBarText,
                            isEditing = current.isEditingCell,
                            focusRequester = focusRequester,
                            onInputChange = viewModel::updateFormulaInput,
                            onCommit = remember(viewModel) { EditorActionHandler(viewModel, 2) },
                            onCancel = remember(focusManager, viewModel) { CellActionHandler(focusManager, viewModel, 2) },
                        )
                        ViewerMenuLambda2(uiState, focusManager, viewModel, 0).Content()
                        // The banner appears for a sheet with no cells, and the grid is still drawn below it.
                        if (current.activeSheet?.cells?.isEmpty() == true) {
                            ExcelEmptySheetBannerLambda(palette, current.canUndo, remember(viewModel) { EditorActionHandler(viewModel, 7) })()
                        }
                        // With no active sheet the grid is skipped entirely and the column ends
                        // after the banner slot.
                        current.activeSheet?.let { sheet ->
                            ExcelSpreadsheetGrid(
                                sheet = sheet,
                                rowCount = current.gridRows,
                                columnCount = current.gridCols,
                                activeCell = current.selectedCell,
                                selectionRange = current.selectedRange,
                                headerSelection = current.headerSelection,
                                zoom = current.zoomScale,
                                onCellClick = viewModel::selectCell,
                                onCellDoubleClick = remember(viewModel) { FocusRequestAction(viewModel, focusRequester, ActionKind.EditSelectedCell) },
                                onRangeSelected = remember(focusManager, viewModel) { SelectionGestureLambda(focusManager, viewModel, 0) },
                                onFillApplied = remember(focusManager, viewModel) { SelectionGestureLambda(focusManager, viewModel, 1) },
                                onClearHeaderSelection = remember(focusManager, viewModel) { CellActionHandler(focusManager, viewModel, 3) },
                                onRowHeaderClick = remember(focusManager, viewModel) { FocusClearListener(focusManager, viewModel, 1) },
                                onRowHeaderLongPress = { row ->
                                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                    headerTarget = RowIndexKey(row)
                                },
                                onColumnHeaderClick = remember(focusManager, viewModel) { FocusClearListener(focusManager, viewModel, 2) },
                                onColumnHeaderLongPress = { column ->
                                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                    headerTarget = ColumnIndexKey(column)
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                            )
                        }
                    }
                }
            }
        }
    }

    // Save passes onNavigateBack to the view model's save call instead of calling it here; Discard
    // leaves at once and drops the changes.
    if (showExitDialog) {
        AlertDialog(
            onDismissRequest = { showExitDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showExitDialog = false
                        viewModel.save(onNavigateBack)
                    },
                ) {
                    Text("Save")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showExitDialog = false
                        onNavigateBack()
                    },
                ) {
                    Text("Discard")
                }
            },
            title = { Text("Unsaved changes") },
            text = { Text("Save changes to ${uiState.value.fileName} before leaving?") },
        )
    }

    // The new name is trimmed before it is passed on, so leading or trailing spaces typed in the
    // field are not kept.
    if (showRenameDialog) {
        AlertDialog(
            onDismissRequest = { showRenameDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.renameActiveSheet(renameText.trim())
                        showRenameDialog = false
                    },
                ) {
                    Text("Rename")
                }
            },
            dismissButton = {
                TextButton(onClick = { showRenameDialog = false }) { Text("Cancel") }
            },
            title = { Text("Rename Sheet") },
            text = {
                OutlinedTextField(
                    value = renameText,
                    onValueChange = { renameText = it },
                    singleLine = true,
                )
            },
        )
    }

    // The dialog is requested but shown only once the loaded file is available; with no file
    // nothing is drawn while the flag stays set.
    if (showDetailsDialog) {
        val file = uiState.value.file
        if (file != null) {
            MediaDetailsDialog(file, { showDetailsDialog = false }, "Spreadsheet Details")
        }
    }

    // The header action dialog takes one label from the target and the other from the active cell.
    // For a column target at index 2 with the active cell in row 4 (zero-based), rowLabel is "5",
    // columnLabel is "C", and the delete card reads "Active cell C5".
    headerTarget?.let { target ->
        val rowLabel = when (target) {
            is RowIndexKey -> (target.rowIndex + 1).toString()
            is ColumnIndexKey -> (uiState.value.selectedCell.row + 1).toString()
        }
        val columnLabel = when (target) {
            is RowIndexKey -> columnLetters(uiState.value.selectedCell.col)
            is ColumnIndexKey -> columnLetters(target.colIndex)
        }
        val title = when (target) {
            is RowIndexKey -> "Row ${target.rowIndex + 1}"
            is ColumnIndexKey -> "Column " + columnLetters(target.colIndex)
        }
        // The empty confirm slot leaves Close as the only button; the two option cards do the
        // actual work.
        AlertDialog(
            onDismissRequest = { headerTarget = null },
            confirmButton = {},
            dismissButton = {
                TextButton(onClick = { headerTarget = null }) { Text("Close") }
            },
            title = { Text(title) },
            text = {
                val isRow = target is RowIndexKey
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Opens the insert dialog with count 1 and a one-based position equal to the
                    // header's own row or column, then closes this dialog by clearing
                    // headerTarget.
                    HeaderActionOptionCard(
                        title = if (isRow) "Insert rows" else "Insert columns",
                        description = if (isRow) "Starting at row $rowLabel" else "Starting at column $columnLabel",
                        onClick = {
                            countInput = "1"
                            positionInput = when (target) {
                                is RowIndexKey -> rowLabel
                                is ColumnIndexKey -> (target.colIndex + 1).toString()
                            }
                            dialogError = null
                            headerDialogRequest = HeaderDialogRequest(if (isRow) Orientation.ROW else Orientation.COLUMN)
                            headerTarget = null
                        },
                    )
                    // selected = true gives this card the error colors. It deletes exactly one row
                    // or column at the header index and closes the dialog.
                    HeaderActionOptionCard(
                        title = if (isRow) "Delete row" else "Delete column",
                        description = "Active cell $columnLabel$rowLabel",
                        selected = true,
                        onClick = {
                            when (target) {
                                is RowIndexKey -> viewModel.deleteRows(target.rowIndex, 1)
                                is ColumnIndexKey -> viewModel.deleteColumns(target.colIndex, 1)
                            }
                            headerTarget = null
                        },
                    )
                }
            },
        )
    }

    // Inserts rows or columns after checking the inputs; positions in the fields are one-based and
    // are converted before the view model call.
    headerDialogRequest?.let { request ->
        val isRow = request.axis == Orientation.ROW
        // Reads countInput and positionInput when invoked, through their state delegates, so the
        // remembered lambda always sees the latest text.
        val confirm: () -> Unit = remember(isRow, viewModel) {
            {
                val count = countInput.trim().toIntOrNull()
                val position = positionInput.trim().toIntOrNull()
                // Empty, non-numeric, zero or negative values all give the same message, and the
                // dialog stays open.
                if (count == null || count <= 0 || position == null || position <= 0) {
                    dialogError = "Enter a positive number"
                } else {
                    if (isRow) {
                        // One-based to zero-based: position "3" with count "2" calls insertRows(2,
                        // 2).
                        viewModel.insertRows(position - 1, count)
                    } else {
                        viewModel.insertColumns(position - 1, count)
                    }
                    dialogError = null
                    headerDialogRequest = null
                }
            }
        }
        // Closing clears the error too, so the next time the dialog opens it starts without a
        // stale message.
        val dismiss: () -> Unit = remember {
            {
                headerDialogRequest = null
                dialogError = null
            }
        }
        AlertDialog(
            onDismissRequest = dismiss,
            confirmButton = {
                TextButton(onClick = confirm) { Text("Apply") }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        headerDialogRequest = null
                        dialogError = null
                    },
                ) {
                    Text("Cancel")
                }
            },
            title = { Text(if (isRow) "Insert Rows" else "Insert Columns") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(
                        value = countInput,
                        onValueChange = {
                            countInput = it
                            dialogError = null
                        },
                        label = { Text("Count") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    )
                    // The Done key on the position field runs the same validation and insert as
                    // the Apply button.
                    OutlinedTextField(
                        value = positionInput,
                        onValueChange = {
                            positionInput = it
                            dialogError = null
                        },
                        label = { Text(if (isRow) "Row position" else "Column position") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done,
                        ),
                        keyboardActions = KeyboardActions(onDone = { confirm() }),
                    )
                    // Shown only after a failed confirm, and cleared as soon as either field
                    // changes.
                    dialogError?.let {
                        Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                    }
                }
            },
        )
    }
}

/**
 * A horizontally scrolling toolbar with undo, six function templates and zoom controls; each chip
 * passes its formula prefix, such as "=SUM(", to onInsertFunction.
 */
@Composable
internal fun ExcelQuickRibbon(
    zoom: Float,
    canUndo: Boolean,
    onInsertFunction: (String) -> Unit,
    onUndo: () -> Unit,
    onZoomOut: () -> Unit,
    onZoomIn: () -> Unit,
    onResetZoom: () -> Unit,
) {
    val palette = rememberExcelThemePalette()
    // Remembered so the list is built once per composition instead of on every zoom change.
    val functions = remember {
        listOf(
            "SUM" to "=SUM(",
            "AVG" to "=AVERAGE(",
            "MIN" to "=MIN(",
            "MAX" to "=MAX(",
            "COUNT" to "=COUNT(",
            "IF" to "=IF(",
        )
    }
    Surface(color = palette.ribbonBg) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 8.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Undo is disabled, not hidden, when there is nothing to undo.
            IconButton(onClick = onUndo, enabled = canUndo) {
                Icon(Icons.AutoMirrored.Filled.Undo, contentDescription = "Undo", tint = palette.textPrimary)
            }
            functions.forEach { (label, template) ->
                ContextActionChip(
                    label = label,
                    icon = Icons.Filled.Functions,
                    tint = ExcelColors.brandGreen,
                    palette = palette,
                    onClick = { onInsertFunction(template) },
                )
            }
            IconButton(onClick = onZoomOut) {
                Icon(Icons.Filled.ZoomOut, contentDescription = "Zoom out", tint = palette.textPrimary)
            }
            // Zoom is shown as a rounded percent, so 1.25 reads "125%"; tapping the label resets
            // the zoom.
            Text(
                text = "${(zoom * 100).roundToInt()}%",
                modifier = Modifier.clickable(onClick = onResetZoom),
                color = palette.textSecondary,
                style = MaterialTheme.typography.labelMedium,
            )
            IconButton(onClick = onZoomIn) {
                Icon(Icons.Filled.ZoomIn, contentDescription = "Zoom in", tint = palette.textPrimary)
            }
        }
    }
}

/**
 * A compact outlined chip with an icon tinted by the caller and a label in the primary text color;
 * the ribbon and the selection context bar both use it.
 */
@Composable
@JvmName("ActionCard")
internal fun ContextActionChip(
    label: String,
    icon: ImageVector,
    tint: Color,
    palette: ExcelThemePalette,
    onClick: () -> Unit,
) {
    // Clipped before clickable so the press ripple stays inside the rounded shape.
    Surface(
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(6.dp),
        color = palette.cellBg,
        border = BorderStroke(1.dp, palette.gridBorder),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = tint,
                modifier = Modifier.size(16.dp),
            )
            Text(
                text = label,
                color = palette.textPrimary,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/**
 * A notice row for a sheet with no cells; the Add row action appears only when canEdit is true.
 */
@Composable
internal fun ExcelEmptySheetBanner(
    canEdit: Boolean,
    onAddRow: () -> Unit,
) {
    val palette = rememberExcelThemePalette()
    Surface(color = palette.ribbonBg) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                Icons.Filled.Info,
                contentDescription = null,
                tint = ExcelColors.brandGreen,
            )
            Text(
                text = "Empty worksheet",
                color = palette.textPrimary,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 10.dp),
            )
            if (canEdit) {
                TextButton(onClick = onAddRow) { Text("Add row") }
            }
        }
    }
}

/**
 * A centered error panel whose icon and title depend on password protection; the Retry button
 * appears only when canRetry is set, and Close always does.
 */
@Composable
internal fun ExcelErrorState(
    isPasswordProtected: Boolean,
    message: String,
    canRetry: Boolean,
    onRetry: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier.padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Icon(
            imageVector = if (isPasswordProtected) Icons.Filled.Lock else Icons.Filled.ErrorOutline,
            contentDescription = null,
            modifier = Modifier.size(56.dp),
            tint = ExcelColors.brandGreen,
        )
        val palette = rememberExcelThemePalette()
        Text(
            text = if (isPasswordProtected) "Password-Protected Spreadsheet" else "Unable to Open Spreadsheet",
            color = palette.textPrimary,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            text = message,
            color = palette.textSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        if (canRetry) {
            Button(
                onClick = onRetry,
                colors = ButtonDefaults.buttonColors(containerColor = ExcelColors.brandGreen),
            ) {
                Text("Retry")
            }
        }
        OutlinedButton(onClick = onClose) { Text("Close") }
    }
}

/**
 * Shows the name box and the editable input of the active cell. While a row or column header
 * selection exists, the name box shows that selection and the input is disabled.
 */
@Composable
internal fun ExcelFormulaBar(
    cellReference: String,
    selection: ExcelHeaderSelection?,
    input: String,
    isEditing: Boolean,
    focusRequester: FocusRequester,
    onInputChange: (String) -> Unit,
    onCommit: () -> Unit,
    onCancel: () -> Unit,
) {
    val palette = rememberExcelThemePalette()
    // Row selections read "R5" for one row or "R5:" plus the one-based end index; column
    // selections read "Col C" or "C:" plus both column letters. Every index is zero-based here and
    // is shown one-based or as letters.
    val referenceLabel = when (selection?.axis) {
        null -> cellReference
        Orientation.ROW -> if (selection.count == 1) {
            "R${selection.startIndex + 1}"
        } else {
            "R${selection.startIndex + 1}:${selection.endIndex() + 1}"
        }
        Orientation.COLUMN -> if (selection.count == 1) {
            "Col " + columnLetters(selection.startIndex)
        } else {
            "C:" + columnLetters(selection.startIndex) + ":" + columnLetters(selection.endIndex())
        }
    }
    val hasSelection = selection != null
    Surface(
        color = palette.formulaBarBg,
        shadowElevation = 2.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .width(72.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(palette.headerBg)
                    .border(1.dp, palette.gridBorder, RoundedCornerShape(6.dp))
                    .padding(horizontal = 8.dp, vertical = 6.dp),
            ) {
                Text(
                    text = referenceLabel,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = palette.textPrimary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            Text(
                text = "fx",
                color = ExcelColors.brandGreen,
                fontWeight = FontWeight.Bold,
                fontStyle = FontStyle.Italic,
            )
            // Done on the keyboard commits like the Apply button; single-line keeps Enter from
            // adding a newline.
            BasicTextField(
                value = input,
                onValueChange = onInputChange,
                enabled = !hasSelection,
                singleLine = true,
                textStyle = MaterialTheme.typography.bodyMedium.copy(color = palette.textPrimary),
                cursorBrush = SolidColor(ExcelColors.brandGreen),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onCommit() }),
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester),
            )
            // Cancel and Apply buttons exist only while a cell is being edited.
            if (isEditing) {
                IconButton(onClick = onCancel) {
                    Icon(Icons.Filled.Close, contentDescription = "Cancel", tint = palette.errorText)
                }
                IconButton(onClick = onCommit) {
                    Icon(Icons.Filled.Check, contentDescription = "Apply", tint = ExcelColors.brandGreen)
                }
            }
        }
    }
}

/**
 * An action bar for a selected row or column range, offering insert before or after, clear, delete
 * and dismiss, with labels built from the axis and count.
 */
@Composable
internal fun ExcelSelectionContextBar(
    selection: ExcelHeaderSelection,
    onInsertBefore: () -> Unit,
    onInsertAfter: () -> Unit,
    onClear: () -> Unit,
    onDelete: () -> Unit,
    onDismiss: () -> Unit,
) {
    val palette = rememberExcelThemePalette()
    val isRow = selection.axis == Orientation.ROW
    val start = selection.startIndex
    val count = selection.count
    // Labels are one-based for rows and letters for columns: a row selection starting at index 2
    // with count 3 reads "Rows 3-" followed by endIndex + 1.
    val label = if (isRow && count == 1) {
        "Row ${start + 1}"
    } else if (isRow) {
        "Rows ${start + 1}-${selection.endIndex() + 1}"
    } else if (count == 1) {
        "Col " + columnLetters(start)
    } else {
        "Cols " + columnLetters(start) + "-" + columnLetters(selection.endIndex())
    }
    // The delete label names the count only when more than one row or column is selected.
    val deleteLabel = if (isRow) {
        if (count == 1) "Delete Row" else "Delete $count Rows"
    } else {
        if (count == 1) "Delete Col" else "Delete $count Cols"
    }
    val insertBeforeLabel = if (isRow) "Insert Above" else "Insert Left"
    val insertAfterLabel = if (isRow) "Insert Below" else "Insert Right"
    Surface(color = palette.headerAccentCellTint) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 8.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onDismiss) {
                Icon(Icons.Filled.Close, contentDescription = "Clear selection", tint = palette.headerAccentText)
            }
            Text(
                text = label,
                color = palette.headerAccentText,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge,
            )
            ContextActionChip(insertBeforeLabel, Icons.Filled.Add, palette.headerAccent, palette, onInsertBefore)
            ContextActionChip(insertAfterLabel, Icons.Filled.Add, palette.headerAccent, palette, onInsertAfter)
            ContextActionChip("Clear", Icons.Filled.Close, palette.textSecondary, palette, onClear)
            ContextActionChip(deleteLabel, Icons.Filled.Delete, palette.errorText, palette, onDelete)
        }
    }
}

/**
 * The bottom strip of sheet names with add and rename buttons; it scrolls sideways when the names
 * exceed the width.
 */
@Composable
internal fun ExcelSheetTabsBar(
    sheetNames: List<String>,
    activeIndex: Int,
    onSheetSelected: (Int) -> Unit,
    onAddSheet: () -> Unit,
    onRenameSheet: () -> Unit,
) {
    val palette = rememberExcelThemePalette()
    Surface(
        color = palette.headerBg,
        shadowElevation = 6.dp,
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only the tab whose index equals activeIndex is highlighted; an activeIndex outside
            // the list leaves every tab plain.
            sheetNames.forEachIndexed { index, name ->
                val isActive = index == activeIndex
                Text(
                    text = name,
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(if (isActive) palette.selectedTint else Color.Transparent)
                        .clickable { onSheetSelected(index) }
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = if (isActive) palette.selectedHeaderText else palette.textSecondary,
                    fontWeight = if (isActive) FontWeight.SemiBold else FontWeight.Normal,
                )
            }
            IconButton(onClick = onAddSheet) {
                Icon(Icons.Filled.Add, contentDescription = "Add sheet", tint = palette.textMuted)
            }
            IconButton(onClick = onRenameSheet) {
                Icon(Icons.Filled.Edit, contentDescription = "Rename sheet", tint = palette.textMuted)
            }
        }
    }
}

/**
 * One tappable option inside the header action dialog. selected switches it to the error colors,
 * which the screen uses for the delete option.
 */
@Composable
internal fun HeaderActionOptionCard(
    title: String,
    description: String,
    selected: Boolean = false,
    onClick: () -> Unit,
) {
    val palette = rememberExcelThemePalette()
    // The error tint is a bit stronger in dark mode (14 percent against 10 percent) to stay
    // visible on the darker dialog.
    val containerColor = if (selected) {
        palette.errorText.copy(alpha = if (palette.isDark) 0.14f else 0.1f)
    } else {
        palette.selectedTint.copy(alpha = 0.65f)
    }
    val borderColor = if (selected) {
        palette.errorText.copy(alpha = 0.45f)
    } else {
        ExcelColors.brandGreen.copy(alpha = 0.45f)
    }
    val accentColor = if (selected) palette.errorText else palette.selectedHeaderText
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = containerColor,
        border = BorderStroke(1.dp, borderColor),
    ) {
        Column(Modifier.padding(horizontal = 14.dp, vertical = 12.dp)) {
            Text(
                text = title,
                color = accentColor,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                text = description,
                color = palette.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Draws the header row, the row headers and the lazily composed cell rows, all scaled by zoom, and
 * handles taps, long-press drag selection and the fill handle drag. Selection changes leave
 * through onRangeSelected and fills through onFillApplied; this composable keeps only transient
 * gesture state.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ExcelSpreadsheetGrid(
    sheet: ExcelSheet,
    rowCount: Int,
    columnCount: Int,
    activeCell: CellCoord?,
    selectionRange: CellRange,
    headerSelection: ExcelHeaderSelection?,
    zoom: Float,
    onCellClick: (CellCoord) -> Unit,
    onCellDoubleClick: (CellCoord) -> Unit,
    onRangeSelected: (CellCoord, CellCoord) -> Unit,
    onFillApplied: (CellRange, CellCoord) -> Unit,
    onClearHeaderSelection: () -> Unit,
    onRowHeaderClick: (Int) -> Unit,
    onRowHeaderLongPress: (Int) -> Unit,
    onColumnHeaderClick: (Int) -> Unit,
    onColumnHeaderLongPress: (Int) -> Unit,
    modifier: Modifier,
) {
    val palette = rememberExcelThemePalette()

    // With no rows or columns there is nothing to lay out, so a message is shown and the grid
    // setup is skipped.
    if (rowCount <= 0 || columnCount <= 0) {
        Box(
            modifier = modifier.background(palette.cellBg),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "Worksheet is empty",
                color = palette.textSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        return
    }

    val density = LocalDensity.current
    val haptic = LocalHapticFeedback.current
    val horizontalScroll = rememberScrollState()
    val listState = rememberLazyListState()
    // Every size scales linearly with zoom; at 1.5 the row height is 51dp and the font 19.5sp.
    val rowHeaderWidth = (46f * zoom).dp
    val columnHeaderHeight = (28f * zoom).dp
    val rowHeight = (34f * zoom).dp
    val fontSize = (13f * zoom).sp
    // Pixel values are computed once per composition because hit testing and the handle position
    // work in pixels.
    val rowHeightPx = with(density) { rowHeight.toPx() }
    val rowHeaderWidthPx = with(density) { rowHeaderWidth.toPx() }

    // Each width comes from the sheet's stored width times 8.5, kept between 72 and 220, or 98
    // when none is stored, then multiplied by zoom. A stored 10 gives 85, a stored 30 is capped at
    // 220, and 85 at zoom 1.5 gives 127.5dp.
    val columnWidths = remember(sheet.entryPath, columnCount, zoom, sheet.columnWidths) {
        val widths = ArrayList<Dp>(columnCount)
        for (column in 0 until columnCount) {
            val custom = sheet.columnWidths[column]
            val base = if (custom != null) (custom * 8.5).coerceIn(72.0, 220.0).toFloat() else 98f
            widths.add((base * zoom).dp)
        }
        widths
    }
    // Prefix sums of the widths, starting at 0, giving columnCount + 1 entries; widths [98, 98,
    // 85] give [0, 98, 196, 281]. Entry i is the left edge of column i and entry i + 1 its right
    // edge.
    val columnOffsets = remember(columnWidths) {
        val offsets = ArrayList<Dp>(columnWidths.size + 1)
        var cursor = 0.dp
        offsets.add(cursor)
        for (width in columnWidths) {
            cursor = width + cursor
            offsets.add(cursor)
        }
        offsets
    }
    val columnOffsetsPx = remember(columnOffsets, density) {
        columnOffsets.map { with(density) { it.toPx() } }
    }
    // The last offset is the full width of all columns; the header row and every body row are
    // given this width so they scroll identically.
    val totalWidth = columnOffsets.last()

    // Clamps the incoming selection to the grid so drawing and the handle position never index
    // outside it; with 10 rows, a selection ending at row 15 becomes row 9.
    val range = remember(rowCount, selectionRange, columnCount) {
        val lastRow = (rowCount - 1).coerceAtLeast(0)
        val lastColumn = (columnCount - 1).coerceAtLeast(0)
        CellRange(
            selectionRange.startRow.coerceIn(0, lastRow),
            selectionRange.startCol.coerceIn(0, lastColumn),
            selectionRange.endRow.coerceIn(0, lastRow),
            selectionRange.endCol.coerceIn(0, lastColumn),
        )
    }

    // Measured size of the whole grid column, header included; the auto-scroll loop uses it to
    // find the edges.
    var viewportSize by remember { mutableStateOf(IntSize.Zero) }
    // Layout coordinates of the cell body and of the fill handle, captured on placement so a
    // handle drag position can be mapped into body coordinates.
    val bodyCoordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
    val handleCoordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
    // Drag selection state: the anchor is the cell where the long press began, and lastDragCell
    // stops the same range from being reported again on each tick.
    var isDragSelecting by remember { mutableStateOf(false) }
    val dragAnchor = remember { mutableStateOf<CellCoord?>(null) }
    val lastDragCell = remember { mutableStateOf<CellCoord?>(null) }
    // Fill drag state: the source range is copied at drag start, and the target is updated by the
    // auto-scroll loop, not by the drag callback.
    var isFillDragging by remember { mutableStateOf(false) }
    val fillSource = remember { mutableStateOf<CellRange?>(null) }
    // Latest pointer position in body coordinates, with the row header width already subtracted;
    // null when no drag is active.
    val dragPointer = remember { mutableStateOf<Offset?>(null) }
    val fillTarget = remember { mutableStateOf<CellCoord?>(null) }

    // The plan is rebuilt whenever the source or target changes during a fill drag; its combined
    // range drives the preview highlighting, and it is null outside a fill drag or before the
    // first target is known.
    val fillPlan: ExcelFillPlan? = remember(isFillDragging, fillSource.value, fillTarget.value, rowCount, columnCount) {
        val source = fillSource.value
        val target = fillTarget.value
        if (isFillDragging && source != null && target != null) {
            buildFillPlan(source, target, rowCount, columnCount)
        } else {
            null
        }
    }

    // The long-running loop and the gesture detectors outlive single recompositions, so they read
    // the range, offsets and callbacks through these holders and always get the latest values
    // without restarting.
    val currentRange = rememberUpdatedState(range)
    val currentColumnOffsets = rememberUpdatedState(columnOffsetsPx)
    val currentOnRangeSelected = rememberUpdatedState(onRangeSelected)
    val currentOnFillApplied = rememberUpdatedState(onFillApplied)

    // Auto-scrolls while a drag selection or fill drag is near the viewport edges.
    LaunchedEffect(isDragSelecting, isFillDragging, rowCount, columnCount, rowHeightPx) {
        if (!isDragSelecting && !isFillDragging) return@LaunchedEffect
        // Pointers within 32dp of an edge cause scrolling; the step is half a row vertically and
        // half that edge distance horizontally.
        val edge = with(density) { 32.dp.toPx() }
        while (true) {
            val pointer = dragPointer.value
            if (pointer != null) {
                val size = viewportSize
                val dy = when {
                    pointer.y < edge -> -rowHeightPx / 2f
                    // viewportSize includes the column header, so its height is subtracted to find
                    // the bottom edge of the body area the pointer is measured in.
                    pointer.y > size.height - with(density) { columnHeaderHeight.toPx() } - edge -> rowHeightPx / 2f
                    else -> 0f
                }
                val dx = when {
                    pointer.x < edge -> -edge / 2f
                    // The pointer x already has the row header width removed, so the right edge is
                    // the viewport width minus that header.
                    pointer.x > size.width - rowHeaderWidthPx - edge -> edge / 2f
                    else -> 0f
                }
                if (dy != 0f) listState.scrollBy(dy)
                if (dx != 0f) horizontalScroll.scrollBy(dx)
                // The cell is computed again after scrolling, so a pointer held still at an edge
                // keeps extending the selection as new rows or columns scroll under it.
                val cell = cellAtPosition(
                    pointer,
                    horizontalScroll.value.toFloat(),
                    listState.firstVisibleItemIndex * rowHeightPx + listState.firstVisibleItemScrollOffset,
                    rowHeightPx,
                    currentColumnOffsets.value,
                    rowCount,
                    columnCount,
                )
                // A fill drag only moves the target; the fill itself is applied on release.
                if (isFillDragging) {
                    fillTarget.value = cell
                } else {
                    val anchor = dragAnchor.value
                    // The range is reported only when the pointer enters a new cell, so polling
                    // every 16ms does not call onRangeSelected repeatedly for one cell.
                    if (anchor != null && cell != lastDragCell.value) {
                        lastDragCell.value = cell
                        currentOnRangeSelected.value(anchor, cell)
                    }
                }
            }
            // Roughly one pass per frame at 60Hz.
            delay(16)
        }
    }

    BoxWithConstraints(
        modifier = modifier.background(palette.cellBg),
    ) {
        // Same pixel scroll formula as in the loop, used to place the fill handle over the body.
        val scrollY = listState.firstVisibleItemIndex * rowHeightPx + listState.firstVisibleItemScrollOffset
        Column(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged { viewportSize = it },
        ) {
            // The corner box clears a header selection; the column headers beside it scroll with
            // the same horizontalScroll state as the body rows, so the letters stay above their
            // columns.
            Row(Modifier.height(columnHeaderHeight)) {
                Box(
                    Modifier
                        .width(rowHeaderWidth)
                        .fillMaxHeight()
                        .background(palette.headerBg)
                        .border(0.5.dp, palette.gridBorder)
                        .clickable(onClick = onClearHeaderSelection),
                )
                Row(
                    Modifier
                        .horizontalScroll(horizontalScroll)
                        .width(totalWidth),
                ) {
                    columnWidths.forEachIndexed { column, width ->
                        val highlighted = headerSelection?.axis == Orientation.COLUMN &&
                            column in headerSelection.startIndex..headerSelection.endIndex()
                        Box(
                            modifier = Modifier
                                .width(width)
                                .fillMaxHeight()
                                .background(if (highlighted) palette.headerAccentCellTint else palette.headerBg)
                                .border(0.5.dp, palette.gridBorder)
                                .combinedClickable(
                                    onLongClick = { onColumnHeaderLongPress(column) },
                                    onClick = { onColumnHeaderClick(column) },
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = columnLetters(column),
                                fontSize = fontSize,
                                color = if (highlighted) palette.headerAccentText else palette.textMuted,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                }
            }
            // The body list also hosts long-press drag selection; the pointerInput keys restart
            // the detector when the grid size or row height changes, so it never uses old
            // dimensions.
            LazyColumn(
                state = listState,
                modifier = Modifier
                    .fillMaxSize()
                    .onGloballyPositioned { bodyCoordinates.value = it }
                    .pointerInput(rowCount, columnCount, rowHeightPx) {
                        detectDragGesturesAfterLongPress(
                            onDragStart = { offset ->
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                val local = Offset(offset.x - rowHeaderWidthPx, offset.y)
                                val cell = cellAtPosition(
                                    local,
                                    horizontalScroll.value.toFloat(),
                                    listState.firstVisibleItemIndex * rowHeightPx + listState.firstVisibleItemScrollOffset,
                                    rowHeightPx,
                                    currentColumnOffsets.value,
                                    rowCount,
                                    columnCount,
                                )
                                dragAnchor.value = cell
                                lastDragCell.value = cell
                                dragPointer.value = local
                                isDragSelecting = true
                                currentOnRangeSelected.value(cell, cell)
                            },
                            onDrag = { change, _ ->
                                change.consume()
                                dragPointer.value = Offset(change.position.x - rowHeaderWidthPx, change.position.y)
                            },
                            onDragEnd = {
                                isDragSelecting = false
                                dragPointer.value = null
                                dragAnchor.value = null
                                lastDragCell.value = null
                            },
                            onDragCancel = {
                                isDragSelecting = false
                                dragPointer.value = null
                                dragAnchor.value = null
                                lastDragCell.value = null
                            },
                        )
                    },
            ) {
                // One lazy item per row, each holding a fixed-width header box and a horizontally
                // scrolled strip of cells.
                items(rowCount) { row ->
                    val rowHighlighted = headerSelection?.axis == Orientation.ROW &&
                        row in headerSelection.startIndex..headerSelection.endIndex()
                    Row(Modifier.height(rowHeight)) {
                        Box(
                            modifier = Modifier
                                .width(rowHeaderWidth)
                                .fillMaxHeight()
                                .background(if (rowHighlighted) palette.headerAccentCellTint else palette.headerBg)
                                .border(0.5.dp, palette.gridBorder)
                                .combinedClickable(
                                    onLongClick = { onRowHeaderLongPress(row) },
                                    onClick = { onRowHeaderClick(row) },
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = "${row + 1}",
                                fontSize = fontSize,
                                color = if (rowHighlighted) palette.headerAccentText else palette.textMuted,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                        Row(
                            Modifier
                                .horizontalScroll(horizontalScroll)
                                .width(totalWidth),
                        ) {
                            columnWidths.forEachIndexed { column, width ->
                                val coord = CellCoord(row, column)
                                // Uses the clamped range, so a selection outside the grid still
                                // highlights its edge cells.
                                val inRange = row in range.startRow..range.endRow &&
                                    column in range.startCol..range.endCol
                                val columnHighlighted = headerSelection?.axis == Orientation.COLUMN &&
                                    column in headerSelection.startIndex..headerSelection.endIndex()
                                // Cells inside the fill plan's combined range get the preview
                                // style while the drag is running.
                                val previewRange = fillPlan?.combinedRange
                                val inFillPreview = previewRange != null &&
                                    row in previewRange.startRow..previewRange.endRow &&
                                    column in previewRange.startCol..previewRange.endCol
                                SpreadsheetCellBox(
                                    cell = sheet.getCell(row, column),
                                    isSelected = coord == activeCell,
                                    isInRange = inRange,
                                    isRangeSelection = range.startRow != range.endRow ||
                                        range.startCol != range.endCol,
                                    isHeaderHighlighted = rowHighlighted || columnHighlighted,
                                    isFillPreview = inFillPreview,
                                    width = width,
                                    fontSize = fontSize,
                                    onClick = { onCellClick(coord) },
                                    onDoubleClick = { onCellDoubleClick(coord) },
                                )
                            }
                        }
                    }
                }
            }
        }

        // The fill handle is hidden during drag selection, and drawn at the bottom-right corner of
        // the clamped selection otherwise.
        if (!isDragSelecting) {
            val handleSizePx = with(density) { 12.dp.toPx() }
            val half = handleSizePx / 2f
            // Handle x is the right edge of the last selected column, in pixels from the grid's
            // left side, minus the horizontal scroll. endCol + 1 is at most columnCount,
            // because the range is clamped.
            val handleX = rowHeaderWidthPx +
                (columnOffsetsPx.getOrNull(range.endCol + 1) ?: 0f) - horizontalScroll.value
            // The header height plus the bottom edge of the last selected row, minus the vertical
            // scroll. With a 28px header, 34px rows, endRow 2 and no scroll, the result is 28 + 3
            // × 34 = 130.
            val handleY = with(density) { columnHeaderHeight.toPx() } + (range.endRow + 1) * rowHeightPx - scrollY
            // Captured for the fallback mapping in resolvePointerPosition when layout coordinates
            // are not attached.
            val handleOrigin = Offset(handleX, handleY)
            // The offset centers the 12dp square on the corner by subtracting half its size.
            Box(
                modifier = Modifier
                    .offset { IntOffset((handleX - half).roundToInt(), (handleY - half).roundToInt()) }
                    .size(12.dp)
                    .background(palette.headerAccent)
                    .onGloballyPositioned { handleCoordinates.value = it }
                    .pointerInput(range) {
                        detectDragGestures(
                            onDragStart = {
                                fillSource.value = currentRange.value
                                fillTarget.value = null
                                isFillDragging = true
                            },
                            onDrag = { change, _ ->
                                change.consume()
                                val position = resolvePointerPosition(
                                    bodyCoordinates.value,
                                    handleCoordinates.value,
                                    change.position,
                                    handleOrigin,
                                    half,
                                )
                                dragPointer.value = Offset(position.x - rowHeaderWidthPx, position.y)
                            },
                            onDragEnd = {
                                val source = fillSource.value
                                val target = fillTarget.value
                                if (source != null && target != null) {
                                    currentOnFillApplied.value(source, target)
                                }
                                isFillDragging = false
                                fillSource.value = null
                                fillTarget.value = null
                                dragPointer.value = null
                            },
                            onDragCancel = {
                                isFillDragging = false
                                fillSource.value = null
                                fillTarget.value = null
                                dragPointer.value = null
                            },
                        )
                    },
            )
        }
    }
}

/**
 * Draws one cell: alignment, colors and borders are derived from the cell's type, style and the
 * selection and fill preview flags; a tap selects and a double tap starts editing.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
@JvmName("SpreadsheetCellBox")
internal fun SpreadsheetCellBox(
    cell: ExcelCell?,
    isSelected: Boolean,
    isInRange: Boolean,
    isRangeSelection: Boolean,
    isHeaderHighlighted: Boolean,
    isFillPreview: Boolean,
    width: Dp,
    fontSize: TextUnit,
    onClick: () -> Unit,
    onDoubleClick: () -> Unit,
) {
    val palette = rememberExcelThemePalette()
    val text = cell?.displayValue ?: ""
    // A text starting with "#" is treated as an error only for error cells or formulas, so plain
    // text such as "#tag" keeps its normal color.
    val isError = text.startsWith("#") && (cell?.type == CellType.ERROR || (cell != null && cell.isFormula))
    // Formulas count as numeric when their displayed result parses as a number, so a formula
    // showing "12.5" is right-aligned like a number cell.
    val isNumeric = cell != null &&
        (cell.type == CellType.NUMBER || (cell.isFormula && text.toDoubleOrNull() != null))
    // Automatic alignment puts numbers at the end and ordinary text at the start; booleans and
    // errors fall through to center.
    val textAlign = when (cell?.style?.alignment ?: CellAlignment.AUTO) {
        CellAlignment.AUTO -> when {
            isNumeric -> TextAlign.End
            cell?.type != CellType.BOOLEAN && !isError -> TextAlign.Start
            else -> TextAlign.Center
        }
        CellAlignment.LEFT -> TextAlign.Start
        CellAlignment.CENTER -> TextAlign.Center
        CellAlignment.RIGHT -> TextAlign.End
    }
    val contentAlignment = when (textAlign) {
        TextAlign.End -> Alignment.CenterEnd
        TextAlign.Center -> Alignment.Center
        else -> Alignment.CenterStart
    }
    // The order sets priority: the fill preview wins over the selection, the selection over the
    // range, and the range over a header highlight. A selected cell inside a fill preview gets the
    // stronger accent mix.
    val backgroundColor = when {
        isFillPreview && isSelected -> palette.headerAccent.copy(alpha = if (palette.isDark) 0.34f else 0.24f)
        isFillPreview -> palette.headerAccentCellTint
        isSelected && isRangeSelection -> palette.selectedTint.copy(alpha = if (palette.isDark) 0.75f else 0.55f)
        // The active cell in a single-cell selection keeps the plain cell background.
        isSelected -> palette.cellBg
        isInRange -> palette.selectedTint.copy(alpha = if (palette.isDark) 0.7f else 0.48f)
        isHeaderHighlighted -> palette.selectedTint.copy(alpha = if (palette.isDark) 0.45f else 0.28f)
        else -> palette.cellBg
    }
    // Preview cells get a thicker accent border so the fill extent is visible over the tinted
    // range.
    val borderWidth = if (isFillPreview) 1.dp else 0.5.dp
    val borderColor = when {
        isFillPreview && isSelected -> palette.headerAccent
        isFillPreview -> palette.headerAccent.copy(alpha = 0.65f)
        else -> palette.gridBorder
    }

    Box(
        modifier = Modifier
            .width(width)
            .fillMaxHeight()
            .background(backgroundColor)
            .border(borderWidth, borderColor)
            .combinedClickable(
                onDoubleClick = onDoubleClick,
                onClick = onClick,
            )
            .padding(horizontal = 6.dp),
        contentAlignment = contentAlignment,
    ) {
        // Empty cells draw no Text at all, leaving only the background and the border.
        if (text.isNotEmpty()) {
            val fontWeight = if (cell != null && cell.style.isBold) FontWeight.Bold else FontWeight.Normal
            val fontStyle = if (cell != null && cell.style.isItalic) FontStyle.Italic else FontStyle.Normal
            val textColor = when {
                isError -> palette.errorText
                cell?.type == CellType.BOOLEAN -> palette.booleanText
                else -> palette.textPrimary
            }
            Text(
                text = text,
                textAlign = textAlign,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = textColor,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                    fontStyle = fontStyle,
                ),
            )
        }
    }
}

// Maps a pointer position from the source layout into the target layout, or falls back
// to an offset from the given origin when either layout is not attached.
internal fun resolvePointerPosition(
    target: LayoutCoordinates?,
    source: LayoutCoordinates?,
    localPosition: Offset,
    fallbackOrigin: Offset,
    inset: Float,
): Offset {
    if (target != null && source != null && target.isAttached && source.isAttached) {
        return target.localPositionOf(source, localPosition)
    }
    return fallbackOrigin + (localPosition - Offset(inset, inset))
}

// Finds the cell under a position, using a binary search over the cumulative column offsets.
internal fun cellAtPosition(
    position: Offset,
    scrollX: Float,
    scrollY: Float,
    rowHeightPx: Float,
    columnOffsets: List<Float>,
    rowCount: Int,
    columnCount: Int,
): CellCoord {
    // A row height under one pixel is raised to 1 so the division cannot blow up at tiny zoom or
    // during measurement.
    val safeRowHeight = if (rowHeightPx < 1f) 1f else rowHeightPx
    // The row comes from the content-space y divided by the fixed row height, then clamped, so
    // positions above or below the rows land on the first or last row.
    val rawRow = floor((position.y + scrollY) / safeRowHeight).toInt()
    val lastRow = rowCount - 1
    val row = rawRow.coerceIn(0, if (lastRow < 0) 0 else lastRow)
    val x = position.x + scrollX
    var column: Int
    // A position at or left of 0 maps to the first column, and one at or past the total width to
    // the last one.
    if (columnOffsets.size >= 2 && x > 0f) {
        column = columnOffsets.size - 2
        if (x < columnOffsets.last()) {
            var high = column
            var low = 0
            var found = -1
            // Searches for the mid where offsets[mid] <= x < offsets[mid + 1]. For offsets [0, 98,
            // 196, 294] and x = 150: mid 1 passes 150 >= 98, low becomes 2, and 150 < 196, so
            // column 1 is found. A position on a boundary such as 98 belongs to the column on its
            // right.
            while (low <= high) {
                val mid = (low + high) ushr 1
                if (x < columnOffsets[mid]) {
                    high = mid - 1
                    continue
                }
                low = mid + 1
                if (x < columnOffsets[low]) {
                    found = mid
                    break
                }
            }
            // If the loop ends without a hit, the last low, clamped to the column range, is used.
            column = if (found >= 0) found else low.coerceIn(0, column)
        }
    } else {
        column = 0
    }
    val lastColumn = columnCount - 1
    // Clamped to columnCount as well, since the offsets list may hold more columns than the grid
    // is currently told to show.
    return CellCoord(row, column.coerceIn(0, if (lastColumn < 0) 0 else lastColumn))
}
