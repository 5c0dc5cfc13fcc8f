/*
 * Fills a dropdown menu with two items that have the same layout in every mode. Mode 0 and any
 * other value differ only in the leading icons and in the number handed to ResetLoadingAction,
 * which is 0 or 1. The first item runs that action. The second raises the selection flag and sets
 * the dialog state to false.
 */
package app.viewer

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class DropdownMenuContent(
    val viewModel: ExcelViewerViewModel,
    val dialogState: MutableState<Boolean>,
    val selection: MutableState<Boolean>,
    val mode: Int,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        when (mode) {
            0 -> {
                val lambda1 = SelectionHandler.selectionContent
                // Keyed on viewModel, so the action object survives recomposition and is rebuilt
                // only when the view model changes. A new dialogState or mode alone does not
                // rebuild it.
                val resetAction = remember(viewModel) { ResetLoadingAction(viewModel, dialogState, 0) }
                DropdownMenuItem(
                    text = lambda1,
                    onClick = resetAction,
                    leadingIcon = DeleteIconLambda2.INSTANCE.asContent(),
                )
                val lambda3 = SelectionHandler.selectionActionContent
                // Remembered with no key, so the lambda captured on first composition is reused
                // for as long as this call site stays in composition.
                val dialogAction = remember { { selection.value = true; dialogState.value = false } }
                DropdownMenuItem(
                    text = lambda3,
                    onClick = dialogAction,
                    leadingIcon = InfoIconComposable.instance.asContent(),
                )
            }

            else -> {
                // Every mode other than 0 lands here, including negative values.
                val lambda4 = SelectionHandler.selectionContent
                val resetAction = remember(viewModel) { ResetLoadingAction(viewModel, dialogState, 1) }
                DropdownMenuItem(
                    text = lambda4,
                    onClick = resetAction,
                    leadingIcon = DeleteIconLambda.INSTANCE.asContent(),
                )
                val lambda6 = SelectionHandler.selectionActionContent
                val dialogAction = remember { { selection.value = true; dialogState.value = false } }
                DropdownMenuItem(
                    text = lambda6,
                    onClick = dialogAction,
                    leadingIcon = InfoIconLambda.INSTANCE.asContent(),
                )
            }
        }
    }
}
