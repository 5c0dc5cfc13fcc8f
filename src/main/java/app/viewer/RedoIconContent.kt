/*
 * Redo icon whose tint follows canRedo. It is full white when redo is possible and 40% opaque
 * white otherwise.
 */
package app.viewer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Redo
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

internal class RedoIconContent(
    private val state: State<ExcelViewerUiState>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.Redo,
            contentDescription = "Redo",
            tint = if (state.value.canRedo) Color.White else Color.White.copy(alpha = 0.4f)
        )
    }
}
