/*
 * Starts deleting a list of files: it asks the repository for a permission request and either
 * passes that request to the UI or deletes at once.
 */
package cleanup.ui

import android.util.Log
import app.model.MediaFile

internal suspend fun BatchCleanupViewModel.requestOrPerformDelete(files: List<MediaFile>) {
    Log.d("BatchCleanupViewModel", "requestOrPerformDelete called for ${files.size} files")
    // Stored before the permission check so that performDelete can later delete this same list.
    selectedClusters = files
    val pendingIntent = mediaRepository.requestDeletePermission(files)
    if (pendingIntent != null) {
        // A non-null pending intent is published through errorState for the UI to launch, and
        // nothing is deleted on this path.
        errorState.value = pendingIntent
    } else {
        deleteFiles(files)
    }
}

/** The coroutine that CleanupActionHandler launches: requestOrPerformDelete for the selected files. */
class RequestDeleteContinuation(private val files: List<MediaFile>, private val vm: BatchCleanupViewModel, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) = vm.requestOrPerformDelete(files)
}
