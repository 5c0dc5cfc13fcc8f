package cleanup.ui

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.ContentResolverHolder
import app.formula.FolderSecurityOperations
import app.compression.core.MediaRepository
import app.model.MediaCluster
import app.model.MediaFile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the cleanup screen's files, duplicate clusters and selection. selectedFiles is derived
 * from selectedIds and the current clusters.
 */
class BatchCleanupViewModel internal constructor(
    val repository: ContentResolverHolder,
    internal val fileDeleter: FolderSecurityOperations,
    @JvmField val mediaRepository: MediaRepository
) : ViewModel() {

    // Private mutable states
    @JvmField val filesState = MutableStateFlow<List<MediaFile>>(emptyList())
    @JvmField val clustersState = MutableStateFlow<List<MediaCluster>>(emptyList())
    @JvmField val selectedIdsState = MutableStateFlow<Set<String>>(emptySet())
    @JvmField val selectedFilesState = MutableStateFlow<Set<MediaFile>>(emptySet())
    @JvmField val isDeletingState = MutableStateFlow(false)
    @JvmField val errorState = MutableStateFlow<android.app.PendingIntent?>(null)

    // Public read-only states
    val files = filesState.asStateFlow()
    val clusters = clustersState.asStateFlow()
    val selectedIds = selectedIdsState.asStateFlow()
    val selectedFiles = selectedFilesState.asStateFlow()
    val isDeleting = isDeletingState.asStateFlow()
    val error = errorState.asStateFlow()
    
    // Referencia a los clusters seleccionados
    var selectedClusters: List<MediaFile> = emptyList()

    /**
     * Delete multiple files, then update the local state.
     */
    suspend fun deleteFiles(filesToDelete: List<MediaFile>) {
        // An empty list returns before the deleter is called, so files, clusters and selection
        // stay as they are.
        if (filesToDelete.isEmpty()) {
            Log.w("BatchCleanupViewModel", "No files to delete")
            return
        }

        // 1. Delete the files
        val deleteResult = fileDeleter.deleteMediaFiles(filesToDelete)

        // On failure nothing local changes: files, clusters and selection keep their values and
        // the error is only logged.
        if (deleteResult.isFailure) {
            Log.e("BatchCleanupViewModel", "Delete failed: ${deleteResult.exceptionOrNull()?.message}")
            return
        }

        // 2. Remove deleted files from the local StateFlow
        val deletedIds = filesToDelete.map { it.id }.toSet()
        filesState.value = filesState.value.filterNot { it.id in deletedIds }

        // 3. Update clusters so they no longer reference deleted files
        val updatedClusters = clustersState.value.mapNotNull { cluster ->
            val remainingFiles = cluster.similarFiles.filterNot { it.id in deletedIds }
            // Branch order matters. The representative cases come first, so the size checks apply
            // only when it was deleted. A kept representative with no similar files left drops the
            // cluster through else.
            val representativeDeleted = cluster.representativeFile.id in deletedIds

            when {
                // Si el representativo fue borrado, elegimos otro representativo si queda más de un miembro
                representativeDeleted && remainingFiles.size >= 2 -> {
                    // Example: the representative is deleted and similar is [a, b, c] with b
                    // deleted. Then a becomes the representative, similar is [c], and totalSize is
                    // a.size + c.size.
                    cluster.copy(
                        representativeFile = remainingFiles.first(),
                        similarFiles = remainingFiles.drop(1),
                        totalSize = remainingFiles.sumOf { it.size }
                    )
                }

                // Si el representativo fue borrado y no queda suficiente duplicado, se elimina el cluster
                representativeDeleted && remainingFiles.size < 2 -> {
                    null
                }

                // Si el representativo sigue y queda al menos un archivo similar, actualizamos el grupo
                remainingFiles.isNotEmpty() -> {
                    // A kept representative is not in similarFiles, so its size is added back to
                    // totalSize.
                    cluster.copy(
                        similarFiles = remainingFiles,
                        totalSize = remainingFiles.sumOf { it.size } + cluster.representativeFile.size
                    )
                }

                else -> null
            }
        }
        clustersState.value = updatedClusters

        // 4. Clear selections after deletion
        selectedFilesState.value = emptySet()
        // Selection is cleared only after a successful delete.
        selectedIdsState.value = emptySet()
        selectedClusters = emptyList()

        Log.d(
            "BatchCleanupViewModel",
            "Deleted ${filesToDelete.size} files; ${updatedClusters.size} clusters remaining"
        )
    }

    /** Runs one action of the older cleanup content: scan a month, toggle a group, delete the selection. */
    fun handle(action: BatchCleanupScreenAction) {
        when (action) {
            is BatchCleanupScreenAction.PrepareBatch -> action.monthKey?.let { viewModelScope.launch(Dispatchers.IO) { loadMonthClusters(it) } }
            is BatchCleanupScreenAction.ToggleItem -> CleanupCallback(this, 1)(action.key)
            BatchCleanupScreenAction.DeleteSelected -> viewModelScope.launch(Dispatchers.IO) { requestOrPerformDelete(selectedFilesState.value.toList()) }
        }
    }

    /**
     * Select all clusters and mark their files as selected.
     */
    fun selectAll() {
        val allIds = clustersState.value.map { it.id }.toSet()
        selectedIdsState.value = allIds
        refreshSelectedFiles()
    }

    /**
     * Recalculate selectedFiles from selectedIds + current clusters.
     */
    fun refreshSelectedFiles() {
        // Selection collects only each cluster's similarFiles, never its representative. Ids with
        // no matching cluster are skipped.
        val allFiles = mutableSetOf<MediaFile>()

        selectedIdsState.value.forEach { id ->
            val cluster = clustersState.value.find { it.id == id }
            if (cluster != null) {
                allFiles.addAll(cluster.similarFiles)
            }
        }

        selectedFilesState.value = allFiles
    }
}
