package app.gallery

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GalleryViewModel.generatePdf() {
    try {
        val images = selectedFiles.value
            .filter { it.isImage() }
            .sortedWith(compareBy { selectedIds.indexOf(it.id) })
        if (images.isEmpty()) {
            Log.w("GalleryViewModel", "No images selected for PDF generation")
            return
        }
        isGeneratingPdf.value = true
        withContext(Dispatchers.Main) {
            openPdfCreator()
        }
    } catch (e: Exception) {
        Log.e("GalleryViewModel", "Error generating PDF", e)
    } finally {
        // Runs on every exit, including the empty-selection return, so the flag is cleared once
        // the creator opens.
        isGeneratingPdf.value = false
    }
}
