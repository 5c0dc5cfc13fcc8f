package app.formula

/** A value a spreadsheet cell or a formula part evaluates to; see also [TextVal] and [ErrorVal]. */
sealed class CellValue

data class NumberValue(val value: Double) : CellValue()

data class BooleanValue(val value: Boolean) : CellValue()

/** An empty cell. */
object BlankValue : CellValue()

/** The values of a range, row by row. */
data class ArrayValue(val items: List<CellValue>) : CellValue()
