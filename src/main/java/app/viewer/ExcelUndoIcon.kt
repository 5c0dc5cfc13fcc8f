/*
 * Draws a white undo icon that dims to 40% alpha while canUndo is false; reading the state inside
 * invoke makes the icon recompose when that flag changes.
 */
package app.viewer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

class ExcelUndoIcon(
    private val uiState: State<ExcelViewerUiState>,
) {
    @Composable
    operator fun invoke() {
        val undo = Icons.AutoMirrored.Filled.Undo
        Icon(
            undo,
            "Undo",
            tint = if (uiState.value.canUndo) Color.White else Color.White.copy(alpha = 0.4f),
        )
    }
}
