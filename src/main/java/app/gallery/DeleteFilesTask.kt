/*
 * Deletes media files for the gallery view model: previewable files go to the document repository
 * and the rest go to the search use case. It then removes the deleted ids from the cached groups
 * and posts a result message. It reads and writes the view model's state directly: items,
 * isSelectionMode, the two cached group maps, operationState and messageState. isSelectionMode
 * switches the wording between finishing a move and a plain delete, so it must already be set when
 * the task runs, and every exit path clears it.
 */
package app.gallery

import app.model.MediaFile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteFilesTask(
    private val files: List<MediaFile>?,
    private val viewModel: GalleryViewModel
) {
    suspend operator fun invoke() {
        try {
            // A null list falls back to viewModel.items. An empty list skips both deletes but
            // still reaches the success path and reports, for example, Deleted 0 files.
            val filesToDelete = files ?: viewModel.items

            val fileCount = filesToDelete.size
            android.util.Log.d(
                "GalleryViewModel",
                "performDelete called for $fileCount files"
            )

            viewModel.operationState.value = OperationProgress(
                title = if (viewModel.isSelectionMode) "Finishing Move" else "Deleting Files",
                message = if (viewModel.isSelectionMode)
                    "Removing original files..."
                else
                    "Deleting $fileCount files...",
                current = 0,
                total = 0
            )

            val previewable = filesToDelete.filter { it.isPreviewable() }
            val others = filesToDelete.filter { !it.isPreviewable() }

            val otherResult = if (others.isNotEmpty()) {
                viewModel.searchUseCase.deleteMediaFiles(others)
            } else {
                Result.success(Unit)
            }

            // This call runs even when the first delete returned a failure.
            val previewableResult = if (previewable.isNotEmpty()) {
                viewModel.documentRepository.deleteDocuments(previewable)
            } else {
                Result.success(Unit)
            }

            // When both deletes fail, only the other-files error is reported.
            val deleteError = otherResult.exceptionOrNull() ?: previewableResult.exceptionOrNull()

            if (otherResult.isSuccess && previewableResult.isSuccess) {
                android.util.Log.d("GalleryViewModel", "Delete successful, updating UI")
                val deletedIds = filesToDelete.map { it.id }.toSet()

                // Each group keeps only the surviving ids, and empty groups are dropped: a group
                // of three with one deleted keeps two, while a group whose only file was deleted
                // disappears.
                val updatedGroups = viewModel.lastGroups.mapValues { (_, mediaFiles) ->
                    mediaFiles.filter { it.id !in deletedIds }
                }.filterValues { it.isNotEmpty() }

                val updatedFilteredGroups = viewModel.lastFilteredGroups.mapValues { (_, mediaFiles) ->
                    mediaFiles.filter { it.id !in deletedIds }
                }.filterValues { it.isNotEmpty() }

                viewModel.lastGroups = updatedGroups
                viewModel.lastFilteredGroups = updatedFilteredGroups

                // Called only after both cached maps have been reassigned.
                viewModel.refreshGroups()

                // Only this path switches to the main dispatcher; the failure and catch paths
                // write state from the caller's context.
                withContext(Dispatchers.Main) {
                    viewModel.operationState.value = null
                    viewModel.messageState.value = if (viewModel.isSelectionMode) {
                        "Moved $fileCount files"
                    } else {
                        "Deleted $fileCount files"
                    }
                }

                android.util.Log.d(
                    "GalleryViewModel",
                    "UI updated - removed $fileCount files from gallery"
                )

                viewModel.items = emptyList()
                // Cleared only after the message above has read it; resetting it earlier would
                // always pick the delete wording.
                viewModel.isSelectionMode = false
            } else {
                viewModel.operationState.value = null
                android.util.Log.e(
                    "GalleryViewModel",
                    "Delete failed: ${deleteError?.message}"
                )
                viewModel.messageState.value = if (viewModel.isSelectionMode) {
                    "Files copied, but failed to remove original files"
                } else {
                    "Delete failed: ${deleteError?.message ?: "Unknown error"}"
                }
                viewModel.isSelectionMode = false
            }
        } catch (e: CancellationException) {
            viewModel.operationState.value = null
            android.util.Log.d("GalleryViewModel", "Delete operation cancelled")
            viewModel.isSelectionMode = false
            // Rethrown so the coroutine still ends as cancelled. This catch must come first
            // because the Exception catch below would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            // Other failures are logged and swallowed without setting any message.
            viewModel.operationState.value = null
            android.util.Log.e("GalleryViewModel", "Error deleting files", e)
            viewModel.isSelectionMode = false
        }
    }
}
