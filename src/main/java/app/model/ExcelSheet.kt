/*
 * Stores one sheet's cells by coordinate, with column widths and data bounds.
 */
package app.model

data class ExcelSheet(
    val name: String,
    val entryPath: String,
    @JvmField val cells: Map<CellCoord, ExcelCell>,
    val columnWidths: Map<Int, Double>,
    val maxDataRow: Int,
    val maxDataCol: Int,
) {
    /**
     * Null means no cell is stored at that coordinate.
     */
    fun getCell(row: Int, col: Int): ExcelCell? = cells[CellCoord(row, col)]
}
