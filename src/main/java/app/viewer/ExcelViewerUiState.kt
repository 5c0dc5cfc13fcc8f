package app.viewer

import app.model.CellCoord
import app.model.CellRange
import app.model.ExcelSheet
import app.model.ExcelWorkbook
import app.model.MediaFile
import app.util.MathUtils
import kotlin.math.max

data class ExcelViewerUiState(
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val file: MediaFile? = null,
    val originalWorkbook: ExcelWorkbook? = null,
    val workbook: ExcelWorkbook? = null,
    val activeSheetIndex: Int = 0,
    val selectedCell: CellCoord = CellCoord(0, 0),
    val selectedRange: CellRange = CellRange(0, 0, 0, 0),
    val headerSelection: ExcelHeaderSelection? = null,
    val formulaBarText: String = "",
    val isEditingCell: Boolean = false,
    val zoomScale: Float = 1f,
    val extraRows: Int = 0,
    val extraCols: Int = 0,
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
    val isPasswordProtected: Boolean = false,
    val errorMessage: String? = null,
    val statusMessage: String? = null
) {
    val activeSheet: ExcelSheet?
        get() = workbook?.sheets?.getOrNull(activeSheetIndex)

    /**
     * Gives 15 spare rows past the data plus any added rows, with a minimum of 30. For example,
     * maxDataRow 40 gives 55 rows and an empty sheet gives 30.
     */
    val gridRows: Int
        get() = max((activeSheet?.maxDataRow ?: 0) + 15 + extraRows, 30)

    /**
     * Gives 6 spare columns past the data plus any added columns, with a minimum of 12.
     */
    val gridCols: Int
        get() = max((activeSheet?.maxDataCol ?: 0) + 6 + extraCols, 12)

    /**
     * Uses data-class equality against the loaded copy. With no workbook this is false.
     */
    val isModified: Boolean
        get() = workbook != null && workbook != originalWorkbook

    fun hasUnsavedChanges(): Boolean = isModified

    val fileName: String get() = file?.name.orEmpty()

    val sheetNames: List<String> get() = workbook?.sheets?.map { it.name }.orEmpty()

    val activeSheetName: String get() = activeSheet?.name.orEmpty()

    /** The selected cell in A1 form, e.g. "B3". */
    val cellReference: String get() = MathUtils.columnLetters(selectedCell.col) + (selectedCell.row + 1)
}
