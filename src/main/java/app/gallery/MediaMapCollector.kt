/*
 * Handles values according to mode. Mode 0 treats each value as a folder id and relaunches
 * document loading. Mode 1 treats it as a media map to publish. Any other mode marks loading,
 * resolves the folder title and relaunches media loading. Each relaunch cancels the previous job,
 * so only the latest folder's work keeps running.
 */
package app.gallery

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import app.model.MediaFile

internal class MediaMapCollector(
    private val viewModel: GalleryViewModel,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val folderId = value as String?
                viewModel.deleteJob?.cancel()

                viewModel.deleteJob =
                    viewModel.viewModelScope.launch(
                        Dispatchers.IO,
                    ) {
                        loadFolderDocuments(folderId, viewModel)
                    }
            }

            1 ->
                handleMediaMap(value as Map<String, List<MediaFile>>)

            else -> {
                val folderId = value as String?
                viewModel.refreshJob?.cancel()
                viewModel.isLoadingState.value = true
                if (folderId != null) {
                    viewModel.viewModelScope.launch(
                        Dispatchers.IO,
                    ) {
                        ResolveFolderNameCoroutine(folderId, viewModel)
                    }
                } else {
                    // With no folder, the title is cleared. Otherwise it is resolved in a
                    // coroutine that refreshJob does not track, so cancelling refreshJob does not
                    // stop it.
                    viewModel.destinationState.value = null
                }
                viewModel.refreshJob =
                    viewModel.viewModelScope.launch(
                        Dispatchers.IO,
                    ) {
                        viewModel.LoadMediaFlowJob(folderId)
                    }
            }
        }
    }

    suspend fun handleMediaMap(mediaMap: Map<String, List<MediaFile>>) {
        // An empty map while groups already exist counts as transient. Loading ends, but the
        // groups on screen are kept. An empty map with no earlier groups is stored as usual.
        if (mediaMap.isEmpty() && viewModel.lastGroups.isNotEmpty()) {
            Log.w(
                "GalleryViewModel",
                "Ignoring transient empty mediaMap from DB flow",
            )
            withContext(Dispatchers.Main) { viewModel.isLoadingState.value = false }
            return
        }
        viewModel.lastGroups = mediaMap
        viewModel.refreshGroups()
        // UI state is written on Main, and the selection is cleared each time new groups are
        // published.
        withContext(Dispatchers.Main) {
            viewModel.isLoadingState.value = false
            viewModel.selectedItemsState.value = emptySet()
        }
    }
}
