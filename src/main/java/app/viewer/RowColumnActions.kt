/*
 * Shows three option cards for a selected header: delete the selected row or column, insert a row,
 * and insert a column. The delete title is built from the selection key, and columns are shown as
 * spreadsheet letters. Clicking delete runs a UiActionRunner built from the selection, operations
 * and pending index. Each insert card passes its default number and the shared state holders to
 * SetLayoutStateAction, with 0 for the row card and 1 for the column card.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.compression.ui.UiActionRunner

/** Lists the delete and insert actions for a selected row or column header. */
@Composable
private fun RowColumnActions(
    selection: IndexKeyBase,
    operations: SheetViewModel,
    rowNumber: String,
    columnNumber: String,
    pendingIndex: MutableState<Any?>,
    rowState: MutableState<Any?>,
    columnState: MutableState<Any?>,
    dialogState: MutableState<Any?>,
    anchorState: MutableState<Any?>
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Row titles are one-based; for example, rowIndex 4 gives "Delete Row 5".
        val deleteTitle = when (val key = selection) {
            is RowIndexKey -> "Delete Row ${key.rowIndex + 1}"
            is ColumnIndexKey -> {
                // Zero-based column index to spreadsheet letters (0 -> A, 26 -> AA).
                var index = key.colIndex
                // A negative index is shown as "A".
                val letters = if (index < 0) {
                    "A"
                } else {
                    val builder = StringBuilder()
                    // Each pass takes the last letter and subtracts 1 because the letters have no
                    // zero digit. For example, 27 gives 'B' and index 0, then 'A' and index −1,
                    // and reversing yields "AB".
                    while (index >= 0) {
                        builder.append((index % 26 + 65).toChar())
                        index = index / 26 - 1
                    }
                    builder.reverse().toString()
                }
                "Delete Column $letters"
            }
        }
        // Remembered on selection and operations, so the runner is rebuilt only when one of them
        // changes; the lambda runs it and returns Unit.
        HeaderActionOptionCard(
            title = deleteTitle,
            description = "Remove immediately and shift remaining cells & formulas",
            selected = true,
            onClick = remember(selection, operations) { UiActionRunner(selection, operations, pendingIndex, 14).let { r -> { r(); Unit } } }
        )
        HeaderActionOptionCard(
            title = "Insert Row",
            description = "Insert a new row at a position (default: Row $rowNumber)",
            onClick = remember(rowNumber) {
                SetLayoutStateAction(rowNumber, rowState, columnState, dialogState, anchorState, pendingIndex, 0)
            }
        )
        HeaderActionOptionCard(
            title = "Insert Column",
            description = "Insert a new column at a position (default: Column $columnNumber)",
            onClick = remember(columnNumber) {
                SetLayoutStateAction(columnNumber, rowState, columnState, dialogState, anchorState, pendingIndex, 1)
            }
        )
    }
}
