package app.formula

import util.MathUtils

/**
 * Either shift may be null, and equality compares both sheet names.
 */
data class AxisShift(
    val targetSheetName: String,
    val formulaSheetName: String,
    val rowShift: FilterChangeHandler?,
    val colShift: FilterChangeHandler?
) : MathUtils()
