/*
 * Deletes one media file through the view model's repository. The scope argument goes unused. The
 * first fold branch logs success and clears the view model's workbook, and the second logs the
 * error.
 */
package app.viewer

import android.util.Log
import app.model.MediaFile
import kotlinx.coroutines.CoroutineScope

internal class DeleteMediaAction2(private val viewModel: ExcelViewerViewModel, private val media: MediaFile) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.mediaRepository.deleteMediaFiles(listOf(media)).fold({ Log.d("MediaViewerViewModel", "Delete successful"); viewModel.workbook = null }, { err -> Log.e("MediaViewerViewModel", "Delete failed: $err") })
    }
}
