package app.model

/**
 * Represents a single cell in the spreadsheet.
 */
data class ExcelCell(
    val coord: CellCoord,
    @JvmField val rawValue: String,
    val displayValue: String,
    val type: CellType,
    val styleIndex: Int?,
    val style: ExcelCellStyle
) {
    /**
     * A raw value starting with "=" counts as a formula whatever its type.
     */
    val isFormula: Boolean get() = type == CellType.FORMULA || rawValue.startsWith("=")
}
