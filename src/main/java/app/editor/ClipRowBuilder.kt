package app.editor

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

private class ClipRowBuilder(
    private val clipsState: State<List<Clip>>,
    private val selectedClipId: Long,
    private val viewModel: VideoEditorViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val clips = clipsState.value
        // The list is read once above, so every item lambda indexes the same snapshot.
        scope.items(clips.size) { index ->
            val clip = clips[index]
            ClipItem(clip, selectedClipId, viewModel)
        }
    }
}
