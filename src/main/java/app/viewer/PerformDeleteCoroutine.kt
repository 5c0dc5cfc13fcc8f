/*
 * Deletes a media file on the IO dispatcher, falling back to the view model's workbook when no
 * file was passed in.
 */
package app.viewer

import android.util.Log
import app.model.MediaFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PerformDeleteCoroutine(
    private val file: MediaFile?,
    private val viewModel: ExcelViewerViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val fileToDelete = file ?: viewModel.workbook
        Log.d("MediaViewerViewModel", "performDelete called for file: ${fileToDelete?.name}")
        // When both the passed file and the workbook are null, only the log line runs and no
        // delete starts.
        if (fileToDelete != null) {
            withContext(Dispatchers.IO, DeleteMediaAction2(viewModel, fileToDelete))
        }
    }
}
