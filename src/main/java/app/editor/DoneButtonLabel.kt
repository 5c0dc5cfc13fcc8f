/*
 * Shows the confirm button's label with the live count of items in the given state, for example
 * "Done (3 Selected)".
 */
package app.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun RowScope.DoneButtonLabel(itemsValue: State<List<*>>) {
    val count = itemsValue.value.size
    androidx.compose.material3.Text(text = "Done ($count Selected)", color = androidx.compose.ui.graphics.Color.White, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
}
