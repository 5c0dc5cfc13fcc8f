/*
 * Applies the view model's edits to a bitmap and saves the result through the view model, then
 * waits for the media scanner to index the new file before registering it, syncing the repository
 * and resolving an id. A failed save, or any exception on the way, gives null.
 */
package app.editor

import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.util.Log
import app.model.MediaFile
import kotlinx.coroutines.CompletableDeferred

/**
 * Save an edited bitmap to a new file, add to MediaStore, and return the new media file id.
 */
suspend fun saveEditedImage(
    owner: ImageEditorViewModel,
    bitmap: Bitmap,
    existingMedia: MediaFile
): String? {
    return try {
        val editedBitmap = owner.applyEdits(bitmap)
        // Width and height are read before recycle below, because a recycled bitmap must not be
        // used again.
        val originalWidth = editedBitmap.width
        val originalHeight = editedBitmap.height
        val savedImage = owner.saveToMediaStore(editedBitmap, existingMedia)
        editedBitmap.recycle()

        if (savedImage != null) {
            // The deferred turns scanFile's callback into a suspension point, so registration and
            // sync run only after the scan completes.
            val scanDone = CompletableDeferred<Unit>()
            MediaScannerConnection.scanFile(
                owner.getApplication(),
                arrayOf(savedImage.file.absolutePath),
                arrayOf("image/jpeg")
            ) { _, _ ->
                scanDone.complete(Unit)
            }
            scanDone.await()

            owner.registerSavedImage(savedImage, false, originalWidth, originalHeight)
            owner.mediaRepository.syncMediaFiles()
            val byId = owner.mediaRepository.getMediaFileById(savedImage.fileId)?.id
            // A record found by path wins even when its id is missing
            byId ?: owner.mediaRepository.getMediaFileByPath(savedImage.file.absolutePath).let { byPath ->
                if (byPath != null) byPath.id else savedImage.fileId
            }
        } else {
            null
        }
    } catch (e: Exception) {
        Log.e("ImageEditorViewModel", "Failed to save edited image", e)
        null
    }
}
