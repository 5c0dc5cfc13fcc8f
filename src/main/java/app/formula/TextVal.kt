/*
 * A CellValue subtype that wraps a plain string as text content.
 */
package app.formula

data class TextVal(val value: String) : CellValue()
