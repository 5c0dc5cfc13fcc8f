/*
 * Supplies two unrelated composable bodies behind one type, selected by constructor. One is a
 * slide-and-fade bar shown only while the batch-cleanup selection is non-empty, and the other is a
 * save-as-copy text button for the video editor. The fields source and target swap roles between
 * the two constructors, so invoke casts them according to id.
 */
package cleanup.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.editor.SaveCopyButtonContent
import app.editor.SaveMode
import androidx.compose.ui.graphics.Color
import app.editor.VideoEditorViewModel

/**
 * Anonymous implementation of () -> Unit.
 */
internal class BatchActionsContent : @Composable () -> Unit {
    val id: Int
    /**
     * Holds selectedKeys for id 0 and the VideoEditorViewModel for id 1, while target holds the
     * BatchCleanupViewModel or tempUri respectively.
     */
    val source: Any
    val tint: Long
    val target: Any

    constructor(tint: Long, selectedKeys: State<*>, viewModel: BatchCleanupViewModel) {
        id = 0
        this.source = selectedKeys
        this.tint = tint
        this.target = viewModel
    }

    constructor(viewModel: VideoEditorViewModel, tempUri: MutableState<*>, tint: Long) {
        id = 1
        this.source = viewModel
        this.target = tempUri
        this.tint = tint
    }

    @Composable
    override fun invoke() {
        when (id) {
            0 -> {
                val selectedKeys = source as State<*>
                // The bar slides in from and out to its own full height, so an empty set hides it
                // and the first selected item reveals it.
                AnimatedVisibility(
                    visible = (selectedKeys.value as Set<*>).isNotEmpty(),
                    enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
                    exit = slideOutVertically(targetOffsetY = { it }) + fadeOut(),
                    content = { AnimatedVisibilityContent(tint, selectedKeys, target as BatchCleanupViewModel)(this) }
                )
            }
            else -> {
                val viewModel = source as VideoEditorViewModel
                // Remembered per view model so the button keeps a single click lambda across
                // recompositions.
                val saveVideoAction = remember(viewModel) {
                    { viewModel.saveVideo(SaveMode.COPY) }
                }
                // tint is stored as the raw Long bits of a Color and rebuilt here through toULong.
                TextButton(onClick = saveVideoAction) { SaveCopyButtonContent(Color(tint.toULong())).invoke(this) }
            }
        }
    }
}
