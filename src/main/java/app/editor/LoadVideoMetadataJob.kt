/*
 * Fetches the video's file record and derives its aspect ratio and portrait lock. It then opens
 * the source with a metadata retriever on the IO dispatcher. The saving flag stays raised the
 * whole time.
 */
package app.editor

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadVideoMetadata(viewModel: VideoEditorViewModel) {
    viewModel.isSavingState.value = true
    try {
        val file = viewModel.mediaRepository.getMediaFileById(viewModel.fileId)
        viewModel.mediaFileState.value = file

        if (file != null) {
            // Missing dimensions default to 1280 by 720, which gives a ratio of about 1.78 and no
            // lock. A 1080 by 1920 video gives 0.5625 and locks orientation.
            val vWidth = (file.width ?: 1280).toFloat()
            val vHeight = (file.height ?: 720).toFloat()
            // Zero or negative dimensions skip the update, so the division never yields infinity
            // or NaN.
            if (vWidth > 0f && vHeight > 0f) {
                val ar = vWidth / vHeight
                viewModel.lockOrientationState.value = vWidth < vHeight
                viewModel.aspectRatioState.value = ar
            }
            withContext(Dispatchers.IO) {

                val retriever = MediaMetadataRetriever()
                try {
                    retriever.apply {
                        if (file.path.startsWith("content://")) {
                            val afd = viewModel.getApplication<android.app.Application>().contentResolver.openFileDescriptor(Uri.parse(file.path), "r")
                            afd.use { setDataSource(it?.fileDescriptor) }
                        } else {
                            setDataSource(file.path)
                        }
                    }
                } finally {
                    // Released in finally, so the retriever is freed even if setting the data
                    // source throws.
                    retriever.release()
                }
            }
        }
    } catch (e: Exception) {
        Log.e("VideoEditorViewModel", "Failed to load media file", e)
    } finally {
        viewModel.isSavingState.value = false
    }
}
