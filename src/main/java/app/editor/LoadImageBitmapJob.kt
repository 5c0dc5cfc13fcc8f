/*
 * Loads the file record for the view model's file id and decodes its image into a bitmap. That
 * bitmap becomes both the original and the preview. The loading flag stays raised for the whole
 * attempt.
 */
package app.editor

import android.net.Uri
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadImageBitmap(viewModel: ImageEditorViewModel) {
    viewModel.isLoadingState.value = true
    try {
        val file = viewModel.mediaRepository.getMediaFileById(viewModel.fileId)
        viewModel.mediaFileState.value = file
        
        if (file != null) {
            // Load bitmap on IO thread
            val bitmap = withContext(Dispatchers.IO) {
                // Content URIs are read through the content resolver; any other path is decoded as
                // a file.
                if (file.path.startsWith("content://")) {
                    val input = viewModel.getApplication<android.app.Application>().contentResolver.openInputStream(Uri.parse(file.path))
                    // A null stream or undecodable data yields a null bitmap, which is still
                    // assigned to both states below.
                    input?.use { android.graphics.BitmapFactory.decodeStream(it) }
                } else {
                    android.graphics.BitmapFactory.decodeFile(file.path)
                }
            }
            viewModel.originalBitmapState.value = bitmap
            viewModel.previewBitmapState.value = bitmap
        }
    } catch (e: Exception) {
        Log.e("ImageEditorViewModel", "Failed to load media file", e)
    } finally {
        // Runs after success and failure alike, so the loading flag is always cleared.
        viewModel.isLoadingState.value = false
    }
}
