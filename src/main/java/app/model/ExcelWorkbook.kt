/*
 * Holds a workbook's sheets and styles; updates return new copies rather than mutating.
 */
package app.model

data class ExcelWorkbook(
    @JvmField val sheets: List<ExcelSheet>,
    val isMacroEnabled: Boolean,
    val styles: Map<Int, ExcelCellStyle>,
) {
    fun withSheets(updatedSheets: List<ExcelSheet>): ExcelWorkbook {
        return copy(sheets = updatedSheets)
    }

    /**
     * Sets maxDataRow and maxDataCol to the highest stored row and column, each found separately,
     * 0 for an empty sheet; a bad index returns this.
     */
    fun recalculateSheetBounds(sheetIndex: Int): ExcelWorkbook {
        val target = sheets.getOrNull(sheetIndex) ?: return this
        val maxRow = target.cells.keys.maxOfOrNull { it.row } ?: 0
        val maxCol = target.cells.keys.maxOfOrNull { it.col } ?: 0
        val patched = target.copy(maxDataRow = maxRow, maxDataCol = maxCol)
        val nextSheets = sheets.toMutableList()
        nextSheets[sheetIndex] = patched
        return withSheets(nextSheets)
    }
}
