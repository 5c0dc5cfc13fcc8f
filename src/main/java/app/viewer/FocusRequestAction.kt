/*
 * Builds a callback that either puts text into the formula bar or selects a cell for editing,
 * depending on the given kind. In both cases it then moves keyboard focus to the requester's
 * target.
 */
package app.viewer

import androidx.compose.ui.focus.FocusRequester
import app.model.CellCoord
import kotlinx.coroutines.flow.update

internal fun FocusRequestAction(
    controller: SheetViewModel, requester: FocusRequester, kind: ActionKind,
) = ({ value: Any? ->
    when (kind) {
    ActionKind.EnterSelectedCell -> {
        // This cast throws if the argument does not match the kind: EnterSelectedCell needs text,
        // and EditSelectedCell needs a CellCoord.
        val text = value as String
        val current = controller.state
        val state = current.value
        if (state.workbook != null) {
            // While a formula is being edited, append the template without its own leading "="
            val textToUse = if (
                state.isEditingCell && state.formulaBarText.isNotBlank() &&
                state.formulaBarText.startsWith("=")
            ) {
                // For example, bar text "=SUM(A1)" and template "=+B1" give "=SUM(A1)+B1".
                state.formulaBarText + text.removePrefix("=")
            } else {
                text
            }
            current.update { it.copy(formulaBarText = textToUse, isEditingCell = true) }
        }
        // This runs even when no workbook is loaded, in which case nothing was written to the bar.
        requester.requestFocus()
    }

    ActionKind.EditSelectedCell -> {
        val coord = value as CellCoord
        controller.selectCell(coord, startEditing = true)
        requester.requestFocus()
    }
    }
}) as (Any) -> Unit

enum class ActionKind { EnterSelectedCell, EditSelectedCell }
