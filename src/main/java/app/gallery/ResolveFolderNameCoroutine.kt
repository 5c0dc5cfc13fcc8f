/*
 * Sets the destination title from the first emitted folder list by matching folderId, and falls
 * back to "Folder".
 */
package app.gallery

import app.model.MediaType
import kotlinx.coroutines.flow.first

internal suspend fun ResolveFolderNameCoroutine(folderId: String, viewModel: GalleryViewModel) {
  val folder =
    viewModel.mediaRepository.getFoldersByMediaType(MediaType.ALL).first().find {
      it.id == folderId
    }
  viewModel.destinationState.value = folder?.name ?: "Folder"
}
