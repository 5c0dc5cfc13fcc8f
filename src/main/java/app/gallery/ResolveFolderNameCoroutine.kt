package app.gallery

import app.model.MediaType2
import kotlinx.coroutines.flow.first

internal suspend fun ResolveFolderNameCoroutine(folderId: String, viewModel: GalleryViewModel) {
  val folder =
    viewModel.mediaRepository.getFoldersByMediaType(MediaType2.ALL).first().find {
      it.id == folderId
    }
  // Uses "Folder" when no folder in the first emitted list matches the id.
  viewModel.destinationState.value = folder?.name ?: "Folder"
}
