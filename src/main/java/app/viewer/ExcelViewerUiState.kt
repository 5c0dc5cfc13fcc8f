/*
 * Holds the immutable state of a spreadsheet viewer screen: load and save flags, the loaded
 * workbook beside the copy it started from, the selection, formula bar, zoom, extra grid padding,
 * undo and redo flags, and messages. Derived properties recompute the active sheet, grid size,
 * names and modified flag from these fields on every read. The companion `copy` rebuilds a state
 * from a full argument list plus a bit mask, where each set bit keeps that field from the source
 * state instead.
 */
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
    @JvmField val originalWorkbook: ExcelWorkbook? = null,
    @JvmField val workbook: ExcelWorkbook? = null,
    @JvmField val activeSheetIndex: Int = 0,
    val selectedCell: CellCoord = CellCoord(0, 0),
    @JvmField val selectedRange: CellRange = CellRange(0, 0, 0, 0),
    val headerSelection: ExcelHeaderSelection? = null,
    val formulaBarText: String = "",
    @JvmField val isEditingCell: Boolean = false,
    @JvmField val zoomScale: Float = 1f,
    @JvmField val extraRows: Int = 0,
    @JvmField val extraCols: Int = 0,
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
    val isPasswordProtected: Boolean = false,
    val errorMessage: String? = null,
    val statusMessage: String? = null
) {
    /**
     * Null when no workbook is loaded or when `activeSheetIndex` is outside the sheet list,
     * because `getOrNull` is used rather than indexing.
     */
    val activeSheet: ExcelSheet?
        get() = workbook?.sheets?.getOrNull(activeSheetIndex)

    val activeRow: ExcelSheet? get() = activeSheet

    /** A cell edit typed but not committed yet. */
    val hasPendingEdit: Boolean get() = isEditingCell

    /**
     * Adds 15 spare rows plus `extraRows` beyond the data, with a floor of 30. For example,
     * `maxDataRow` 40 gives 55, and an empty sheet gives max(15, 30) = 30.
     */
    val gridRows: Int
        get() = max((activeSheet?.maxDataRow ?: 0) + 15 + extraRows, 30)

    /**
     * Adds 6 spare columns plus `extraCols`, with a floor of 12. For example, `maxDataCol` 2 gives
     * 8, raised to 12, and `maxDataCol` 20 with `extraCols` 3 gives 29.
     */
    val gridCols: Int
        get() = max((activeSheet?.maxDataCol ?: 0) + 6 + extraCols, 12)

    /**
     * Compares the two workbooks with `!=`, which calls `equals`. It is false while no workbook is
     * loaded, even if `originalWorkbook` is set.
     */
    val isModified: Boolean
        get() = workbook != null && workbook != originalWorkbook

    fun hasUnsavedChanges(): Boolean = isModified

    val fileName: String get() = file?.name.orEmpty()

    val sheetNames: List<String> get() = workbook?.sheets?.map { it.name }.orEmpty()

    val activeSheetName: String get() = activeSheet?.name.orEmpty()

    /** The selected cell in A1 form, e.g. "B3". */
    val cellReference: String get() = MathUtils.columnLetters(selectedCell.col) + (selectedCell.row + 1)

    companion object {
        /** copy in the form the Java lambdas call it: each set bit of [mask] keeps that field of [s] (bit 0 isLoading ... bit 18 statusMessage). */
        @JvmStatic
        fun copy(
            s: ExcelViewerUiState, isLoading: Boolean, isSaving: Boolean, file: MediaFile?, originalWorkbook: ExcelWorkbook?,
            workbook: ExcelWorkbook?, activeSheetIndex: Int, selectedCell: CellCoord?, selectedRange: CellRange?,
            headerSelection: ExcelHeaderSelection?, formulaBarText: String?, isEditingCell: Boolean, zoomScale: Float,
            extraRows: Int, extraCols: Int, canUndo: Boolean, canRedo: Boolean, isPasswordProtected: Boolean,
            errorMessage: String?, statusMessage: String?, mask: Int,
        ): ExcelViewerUiState {
            // This tests a single bit. For example, mask 0b101 keeps `isLoading` and `file` from
            // `s` and takes every other field from the arguments. When bits 6, 7 or 9 are clear,
            // `selectedCell`, `selectedRange` and `formulaBarText` must be non-null, or `!!`
            // throws.
            fun keep(bit: Int) = mask and (1 shl bit) != 0
            return ExcelViewerUiState(
                if (keep(0)) s.isLoading else isLoading, if (keep(1)) s.isSaving else isSaving, if (keep(2)) s.file else file,
                if (keep(3)) s.originalWorkbook else originalWorkbook, if (keep(4)) s.workbook else workbook,
                if (keep(5)) s.activeSheetIndex else activeSheetIndex, if (keep(6)) s.selectedCell else selectedCell!!,
                if (keep(7)) s.selectedRange else selectedRange!!, if (keep(8)) s.headerSelection else headerSelection,
                if (keep(9)) s.formulaBarText else formulaBarText!!, if (keep(10)) s.isEditingCell else isEditingCell,
                if (keep(11)) s.zoomScale else zoomScale, if (keep(12)) s.extraRows else extraRows,
                if (keep(13)) s.extraCols else extraCols, if (keep(14)) s.canUndo else canUndo, if (keep(15)) s.canRedo else canRedo,
                if (keep(16)) s.isPasswordProtected else isPasswordProtected, if (keep(17)) s.errorMessage else errorMessage,
                if (keep(18)) s.statusMessage else statusMessage,
            )
        }
    }
}
