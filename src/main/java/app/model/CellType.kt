/*
 * Five cell value kinds; ERROR is last, at ordinal 4.
 */
package app.model

enum class CellType { TEXT, NUMBER, BOOLEAN, FORMULA, ERROR }
