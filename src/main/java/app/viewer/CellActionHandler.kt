/*
 * Maps an integer kind to one sheet-editing action and runs it on SheetViewModel when invoked.
 * Kinds 0 to 6 mostly delegate to view-model methods, while kind 2 syncs the formula bar itself.
 * Any other value clears the cells under the current header selection inline: it reads state,
 * commits a pending edit, rebuilds the active sheet without those cells, pushes undo, re-evaluates
 * formulas and publishes one state update.
 */
package app.viewer

import androidx.compose.ui.focus.FocusManager
import app.model.Orientation
import app.util.MathUtils
import kotlinx.coroutines.flow.update

/**
 * Sheet editor actions; [kind] selects which one runs. Every action
 * clears focus first.
 */
class CellActionHandler(
    val focusManager: FocusManager,
    val viewModel: SheetViewModel,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                focusManager.clearFocus(); viewModel.save(null)
            }
            1 -> {
                focusManager.clearFocus(); viewModel.addSheet()
            }
            2 -> {
                // Sync formula bar text from the selected cell
                focusManager.clearFocus()
                // Reads a single state snapshot; if there is no active sheet or no cell at the
                // selection, the formula bar gets an empty string, and editing is switched off
                // either way.
                val currentState = viewModel.state.value
                val sheet = currentState.activeSheet
                val cell = sheet?.getCell(currentState.selectedCell.row, currentState.selectedCell.col)
                val raw = cell?.rawValue ?: ""
                viewModel.state.update { it.copy(formulaBarText = raw, isEditingCell = false) }
            }
            3 -> {
                focusManager.clearFocus(); viewModel.clearSelection()
            }
            4 -> {
                // Delete row/column from header selection
                focusManager.clearFocus()
                // Without a header selection nothing happens beyond clearing focus.
                val sel = viewModel.state.value.headerSelection ?: return
                when (sel.axis) {
                    // The boolean tells deleteCells whether startIndex and count refer to rows
                    // (true) or columns (false).
                    Orientation.ROW -> viewModel.deleteCells(sel.startIndex, sel.count, true)
                    Orientation.COLUMN -> viewModel.deleteCells(sel.startIndex, sel.count, false)
                }
            }
            5 -> {
                // Kind 5 passes false and kind 6 passes true; what the flag selects is decided
                // inside insertAtSelection.
                focusManager.clearFocus(); viewModel.insertAtSelection(false)
            }
            6 -> {
                focusManager.clearFocus(); viewModel.insertAtSelection(true)
            }
            else -> {
                // Clear selected row/column via header
                focusManager.clearFocus()
                // Returns early, with no state change, when there is no header selection or no
                // workbook.
                val initialState = viewModel.state.value
                val sel = initialState.headerSelection ?: return
                if (initialState.workbook == null) return
                // Committing an edit changes state, so the state is read again on the next line
                // rather than reusing initialState.
                if (initialState.isEditingCell) viewModel.commitEdit(false)
                val currentState = viewModel.state.value
                val wb = currentState.workbook ?: return
                val sheet = wb.sheets.getOrNull(currentState.activeSheetIndex) ?: return
                // Working copy of the cell map, so the undo snapshot taken below still holds the
                // original sheet.
                val cells = sheet.cells.toMutableMap()
                // Only stored cells are keys, so the filter visits existing cells, keeping those
                // whose row or column lies in the selection's range.
                val coordsToRemove = cells.keys.filter { coord ->
                    when (sel.axis) {
                        Orientation.ROW -> coord.row in sel.toIntRange()
                        Orientation.COLUMN -> coord.col in sel.toIntRange()
                    }
                }
                val label = when (sel.axis) {
                    // Labels are one-based, so startIndex 2 with count 1 reads "Row 3".
                    Orientation.ROW -> if (sel.count == 1) "Row ${sel.startIndex + 1}" else "Rows ${sel.startIndex + 1}-${sel.endIndex() + 1}"
                    Orientation.COLUMN -> if (sel.count == 1) {
                        // Spreadsheet column letters: 0 -> A, 25 -> Z, 26 -> AA
                        var index = sel.startIndex
                        // A negative index falls back to "A" instead of entering the loop.
                        val columnName = if (index < 0) {
                            "A"
                        } else {
                            val builder = StringBuilder()
                            while (index >= 0) {
                                // Builds letters from the right: index 27 appends 'B' (27 % 26 =
                                // 1) and becomes 27 / 26 - 1 = 0, then appends 'A' and becomes -1;
                                // reversed this gives "AB".
                                builder.append((index % 26 + 65).toChar())
                                index = index / 26 - 1
                            }
                            builder.reverse().toString()
                        }
                        "Column $columnName"
                    } else {
                        "Columns ${MathUtils.columnLetters(sel.startIndex)}-${MathUtils.columnLetters(sel.endIndex())}"
                    }
                }
                // When no stored cell lies in the range, only the selection is cleared and a
                // status message set; no undo entry is pushed.
                if (coordsToRemove.isEmpty()) {
                    viewModel.state.update { it.copy(headerSelection = null, statusMessage = "$label is already empty.") }
                    return
                }
                // The undo snapshot is the workbook as it was before any cell is removed.
                viewModel.pushUndo(wb)
                for (coord in coordsToRemove) cells.remove(coord)
                val updatedSheet = sheet.copy(cells = cells)
                val newSheets = wb.sheets.toMutableList(); newSheets[currentState.activeSheetIndex] = updatedSheet
                // Sheet bounds are recalculated after removal, and the whole workbook then passes
                // through the formula evaluator before being stored.
                val newWorkbook = wb.withSheets(newSheets).recalculateSheetBounds(currentState.activeSheetIndex)
                val evaluatedWorkbook = viewModel.formulaEvaluator.evaluate(newWorkbook)
                val activeSheet = evaluatedWorkbook.sheets.getOrNull(currentState.activeSheetIndex)
                // The formula bar shows the selected cell's raw value from the evaluated workbook,
                // or an empty string if that cell no longer exists.
                val rawValue = activeSheet?.getCell(currentState.selectedCell.row, currentState.selectedCell.col)?.rawValue ?: ""
                // canUndo and canRedo are read from the stacks after pushUndo, so canUndo reflects
                // the entry just added.
                viewModel.state.update { it.copy(workbook = evaluatedWorkbook, headerSelection = null, formulaBarText = rawValue, isEditingCell = false, canUndo = viewModel.undoStack.isNotEmpty(), canRedo = viewModel.redoStack.isNotEmpty(), statusMessage = "Cleared $label.") }
            }
        }
    }
}
