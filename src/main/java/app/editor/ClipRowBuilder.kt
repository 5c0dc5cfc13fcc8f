package app.editor

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Fills a lazy row with one item per timeline clip. The builder reads the clip list from its State
 * when the row content is built and emits one item per index. Each item draws the clip's name,
 * outlined in white when the clip matches the selected id.
 */
private class ClipRowBuilder(
    private val clipsState: State<List<TimelineClip>>,
    private val selectedClipId: Long,
    private val viewModel: VideoEditorViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The list is read once per build, so every item indexes into this snapshot instead of
        // reading the state again.
        val clips = clipsState.value
        scope.items(clips.size) { index ->
            val clip = clips[index]
            ClipItem(clip, selectedClipId, viewModel)
        }
    }
}

/** One clip of the row: its name, outlined when it is the selected clip. */
@Composable
private fun ClipItem(clip: TimelineClip, selectedClipId: Long, viewModel: VideoEditorViewModel) {
    // The match is on the string form of the id. For example, selectedClipId 7 selects the clip
    // whose id is "7", and every other clip gets a transparent border of zero width.
    val selected = clip.id == selectedClipId.toString()
    Text(
        clip.displayName,
        color = Color.White,
        modifier = Modifier.border(if (selected) 2.dp else 0.dp, if (selected) Color.White else Color.Transparent).padding(8.dp)
    )
}
