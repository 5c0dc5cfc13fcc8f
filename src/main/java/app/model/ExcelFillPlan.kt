/*
 * Pairs a fill's source, target and combined ranges with its direction.
 */
package app.model

data class ExcelFillPlan(
    val sourceRange: CellRange,
    val targetRange: CellRange,
    val combinedRange: CellRange,
    val direction: FillDirection
)
