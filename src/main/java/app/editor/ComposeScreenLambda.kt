package app.editor

import android.graphics.Bitmap
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Rect
import app.compression.ui.UiActionRunner

/** The image editor's top-bar actions: undo, clear, reset, and save (the crop only in crop mode). */
class ComposeScreenLambda(
    private val viewModel: ImageEditorViewModel,
    private val editMode: MutableState<EditMode>,
    private val bitmap: State<Bitmap?>,
    private val cropRect: MutableState<Rect?>,
    private val isSaving: State<Boolean>,
    private val hasChanges: State<Boolean>,
) : Function3<RowScope, Composer, Int, Unit> {
    private val body = dashboard.body3<RowScope> {
        IconButton(onClick = ClusterListLambda(viewModel, 0)::invoke, enabled = hasChanges.value, content = ComposableSingletons.lambdaThree as @Composable () -> Unit)
        IconButton(onClick = ClusterListLambda(viewModel, 1)::invoke, content = ComposableSingletons.lambdaFour as @Composable () -> Unit)
        IconButton(onClick = ClusterListLambda(viewModel, 2)::invoke, content = ComposableSingletons.lambdaFive as @Composable () -> Unit)
        val save = remember(viewModel) { UiActionRunner(viewModel, editMode, cropRect, 4) }
        TextButton(onClick = { save() }, enabled = bitmap.value != null && !isSaving.value) { SaveButtonLabel(bitmap, isSaving) }
    }

    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = body(scope, composer, changed)
}
