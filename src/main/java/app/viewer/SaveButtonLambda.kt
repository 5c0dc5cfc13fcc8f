/*
 * Fills a button row with a small check icon, a gap and a label; the label reads editorState on
 * every composition, so it switches between "Saving..." and "Save File" as isSaving changes.
 */
package app.viewer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class SaveButtonLambda(private val editorState: State<DocumentEditorUiState>) {
    @Composable
    operator fun RowScope.invoke() {
        Icon(Icons.Default.Check, null, Modifier.size(18.dp))
        Spacer(Modifier.size(6.dp))
        Text(if (editorState.value.isSaving) "Saving..." else "Save File")
    }
}
