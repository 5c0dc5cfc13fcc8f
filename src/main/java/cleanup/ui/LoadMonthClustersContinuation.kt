/*
 * Loads one month's media into the view model and groups it into clusters of similar files; the
 * class wraps this as a suspend function object with the month key captured.
 */
package cleanup.ui

import android.util.Log
import app.model.MediaFile

internal suspend fun BatchCleanupViewModel.loadMonthClusters(monthKey: String) {
    // isDeletingState serves as the busy flag here, and the finally block clears it even if
    // fetching the files throws.
    isDeletingState.value = true
    // Both selections are cleared first, so nothing selected in an earlier month carries into the
    // new list.
    selectedIdsState.value = emptySet()
    selectedFilesState.value = emptySet()
    try {
        val monthFiles: List<MediaFile> = mediaRepository.getMediaByMonthKey(monthKey)
        filesState.value = monthFiles
        Log.d("BatchCleanupViewModel", "loadMonthClusters: loaded ${monthFiles.size} files for month $monthKey")
        // A clustering failure is logged and becomes an empty list, so the files still show; an
        // error from getMediaByMonthKey is not caught here and reaches the caller.
        val clusters2: List<app.model.MediaCluster> = try {
            repository.clusterSimilarMedia(monthFiles)
        } catch (e: Exception) {
            Log.w("BatchCleanupViewModel", "Clustering failed", e)
            emptyList()
        }
        clustersState.value = clusters2
        Log.d("BatchCleanupViewModel", "loadMonthClusters: created ${clusters2.size} clusters")
    } finally {
        isDeletingState.value = false
    }
}

/** The coroutine that LifecycleLoadCoroutine launches: loadMonthClusters for the month. */
class LoadMonthClustersContinuation(private val vm: BatchCleanupViewModel, private val monthKey: String, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; the load runs in whichever scope launched it.
     */
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) = vm.loadMonthClusters(monthKey)
}
