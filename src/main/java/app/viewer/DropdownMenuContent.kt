package app.viewer

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.editor.DialogResetAction

/**
 * Mode 0 uses ViewerComposableSingletons content with action variants 0 and 6. Any other mode uses
 * ViewerComposableLambdas with variants 1 and 9.
 */
class DropdownMenuContent(
    val viewModel: MediaViewerViewModel,
    val dialogState: MutableState<Boolean>,
    val selection: MutableState<Boolean>,
    val mode: Int,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // Remembered values are kept per branch, so switching mode builds fresh click handlers
        // instead of reusing the other branch's.
        when (mode) {
            0 -> {
                val lambda1 = ViewerComposableSingletons.lambda1
                // Keyed on viewModel, so a new view model rebuilds the handler. A new dialogState
                // object alone keeps the old handler.
                val resetAction = remember(viewModel) { ResetLoadingAction(viewModel, dialogState, 0) }
                DropdownMenuItem(
                    text = lambda1,
                    onClick = resetAction,
                    leadingIcon = ViewerComposableSingletons.lambda2,
                )
                val lambda3 = ViewerComposableSingletons.lambda3
                // Without keys, this handler keeps the selection and dialogState it was first
                // built with for as long as it stays composed.
                val dialogAction = remember { DialogResetAction(selection, dialogState, 6) }
                DropdownMenuItem(
                    text = lambda3,
                    onClick = dialogAction,
                    leadingIcon = ViewerComposableSingletons.lambda4,
                )
            }

            else -> {
                val lambda4 = ViewerComposableLambdas.composableLambda4
                val resetAction = remember(viewModel) { ResetLoadingAction(viewModel, dialogState, 1) }
                DropdownMenuItem(
                    text = lambda4,
                    onClick = resetAction,
                    leadingIcon = ViewerComposableLambdas.composableLambda5,
                )
                val lambda6 = ViewerComposableLambdas.composableLambda6
                val dialogAction = remember { DialogResetAction(selection, dialogState, 9) }
                DropdownMenuItem(
                    text = lambda6,
                    onClick = dialogAction,
                    leadingIcon = ViewerComposableLambdas.composableLambda7,
                )
            }
        }
    }
}
