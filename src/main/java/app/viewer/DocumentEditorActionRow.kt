/*
 * Lays out two text buttons side by side, 8 dp apart, and both of them hide the dialog by clearing
 * the shared flag.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun DocumentEditorActionRow(onClose: () -> Unit, showDialog: MutableState<Boolean>) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The flag is cleared before onClose runs, so the dialog hides even if onClose does not
        // touch that flag; the second button only hides it.
        TextButton({ showDialog.value = false; onClose() }, content = ViewerComposableSingletons2.ViewerLambda18.rowSlot)
        TextButton({ showDialog.value = false }, content = ViewerComposableSingletons2.ViewerLambda19.rowSlot)
    }
}
