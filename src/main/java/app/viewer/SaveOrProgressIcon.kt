/*
 * Save action content that shows a small spinner while a save runs and a save icon the rest of the
 * time.
 */
package app.viewer

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class SaveOrProgressIcon(private val state: State<ExcelViewerUiState>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // While isSaving is set, the spinner replaces the icon whatever the modified or editing
        // flags say.
        if (state.value.isSaving) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {
            Icon(
                imageVector = Icons.Default.Save,
                contentDescription = "Save spreadsheet",
                tint = if (state.value.isModified || state.value.isEditingCell) {
                    Color.White
                } else {
                    Color.White.copy(alpha = 0.45f)
                }
            )
        }
    }
}
