package app.viewer

import androidx.lifecycle.viewModelScope
import app.model.CellCoord
import app.model.CellRange
import app.model.FillDirection
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Grid gesture handlers: kind 0 selects a cell range, any other kind auto-fills from a source range.
private class SelectionGestureLambda(
    private val focusManager: androidx.compose.ui.focus.FocusManager,
    private val editor: SheetViewModel,
    private val kind: Int
) : kotlin.jvm.functions.Function2<Any?, Any?, Unit> {
    /**
     * Argument types depend on kind: kind 0 takes two CellCoord values, any other kind takes a
     * CellRange then a CellCoord, and a mismatch throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?) { when (kind) {
        0 -> {
            val anchorCell = p1 as CellCoord
            val focusedCell = p2 as CellCoord
            focusManager.clearFocus(force = false)
            val state = editor.uiState
            val current = state.value
            if (current.workbook != null && current.rowCount > 0 && current.columnCount > 0) {
                if (current.isEditing) {
                    editor.endEditing(false)
                }
                // State is read again after endEditing so the selection update builds on whatever
                // ending the edit left in state, not the older snapshot.
                val latest = state.value
                val sheet = latest.currentSheet
                if (sheet != null) {
                    // coerceAtLeast(0) keeps the upper bound non-negative so coerceIn cannot
                    // throw. With 10 rows, row 15 clamps to 9 and row -2 clamps to 0.
                    val maxRow = (latest.rowCount - 1).coerceAtLeast(0)
                    val maxColumn = (latest.columnCount - 1).coerceAtLeast(0)
                    val anchorRow = anchorCell.row.coerceIn(0, maxRow)
                    val anchorColumn = anchorCell.column.coerceIn(0, maxColumn)
                    val anchor = CellCoord(anchorRow, anchorColumn)
                    // The range is built from the clamped anchor and focused cell in that order,
                    // with no sorting of its corners here.
                    val range = CellRange(
                        anchorRow,
                        anchorColumn,
                        focusedCell.row.coerceIn(0, maxRow),
                        focusedCell.column.coerceIn(0, maxColumn)
                    )
                    // The edit text is preloaded from the anchor cell, or is empty when no cell
                    // exists there.
                    val text = sheet.cellAt(anchorRow, anchorColumn)?.text ?: ""
                    // The anchor is remembered per sheet index for that sheet.
                    editor.lastSelectionBySheet[latest.sheetIndex] = anchor
                    state.update {
                        it.copy(
                            selectionAnchor = anchor,
                            selection = range,
                            editingCell = null,
                            editText = text,
                            isEditing = false
                        )
                    }
                }
            }
        }

        else -> {
            val source = p1 as CellRange
            val target = p2 as CellCoord
            focusManager.clearFocus(force = false)
            val state = editor.uiState
            val current = state.value
            if (current.workbook != null) {
                if (current.isEditing) {
                    editor.endEditing(false)
                }
                val latest = state.value
                val workbook = latest.workbook
                if (workbook != null) {
                    val sheets = workbook.sheets
                    val sheetIndex = latest.sheetIndex
                    val sheet = sheets.getOrNull(sheetIndex)
                    if (sheet != null) {
                        // A null plan means there is nothing to fill, so neither the cells nor the
                        // selection change.
                        val plan = computeFillPlan(source, target, latest.rowCount, latest.columnCount)
                        if (plan != null) {
                            val originalCells = sheet.cells
                            // Fills go into a copy so the original map stays intact for the
                            // no-change comparison below.
                            val cells = originalCells.toMutableMap()
                            val direction = plan.direction
                            // Down and right copy the source in order, up and left in reverse.
                            val forward = direction == FillDirection.DOWN || direction == FillDirection.RIGHT
                            val sourceRange = plan.sourceRange
                            val fillRange = plan.fillRange
                            var filled = 0
                            when (direction) {
                                FillDirection.UP, FillDirection.DOWN -> {
                                    // Targets are listed in fill order, so the row next to the
                                    // source comes first: top to bottom going down, bottom to top
                                    // going up.
                                    val rows = if (direction == FillDirection.DOWN) {
                                        (fillRange.top..fillRange.bottom).toList()
                                    } else {
                                        (fillRange.bottom downTo fillRange.top).toList()
                                    }
                                    for (column in sourceRange.left..sourceRange.right) {
                                        // Source cells are read from the unmodified sheet, so
                                        // fills written for one column never feed into another.
                                        val sourceCells = (sourceRange.top..sourceRange.bottom).map { sheet.cellAt(it, column) }
                                        val targets = rows.map { CellCoord(it, column) }
                                        // Every target is counted, even one whose value ends up
                                        // the same. Two source columns by three fill rows give 6.
                                        filled += targets.size
                                        editor.applyFill(sourceCells, targets, forward, cells)
                                    }
                                }

                                FillDirection.LEFT, FillDirection.RIGHT -> {
                                    val columns = if (direction == FillDirection.RIGHT) {
                                        (fillRange.left..fillRange.right).toList()
                                    } else {
                                        (fillRange.right downTo fillRange.left).toList()
                                    }
                                    for (row in sourceRange.top..sourceRange.bottom) {
                                        val sourceCells = (sourceRange.left..sourceRange.right).map { sheet.cellAt(row, it) }
                                        val targets = columns.map { CellCoord(row, it) }
                                        filled += targets.size
                                        editor.applyFill(sourceCells, targets, forward, cells)
                                    }
                                }
                            }
                            val resultRange = plan.resultRange
                            // With no content change, only the selection moves to the result
                            // range. Nothing is pushed to undo or saved.
                            if (cells == originalCells) {
                                state.update {
                                    it.copy(
                                        selectionAnchor = CellCoord(resultRange.top, resultRange.left),
                                        selection = resultRange,
                                        editingCell = null,
                                        isEditing = false
                                    )
                                }
                            } else {
                                // The pre-fill workbook is pushed so undo restores the state
                                // before this fill.
                                editor.pushUndo(workbook)
                                val updatedSheet = sheet.copy(cells = cells)
                                val updatedSheets = sheets.toMutableList()
                                updatedSheets[sheetIndex] = updatedSheet
                                // The edited sheet is invalidated before evaluation so formulas
                                // are recomputed against the filled cells.
                                val evaluated = editor.formulaEvaluator.evaluate(
                                    workbook.copy(sheets = updatedSheets).invalidateSheet(sheetIndex)
                                )
                                val anchorRow = resultRange.top
                                val anchorColumn = resultRange.left
                                val anchor = CellCoord(anchorRow, anchorColumn)
                                editor.lastSelectionBySheet[sheetIndex] = anchor
                                val text = evaluated.sheets.getOrNull(sheetIndex)?.cellAt(anchorRow, anchorColumn)?.text ?: ""
                                state.update {
                                    // This gives "1 cell" but "6 cells".
                                    val plural = if (filled == 1) "" else "s"
                                    it.copy(
                                        workbook = evaluated,
                                        selectionAnchor = anchor,
                                        selection = resultRange,
                                        editingCell = null,
                                        editText = text,
                                        isEditing = false,
                                        canUndo = editor.undoStack.isNotEmpty(),
                                        canRedo = editor.redoStack.isNotEmpty(),
                                        statusMessage = "Auto-filled $filled cell$plural (${resultRange.toA1Notation()})"
                                    )
                                }
                                val file = state.value.file
                                if (file != null) {
                                    // Any pending save is cancelled so only the newest evaluated
                                    // workbook is written. Saving happens only when a file is set.
                                    editor.saveJob?.cancel()
                                    editor.saveJob = editor.viewModelScope.launch {
                                        editor.saveWorkbook(file, evaluated)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }}
}
