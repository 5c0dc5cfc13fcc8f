/*
 * Loads a folder's documents, or all documents by month when folderId is null, into the view
 * model's filtered groups. Each emission replaces the groups.
 */
package app.gallery

import kotlinx.coroutines.flow.onStart

internal suspend fun loadFolderDocuments(folderId: String?, viewModel: GalleryViewModel) {
  // An encrypted folder shows no documents. The groups are cleared and refreshed, and the document
  // repository is never queried.
  if (folderId != null && viewModel.mediaRepository.isFolderEncrypted(folderId)) {
    viewModel.lastFilteredGroups = emptyMap()
    viewModel.refreshGroups()
    return
  }

  val flow =
    if (folderId != null) {
      viewModel.documentRepository.getDocumentsByFolder(folderId)
    } else {
      viewModel.documentRepository.getDocumentsByMonth()
    }
  flow.onStart { }.collect { documents ->
    // No documents leave the groups empty, so the Documents tab asks for a scan (loadFiles).
    viewModel.lastFilteredGroups =
      if (documents.isEmpty()) emptyMap() else mapOf(
        StringResources.App.DOCUMENTS_GROUP_NAME to
          documents
      )
    viewModel.refreshGroups()
  }
}
