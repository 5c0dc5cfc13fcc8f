/*
 * Checks a typed row or column position and, if it parses, inserts one row or column there filled
 * with the default value. Row input must be a whole number. Column input may be a number or a
 * column name made of ASCII letters. A parse failure writes a message into the sheet state and
 * also into the dialog's error state. Success clears both the error state and the dismiss state.
 */
package app.viewer

import androidx.compose.runtime.MutableState
import app.util.MathUtils
import kotlinx.coroutines.flow.update

internal fun PositionValidator(
    isRow: Boolean, sheet: SheetViewModel,
    positionInput: MutableState<String>, errorState: MutableState<String?>,
    defaultState: MutableState<String>, dismissState: MutableState<Any?>,
) {
    // Blank input stops here and sets only the dialog error, leaving the sheet state untouched.
    if (positionInput.value.isBlank()) {
        errorState.value = "Position cannot be empty."
        return
    }
    val changed = sheet.state.let { state ->
        val positionText = positionInput.value
        val defaultValue = defaultState.value
        if (isRow) {
            val trimmed = positionText.trim()
            when {
                trimmed.isEmpty() -> {
                    state.update { it.copy(errorMessage = "Row position cannot be empty.") }
                    return@let false
                }
                // Positions are 1-based, so input "3" inserts at index 2; text such as "2a" is
                // rejected here.
                trimmed.toIntOrNull() == null -> {
                    state.update {
                        it.copy(errorMessage = "Invalid row position \"$trimmed\". Enter a row number.")
                    }
                    return@let false
                }
                else -> sheet.insertCells(
                    isRow = true,
                    index = trimmed.toInt() - 1,
                    count = 1,
                    defaultValue = defaultValue,
                )
            }
        } else {
            val trimmed = positionText.trim()
            when {
                trimmed.isEmpty() -> {
                    state.update { it.copy(errorMessage = "Column position cannot be empty.") }
                    return@let false
                }
                else -> {
                    // A number is 1-based; otherwise only ASCII letters are read as a column name
                    val columnIndex = trimmed.toIntOrNull()?.minus(1)
                        ?: if (trimmed.all { it in 'a'..'z' || it in 'A'..'Z' }) MathUtils.columnIndex(trimmed) else null
                    // Mixed input such as "B2" is neither a number nor all letters, so it ends up
                    // here.
                    if (columnIndex == null) {
                        state.update {
                            it.copy(
                                errorMessage = "Invalid column position \"$trimmed\". Enter a column letter (e.g. B) or number.",
                            )
                        }
                        return@let false
                    }
                    sheet.insertCells(
                        isRow = false,
                        index = columnIndex,
                        count = 1,
                        defaultValue = defaultValue,
                    )
                }
            }
        }
    }
    // changed holds whatever insertCells returned, or false from one of the parse failures above.
    if (changed) {
        dismissState.value = null
        errorState.value = null
    } else {
        errorState.value = if (isRow) "Enter a valid row number."
        else "Enter a valid column letter (e.g. B) or number."
    }
}
