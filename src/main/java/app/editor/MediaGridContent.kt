/*
 * Fills a lazy grid with one cell per media file, wiring each cell's tap to add or remove that
 * file.
 */
package app.editor

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import app.model.MediaFile

fun androidx.compose.foundation.lazy.grid.LazyGridScope.MediaGridContent(
    cardColor: Color,
    listValue: State<List<MediaFile>>,
    fgColor: Color,
    viewModel: VideoEditorViewModel,
    selectedIdsValue: State<List<MediaFile>>
) {
    // Selection is checked by id when the tap happens, so a selected file is removed and an
    // unselected one added.
    items(listValue.value.size) { index ->
        GridItemContent(listValue.value, cardColor, fgColor, { file -> AddMediaAction(selectedIdsValue.value.any { it.id == file.id }, viewModel, file)() }, selectedIdsValue).invoke(this, index)
    }
}
