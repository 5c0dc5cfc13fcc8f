package app.editor

import app.model.MediaFile

/** Removes [file] when it is selected; otherwise adds it once, together with a clip for it. */
class AddMediaAction(
    private val isSelected: Boolean,
    private val viewModel: VideoEditorViewModel,
    private val file: MediaFile
) : () -> Unit {
    override fun invoke() {
        if (isSelected) {
            viewModel.removeMedia(file)
        } else {
            val newList = viewModel.mediaFilesState.value.toMutableList()
            // Files already in the list by id are skipped, so a repeat never adds a second clip.
            if (newList.any { it.id == file.id }) return
            newList.add(file)
            viewModel.mediaFilesState.value = newList
            // A missing duration gives a zero-length clip.
            val d = file.duration ?: 0L
            viewModel.clipsState.value = viewModel.clipsState.value + VideoEditorViewModel.createClip(file, d)
            viewModel.updateDuration()
        }
    }
}
