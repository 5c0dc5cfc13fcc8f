package app.editor

import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import app.model.MediaFile

fun androidx.compose.foundation.lazy.grid.LazyGridScope.MediaGridContent(
    cardColor: Color,
    listValue: State<List<MediaFile>>,
    fgColor: Color,
    viewModel: VideoEditorViewModel,
    selectedIdsValue: State<Set<String>>
) {
    // Builds one cell per media file; each cell gets the selection as State.
    items(listValue.value) { file ->
        GridItemContent(file, cardColor, fgColor, viewModel, selectedIdsValue)
    }
}
