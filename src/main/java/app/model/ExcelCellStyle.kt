/*
 * Per-cell formatting flags; defaults describe non-bold, non-italic text with AUTO alignment.
 */
package app.model

data class ExcelCellStyle(
    val isBold: Boolean = false,
    val isItalic: Boolean = false,
    val alignment: CellAlignment = CellAlignment.AUTO,
    val isDateFormat: Boolean = false,
    val isPercentFormat: Boolean = false
)
