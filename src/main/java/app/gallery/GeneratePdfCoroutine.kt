/*
 * Checks the current selection before opening the share UI, and wraps that check as a coroutine
 * body. generatePdf keeps only the selected images in RankComparator order. If none remain, it
 * logs a warning and returns. Otherwise it sets isDeleteDialogState, opens share on the main
 * thread, and clears the flag again on every exit.
 */
package app.gallery

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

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
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that the coroutine actually stops instead of having it
        // logged as an error.
        throw e
    } catch (e: Exception) {
        Log.e("GalleryViewModel", "Error generating PDF", e)
    } finally {
        // This runs on the early empty return, on cancellation and on errors, so the flag never
        // stays set.
        isDeleteDialogState.value = false
    }
}

/** Coroutine body (for a launch) that runs generatePdf on the view model. */
class GeneratePdfCoroutine(private val viewModel: GalleryViewModel) : suspend (CoroutineScope) -> Unit {
    /**
     * The CoroutineScope argument is ignored, and the call runs in the caller's coroutine context.
     */
    override suspend fun invoke(p1: CoroutineScope) = viewModel.generatePdf()
}
