/*
 * A CellValue subtype that carries an error code as a string.
 */
package app.formula

data class ErrorVal(val code: String) : CellValue()
