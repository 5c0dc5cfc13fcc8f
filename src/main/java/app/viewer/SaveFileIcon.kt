/*
 * Draws the save button's icon from the editor state: a small spinner while loading, otherwise a
 * save icon whose tint shows highlight and unsaved edits.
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
import app.compression.model.AppColors

@Composable
fun SaveFileIcon(
    highlighted: Boolean,
    tint: Color,
    theme: AppColors,
    uiState: State<DocumentEditorUiState>
) {
    // Reading uiState.value here makes the icon recompose whenever the editor state changes.
    if (uiState.value.isLoading) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = if (highlighted) Color.White else tint,
            strokeWidth = 2.dp
        )
    } else {
        Icon(
            imageVector = Icons.Default.Save,
            contentDescription = "Save to file",
            tint = if (highlighted && uiState.value.hasUnsavedEdits()) {
                Color.White
            } else if (highlighted) {
                Color.White.copy(alpha = 0.5f)
            } else if (uiState.value.hasUnsavedEdits()) {
                tint
            } else {
                theme.textSecondary
            }
        )
    }
}
