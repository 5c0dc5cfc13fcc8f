/*
 * Loads a spreadsheet by id into a SheetViewModel's state. It clears history and stored
 * selections, sets a loading flag, looks up the document and then parses its workbook. Every path
 * ends with isLoading false: either the workbook is shown at sheet 0 with its first cell selected,
 * or an error message is set.
 */
package app.viewer

import app.model.CellCoord
import app.model.CellRange
import com.obrolor.mediaoptimizer.data.document.ExcelPasswordProtectedException
import kotlinx.coroutines.flow.update

class SpreadsheetLoadLambda(
    private val  holder: SheetViewModel,
    private val  documentId: String
)  {
    suspend fun invoke() {
        val state = holder.state
        // Undo, redo and stored selections from any earlier workbook are dropped before loading,
        // so they cannot apply to the new one.
        holder.undoStack.clear()
        holder.redoStack.clear()
        holder.selectionByIndex.clear()
        state.update {
            it.copy(
                isLoading = true,
                isPasswordProtected = false,
                errorMessage = null,
            )
        }

        val document = holder.documentRepository.getDocumentById(documentId)
        // A missing document ends the load here, and the only change is the error message.
        if (document == null) {
            state.update {
                it.copy(
                    isLoading = false,
                    errorMessage = "Spreadsheet could not be found.",
                )
            }
            return
        }
        // The file is stored before parsing, so it stays set even when loading the workbook fails.
        state.update { it.copy(file = document) }

        holder.documentRepository.loadExcelWorkbook(document).fold(
            onSuccess = { workbook ->
                val firstCell = CellCoord(0, 0)
                val firstRawValue = workbook.sheets.firstOrNull()?.getCell(0, 0)?.rawValue.orEmpty()
                state.update {
                    // Both workbook and originalWorkbook receive the loaded instance. The
                    // selection collapses to a one-cell range at (0, 0), for example CellRange(0,
                    // 0, 0, 0).
                    it.copy(
                        isLoading = false,
                        workbook = workbook,
                        originalWorkbook = workbook,
                        activeSheetIndex = 0,
                        selectedCell = firstCell,
                        selectedRange = CellRange(firstCell.row, firstCell.col, firstCell.row, firstCell.col),
                        formulaBarText = firstRawValue,
                        isEditingCell = false,
                        extraRows = 0,
                        extraCols = 0,
                        isSaving = false,
                        isPasswordProtected = false,
                        statusMessage = null,
                    )
                }
            },
            onFailure = { error ->
                state.update {
                    // isPasswordProtected is true only for ExcelPasswordProtectedException, so any
                    // other failure shows just its message or the fallback text.
                    it.copy(
                        isLoading = false,
                        workbook = null,
                        originalWorkbook = null,
                        isPasswordProtected = error is ExcelPasswordProtectedException,
                        errorMessage = error.message ?: "Unable to open this .xlsx spreadsheet.",
                    )
                }
            },
        )
    }
}
