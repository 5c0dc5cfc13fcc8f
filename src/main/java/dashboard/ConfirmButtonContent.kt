/*
 * Renders one confirm button for a dialog, tinted with screenColor, whose click handler is an
 * InputSubmitAction built with the same mode number the button was given.
 */
package dashboard

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun ConfirmButtonContent(
    mode: Int,
    onClick: (String, String) -> Unit,
    screenColor: androidx.compose.ui.graphics.Color,
    valueState: MutableState<String>,
    confirmValueState: MutableState<Any?>
) {
    when (mode) {
        // Mode 0 is always enabled and keeps its handler across recompositions until valueState or
        // onClick changes.
        0 -> Button(
            onClick = remember(valueState, onClick) { InputSubmitAction(0, onClick, valueState, confirmValueState) },
            colors = ButtonDefaults.buttonColors(containerColor = screenColor)
        ) { Slot(DashboardScreenComposables.lambda5) }
        else -> Button(
            onClick = remember(onClick) { InputSubmitAction(1, onClick, valueState, confirmValueState) },
            enabled = valueState.value.isNotBlank() && valueState.value == confirmValueState.value,
            colors = ButtonDefaults.buttonColors(containerColor = screenColor)
        ) { Slot(DashboardScreenComposables.lambda26) }
    }
}
