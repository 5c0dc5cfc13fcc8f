/*
 * Handles two grid gestures through one function object of type (Any?, Any?) -> Unit. The kind
 * picks the branch and decides how the arguments are cast. Both branches clear focus and commit
 * any open cell edit first, then read the state again so they work on the committed values. The
 * selection branch clamps both corners into the grid, remembers the anchor for the sheet and
 * updates the selection and formula-bar text. The fill branch fills a working copy of the cells
 * from a plan. Only when that copy differs from the original does it push undo, re-evaluate
 * formulas, publish the workbook and restart the save job.
 */
package app.viewer

import androidx.lifecycle.viewModelScope
import app.model.CellCoord
import app.model.CellRange
import app.model.FillDirection
import app.fill.buildFillPlan
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Grid gesture handlers: kind 0 selects a cell range, any other kind auto-fills from a source range.
internal class SelectionGestureLambda(
    private val focusManager: androidx.compose.ui.focus.FocusManager,
    private val editor: SheetViewModel,
    private val kind: Int
) : (Any?, Any?) -> Unit {
    /**
     * The arguments are cast without checks, so a caller passing the wrong types for the kind gets
     * a ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?) { when (kind) {
        0 -> {
            val anchorCell = p1 as CellCoord
            val focusedCell = p2 as CellCoord
            focusManager.clearFocus(force = false)
            val state = editor.state
            val current = state.value
            // With no workbook, or a grid with zero rows or columns, the selection gesture does
            // nothing beyond clearing focus.
            if (current.workbook != null && current.gridRows > 0 && current.gridCols > 0) {
                if (current.isEditingCell) {
                    editor.commitEdit(false)
                }
                // The state is read again because commitEdit may have replaced it, and the
                // selection must be based on the committed values.
                val latest = state.value
                val sheet = latest.activeSheet
                if (sheet != null) {
                    val maxRow = (latest.gridRows - 1).coerceAtLeast(0)
                    val maxColumn = (latest.gridCols - 1).coerceAtLeast(0)
                    // Both corners are clamped into the grid. Example: in a 10×5 grid, an anchor
                    // at (12, -1) becomes (9, 0).
                    val anchorRow = anchorCell.row.coerceIn(0, maxRow)
                    val anchorColumn = anchorCell.col.coerceIn(0, maxColumn)
                    val anchor = CellCoord(anchorRow, anchorColumn)
                    val range = CellRange(
                        anchorRow,
                        anchorColumn,
                        focusedCell.row.coerceIn(0, maxRow),
                        focusedCell.col.coerceIn(0, maxColumn)
                    )
                    // An empty cell shows an empty formula bar.
                    val text = sheet.getCell(anchorRow, anchorColumn)?.rawValue ?: ""
                    // The anchor is stored per sheet index, so each sheet keeps its own last
                    // selected cell.
                    editor.selectionByIndex[latest.activeSheetIndex] = anchor
                    state.update {
                        it.copy(
                            selectedCell = anchor,
                            selectedRange = range,
                            headerSelection = null,
                            formulaBarText = text,
                            isEditingCell = false
                        )
                    }
                }
            }
        }

        else -> {
            val source = p1 as CellRange
            val target = p2 as CellCoord
            focusManager.clearFocus(force = false)
            val state = editor.state
            val current = state.value
            // This branch checks only for a workbook; the grid bounds go to buildFillPlan, and a
            // null plan ends the gesture with no change.
            if (current.workbook != null) {
                if (current.isEditingCell) {
                    editor.commitEdit(false)
                }
                val latest = state.value
                val workbook = latest.workbook
                if (workbook != null) {
                    val sheets = workbook.sheets
                    val sheetIndex = latest.activeSheetIndex
                    val sheet = sheets.getOrNull(sheetIndex)
                    if (sheet != null) {
                        val plan = buildFillPlan(source, target, latest.gridRows, latest.gridCols)
                        if (plan != null) {
                            val originalCells = sheet.cells
                            // Fills go into a mutable copy, so originalCells stays untouched for
                            // the change check further down.
                            val cells = originalCells.toMutableMap()
                            val direction = plan.direction
                            // Down and right copy the source in order, up and left in reverse.
                            val forward = direction == FillDirection.DOWN || direction == FillDirection.RIGHT
                            val sourceRange = plan.sourceRange
                            val fillRange = plan.targetRange
                            var filled = 0
                            when (direction) {
                                FillDirection.UP, FillDirection.DOWN -> {
                                    // Target rows are listed in fill order. Example: filling rows
                                    // 5..7 upward gives [7, 6, 5], so the row next to the source
                                    // is filled first.
                                    val rows = if (direction == FillDirection.DOWN) {
                                        (fillRange.minRow..fillRange.maxRow).toList()
                                    } else {
                                        (fillRange.maxRow downTo fillRange.minRow).toList()
                                    }
                                    // Each source column fills its own target column. filled adds
                                    // every target, so 2 source columns over 3 rows counts 6, even
                                    // where a value ends up the same.
                                    for (column in sourceRange.minCol..sourceRange.maxCol) {
                                        // getCell can return null for an empty cell, and applyFill
                                        // receives those nulls as part of the source.
                                        val sourceCells = (sourceRange.minRow..sourceRange.maxRow).map { sheet.getCell(it, column) }
                                        val targets = rows.map { CellCoord(it, column) }
                                        filled += targets.size
                                        editor.applyFill(sourceCells, targets, forward, cells)
                                    }
                                }

                                FillDirection.LEFT, FillDirection.RIGHT -> {
                                    val columns = if (direction == FillDirection.RIGHT) {
                                        (fillRange.minCol..fillRange.maxCol).toList()
                                    } else {
                                        (fillRange.maxCol downTo fillRange.minCol).toList()
                                    }
                                    // Same as the vertical case with rows and columns swapped:
                                    // each source row fills along its own row in the target
                                    // columns.
                                    for (row in sourceRange.minRow..sourceRange.maxRow) {
                                        val sourceCells = (sourceRange.minCol..sourceRange.maxCol).map { sheet.getCell(row, it) }
                                        val targets = columns.map { CellCoord(row, it) }
                                        filled += targets.size
                                        editor.applyFill(sourceCells, targets, forward, cells)
                                    }
                                }
                            }
                            val resultRange = plan.combinedRange
                            // Map equality decides this. If the fill changed nothing, for example
                            // an empty source copied onto empty cells, only the selection moves to
                            // the combined range: no undo entry, no recalculation and no save.
                            if (cells == originalCells) {
                                state.update {
                                    it.copy(
                                        selectedCell = CellCoord(resultRange.minRow, resultRange.minCol),
                                        selectedRange = resultRange,
                                        headerSelection = null,
                                        isEditingCell = false
                                    )
                                }
                            } else {
                                // The undo entry stores the workbook from before the fill, pushed
                                // before any change is published.
                                editor.pushUndo(workbook)
                                val updatedSheet = sheet.copy(cells = cells)
                                val updatedSheets = sheets.toMutableList()
                                updatedSheets[sheetIndex] = updatedSheet
                                // The filled sheet's bounds are recalculated, and then the whole
                                // workbook is evaluated, so formulas that depend on the filled
                                // cells update.
                                val evaluated = editor.formulaEvaluator.evaluate(
                                    workbook.withSheets(updatedSheets).recalculateSheetBounds(sheetIndex)
                                )
                                val anchorRow = resultRange.minRow
                                val anchorColumn = resultRange.minCol
                                val anchor = CellCoord(anchorRow, anchorColumn)
                                editor.selectionByIndex[sheetIndex] = anchor
                                // The formula-bar text is read from the evaluated workbook, so it
                                // reflects the anchor cell after the fill.
                                val text = evaluated.sheets.getOrNull(sheetIndex)?.getCell(anchorRow, anchorColumn)?.rawValue ?: ""
                                state.update {
                                    // filled = 1 gives "1 cell", and any other count takes the
                                    // plural "cells".
                                    val plural = if (filled == 1) "" else "s"
                                    it.copy(
                                        workbook = evaluated,
                                        selectedCell = anchor,
                                        selectedRange = resultRange,
                                        headerSelection = null,
                                        formulaBarText = text,
                                        isEditingCell = false,
                                        canUndo = editor.undoStack.isNotEmpty(),
                                        canRedo = editor.redoStack.isNotEmpty(),
                                        statusMessage = "Auto-filled $filled cell$plural (${resultRange.toA1Reference()})"
                                    )
                                }
                                val file = state.value.file
                                if (file != null) {
                                    // Any save still running is cancelled first, so only the
                                    // newest evaluated workbook is written by this job.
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
