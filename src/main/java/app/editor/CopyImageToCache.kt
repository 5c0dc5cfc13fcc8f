/*
 * Copies an image stream into a timestamped .png-named file in the app cache, then hands that
 * file's path to the view model as an image overlay.
 */
package app.editor

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

suspend fun copyImageToCache(
    viewModel: VideoEditorViewModel,
    context: Context,
    source: InputStream,
    overlayName: String
) {
    try {
        val targetFile = File(context.cacheDir, "image_overlay_${System.currentTimeMillis()}.png")
        // use closes both streams even if copying throws; any exception is logged below and no
        // overlay is added.
        source.use { input ->
            FileOutputStream(targetFile).use { output ->
                input.copyTo(output)
            }
        }
        if (targetFile.exists() && targetFile.length() > 0) {
            viewModel.addImageOverlay(targetFile.absolutePath, overlayName)
        }
    } catch (e: Exception) {
        Log.e("VideoEditorViewModel", "Failed to copy image Uri to overlay", e)
    }
}
