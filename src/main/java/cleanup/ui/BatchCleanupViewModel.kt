package cleanup.ui

import android.util.Log
import androidx.lifecycle.ViewModel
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
class BatchCleanupViewModel(
    private val repository: ContentResolverHolder,
    private val fileDeleter: FolderSecurityOperations,
    private val mediaRepository: MediaRepository
) : ViewModel() {

    // Private mutable states
    private val _files = MutableStateFlow<List<MediaFile>>(emptyList())
    private val _clusters = MutableStateFlow<List<MediaCluster>>(emptyList())
    private val _selectedIds = MutableStateFlow<Set<String>>(emptySet())
    private val _selectedFiles = MutableStateFlow<Set<MediaFile>>(emptySet())
    private val _isDeleting = MutableStateFlow(false)
    private val _error = MutableStateFlow<String?>(null)

    // Public read-only states
    val files = _files.asStateFlow()
    val clusters = _clusters.asStateFlow()
    val selectedIds = _selectedIds.asStateFlow()
    val selectedFiles = _selectedFiles.asStateFlow()
    val isDeleting = _isDeleting.asStateFlow()
    val error = _error.asStateFlow()
    
    // Referencia a los clusters seleccionados
    private var selectedClusters: List<MediaCluster> = emptyList()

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
        _files.value = _files.value.filterNot { it.id in deletedIds }

        // 3. Update clusters so they no longer reference deleted files
        val updatedClusters = _clusters.value.mapNotNull { cluster ->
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
        _clusters.value = updatedClusters

        // 4. Clear selections after deletion
        _selectedFiles.value = emptySet()
        // Selection is cleared only after a successful delete.
        _selectedIds.value = emptySet()
        selectedClusters = emptyList()

        Log.d(
            "BatchCleanupViewModel",
            "Deleted ${filesToDelete.size} files; ${updatedClusters.size} clusters remaining"
        )
    }

    /**
     * Select all clusters and mark their files as selected.
     */
    fun selectAll() {
        val allIds = _clusters.value.map { it.id }.toSet()
        _selectedIds.value = allIds
        refreshSelectedFiles()
    }

    /**
     * Recalculate selectedFiles from selectedIds + current clusters.
     */
    private fun refreshSelectedFiles() {
        // Selection collects only each cluster's similarFiles, never its representative. Ids with
        // no matching cluster are skipped.
        val allFiles = mutableSetOf<MediaFile>()

        _selectedIds.value.forEach { id ->
            val cluster = _clusters.value.find { it.id == id }
            if (cluster != null) {
                allFiles.addAll(cluster.similarFiles)
            }
        }

        _selectedFiles.value = allFiles
    }
}
