/*
 * Runs a copy of media files to a destination through the view model's mediaRepository and maps
 * the outcome onto the view model's state fields. Progress goes to a ProgressMessageHandler built
 * with the display name and 0. A returned Result is handled in fold, and an exception thrown out
 * of the call is caught below. Every path clears operationState, but only a fully successful copy
 * clears the selection and reloads media.
 */
package app.gallery

import android.util.Log
import app.model.MediaFile
import java.util.concurrent.CancellationException

suspend fun copyFilesCoroutine(
    fileCount: Int,
    destination: String,
    viewModel: GalleryViewModel,
    files: List<MediaFile>,
    mimeType: String,
    displayName: String,
) { 
    try { 
        Log.d("GalleryViewModel", "Starting copy of $fileCount files to $destination") 
        // An empty mimeType is passed on as null; any other value is passed as given.
        val copyResult = viewModel.mediaRepository.copyMediaFiles(
            files, 
            destination, 
                ProgressMessageHandler(viewModel, displayName, 0),
            mimeType.ifEmpty { null },
            ) 
        copyResult.fold( 
            onSuccess = { data -> 
                if (!data.success) {
                    // A copy that reports success false sets no message. The PendingVaultCopy is
                    // stored only if shareTargetState is still null, so an existing target is
                    // kept.
                    viewModel.operationState.value = null
                    viewModel.shareTargetState.compareAndSet(
                        null,
                        PendingVaultCopy(destination, false),
                    )
                    return@fold
                }
                Log.d("GalleryViewModel", "Successfully copied $fileCount files") 
                viewModel.messageState.value =
                    if (viewModel.shareTargetState.value is PendingVaultCopy) {
                        "Added and encrypted in folder" 
                    } else {
                        "Successfully copied ${fileCount} file${if (fileCount > 1) "s" else ""}"
                    }
                viewModel.operationState.value = null 
                viewModel.shareTargetState.value = null 
                viewModel.clearSelection() 
                viewModel.reloadMedia() 
            }, 
            onFailure = { error -> 
                viewModel.operationState.value = null 
                Log.e("GalleryViewModel", "Failed to copy files", error) 
                val errorMsg = error.message ?: "Unknown error" 
                viewModel.messageState.value = "Failed to copy files: $errorMsg" 
            } 
        ) } catch (e: CancellationException) { 
            // Cancellation ends quietly here: the exception is not rethrown and no message is set.
            viewModel.operationState.value = null 
            Log.d("GalleryViewModel", "Copy operation cancelled") 
        } catch (e: Exception) { 
            viewModel.operationState.value = null 
            Log.e("GalleryViewModel", "Error copying files", e) 
            viewModel.messageState.value = "Error copying files: ${e.message}" 
        } 
    }
