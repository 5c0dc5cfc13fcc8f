package app.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import app.compression.ui.UiActionRunner

/** The image editor's older top-bar actions: undo, clear, reset, and save (the crop only in crop mode). */
class ComposeScreenLambda(
    private val viewModel: ImageEditorViewModel,
    private val editMode: MutableState<EditMode>,
    private val canSave: State<Boolean>,
    private val cropRect: MutableState<Rect?>,
    private val isLoading: State<Boolean>,
    private val hasChanges: State<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        IconButton(onClick = ClusterListLambda(viewModel, 0)::invoke, enabled = hasChanges.value) { Icon(Icons.AutoMirrored.Filled.Undo, "Undo", tint = Color.White) }
        IconButton(onClick = ClusterListLambda(viewModel, 1)::invoke) { Icon(Icons.Default.Clear, "Clear", tint = Color.White) }
        IconButton(onClick = ClusterListLambda(viewModel, 2)::invoke) { Icon(Icons.Default.Refresh, "Reset", tint = Color.White) }
        val save = remember(viewModel) { UiActionRunner(viewModel, editMode, cropRect, 4) }
        IconButton(onClick = { save() }, enabled = canSave.value && !isLoading.value) { Icon(Icons.Default.Check, "Save", tint = Color(0xFFFF6B35)) }
    }
}
