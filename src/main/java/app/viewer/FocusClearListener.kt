/*
 * Clears keyboard focus on every tap and then sends the tapped index to one of three actions
 * picked by kind: switch the active sheet, or select a row or column header through the view
 * model. A sheet switch commits any open cell edit and saves the current sheet's selected cell in
 * the view model's per-sheet map. It then restores the target sheet's saved cell, or the top-left
 * cell, along with that cell's raw text. As a plain (Int) -> Unit, the instance can be passed
 * straight in as a click callback.
 */
package app.viewer

import androidx.compose.ui.focus.FocusManager
import app.model.CellCoord
import app.model.CellRange
import app.model.Orientation
import kotlinx.coroutines.flow.update

// Shared by the sheet tabs (kind 0), the row headers (kind 1) and the column headers (any other kind).
class FocusClearListener(
    val focusManager: FocusManager,
    val viewModel: SheetViewModel,
    val kind: Int
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        when (kind) {
            0 -> {
                focusManager.clearFocus()
                val uiState = viewModel.state
                val current = uiState.value
                val workbook = current.workbook
                // A missing workbook, an out-of-range index or a tap on the already active sheet
                // only clears focus; with 3 sheets, both -1 and 3 are ignored.
                if (workbook != null && index >= 0 && index < workbook.sheets.size && index != current.activeSheetIndex) {
                    if (current.isEditingCell) {
                        viewModel.commitEdit(false)
                    }
                    // State is read again after the possible commit, so the cell and workbook used
                    // below are not the snapshot taken before commitEdit ran.
                    val latest = uiState.value
                    val savedSelections = viewModel.selectionByIndex
                    savedSelections[latest.activeSheetIndex] = latest.selectedCell
                    // A sheet with no saved entry opens at row 0, column 0.
                    val cell = savedSelections[index] ?: CellCoord(0, 0)
                    val column = cell.col
                    val row = cell.row
                    // A missing sheet or cell leaves the formula bar empty.
                    val text = latest.workbook?.sheets?.getOrNull(index)?.getCell(row, column)?.rawValue ?: ""
                    // The new sheet opens with a single-cell selection and no header selection.
                    uiState.update {
                        it.copy(
                            activeSheetIndex = index,
                            selectedCell = cell,
                            selectedRange = CellRange(row, column, row, column),
                            formulaBarText = text,
                            isEditingCell = false,
                            headerSelection = null
                        )
                    }
                }
            }
            1 -> {
                focusManager.clearFocus()
                viewModel.selectHeader(Orientation.ROW, index)
            }
            else -> {
                focusManager.clearFocus()
                viewModel.selectHeader(Orientation.COLUMN, index)
            }
        }
    }
}
