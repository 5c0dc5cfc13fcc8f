package app.gallery

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GalleryViewModel.generatePdf() {
    try {
        val images = selectedItemsState.value
            .filter { it.isImage() }
            .sortedWith(RankComparator(this, 1))
        if (images.isEmpty()) {
            Log.w("GalleryViewModel", "No images selected for PDF generation")
            return
        }
        isDeleteDialogState.value = true
        withContext(Dispatchers.Main) {
            isShareOpenState.value = true
        }
    } catch (e: Exception) {
        Log.e("GalleryViewModel", "Error generating PDF", e)
    } finally {
        // Runs on every exit, including the empty-selection return, so the flag is cleared once
        // the creator opens.
        isDeleteDialogState.value = false
    }
}
