/*
 * Shows the save prompt text, worded for a timeline when there is more than one item and for a
 * single video otherwise.
 */
package app.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue

@Composable
fun SaveConfirmText(itemsValue: State<List<*>>) {
    val items by itemsValue
    // An empty list takes the single-video wording, since only a size above one selects the
    // timeline text.
    val context = if (items.size > 1) {
        "Would you like to save the edited timeline composition as a new copy or overwrite the original?"
    } else {
        "Would you like to save the edited video file as a new copy or overwrite the original?"
    }
    androidx.compose.material3.Text(text = context, color = androidx.compose.ui.graphics.Color.White.copy(alpha = 0.8f))
}
