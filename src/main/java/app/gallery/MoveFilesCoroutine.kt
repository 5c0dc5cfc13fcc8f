/*
 * Moves files in two phases, copy and then delete, reporting each outcome through the view model's
 * observable states. Copy progress goes through a ProgressMessageHandler. Failures clear the
 * operation state and set a message. After a good copy, the originals are either deleted at once
 * or left waiting on a stored permission request.
 */
package app.gallery

import android.util.Log
import app.model.MediaFile
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Copies the files to the destination first; the originals are only removed
 * once delete permission is available.
 */
class MoveFilesCoroutine(
    private val fileId: Int,
    private val id: String,
    private val context: GalleryViewModel,
    private val files: List<MediaFile>,
    private val sourceFolderId: String,
    private val progressLabel: String,
    private val password: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            Log.d("GalleryViewModel", "Starting move copy phase of $fileId files to $id")
            val copyResult = context.mediaRepository.copyMediaFiles(
                files,
                id,
                ProgressMessageHandler(context, progressLabel, 1),
                password,
            )
            // A failed Result ends the move before any deletion, so the originals stay in place.
            if (copyResult.isFailure) {
                context.operationState.value = null
                Log.e("GalleryViewModel", "Failed to copy files during move operation", copyResult.exceptionOrNull())
                context.messageState.value =
                    "Failed to move files: ${copyResult.exceptionOrNull()?.message ?: "Unknown error"}"
                return
            }
            val copySuccessCount = copyResult.getOrThrow()
            // A result with success false is not reported as an error; the destination is stored
            // with true as a PendingVaultCopy and nothing is deleted.
            if (!copySuccessCount.success) {
                context.operationState.value = null
                context.shareTargetState.value = PendingVaultCopy(id, true)
                return
            }
            // The share target is cleared only when at least one file was copied; a count of zero
            // leaves any earlier value.
            if (copySuccessCount.copiedCount > 0) {
                context.shareTargetState.value = null
            }
            Log.d("GalleryViewModel", "Copy phase successful. Requesting delete permission for source files.")
            // The moved files become the view model's items in selection mode before delete
            // permission is requested.
            context.isSelectionMode = true
            context.items = files
            val deletePermission =
                context.mediaRepository.requestDeletePermission(files)
            // A non-null request means the originals cannot be removed yet; it is published, the
            // progress state stays set, and this coroutine deletes nothing.
            if (deletePermission != null) {
                context.operationState.value = OperationProgress(
                    title = "Moving Files",
                    message = "Awaiting permission to remove original files..."
                )
                context.pendingDeleteState.value = deletePermission
                return
            }
            // A null request needs no prompt, so the originals are deleted right away.
            context.deleteFiles(files)
            return
        } catch (e: CancellationException) {
            context.operationState.value = null
            Log.d("GalleryViewModel", "Move operation cancelled")
        } catch (e: Exception) {
            context.operationState.value = null
            Log.e("GalleryViewModel", "Error moving files", e)
            context.messageState.value = "Error moving files: ${e.message}"
        }
    }
}
