/*
 * Holds optional row and column shifts linked to a target sheet and a formula sheet.
 */
package app.formula

data class AxisShift(
    val targetSheetName: String,
    val formulaSheetName: String,
    val rowShift: Int?,
    val colShift: Int?
)
