/*
 * Copies each media file list the repository emits into view model state.
 */
package app.editor

internal suspend fun loadMediaFiles(viewModel: VideoEditorViewModel) {
    viewModel.mediaRepository.getAllMediaFiles().collect { files ->
        viewModel.allMediaFilesState.value = files
    }
}
