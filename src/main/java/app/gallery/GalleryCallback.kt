/*
 * Runs a single function object whose kind picks one of fifteen handlers; each handler casts value
 * to its own type and writes to the owner GalleryViewModel's state. A value of the wrong type for
 * the kind throws ClassCastException. Kinds 6, 12 and the fallback launch GalleryLoadContinuation
 * on Dispatchers.Default to rebuild the gallery. Kinds 6 and 12 also rerun search when the query
 * is not blank.
 */
package app.gallery

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import com.obrolor.mediaoptimizer.data.document.DocumentSearchProgress
import app.model.DocumentFormat
import app.model.MediaFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GalleryCallback(val owner: GalleryViewModel, val kind: Int) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        when (kind) {
            // Handles the result of a delete-permission request, where only RESULT_OK counts as
            // granted.
            0 -> {
                val result = value as ActivityResult
                val deleted = result.resultCode == Activity.RESULT_OK
                val viewModel = owner

                // In preview, deletion runs on IO and pendingDeleteState is cleared only after it
                // finishes. The other path clears it synchronously.
                if (viewModel.isPreviewing) {
                    viewModel.viewModelScope.launch(Dispatchers.IO) { if (deleted) DeleteFilesTask(null, viewModel)(); viewModel.pendingDeleteState.value = null }
                } else {
                    if (deleted) {
                        viewModel.deleteFiles(null)
                    } else {
                        // The message appears only in selection mode. Either way, the items are
                        // dropped, selection mode ends and the operation state is reset.
                        if (viewModel.isSelectionMode) {
                            viewModel.messageState.value = "Move incomplete: permission to delete original files was denied"
                        }
                        viewModel.items = emptyList()
                        viewModel.isSelectionMode = false
                        viewModel.operationState.value = null
                    }
                    viewModel.pendingDeleteState.value = null
                }
            }

            1 -> {
                val directory = value as String
                owner.viewModelScope.launch(Dispatchers.IO) { PdfExporter(owner, directory).export() }
            }

            2 -> {
                val fileName = value as String
                // Precondition: the create-document dialog state must be current, or the cast
                // throws. Kind 3 does the same for the format.
                owner.uiStateState.value = (owner.uiStateState.value as CreateDocumentDialogState).copy(fileName = fileName)
            }

            3 -> {
                val format = value as DocumentFormat
                owner.uiStateState.value = (owner.uiStateState.value as CreateDocumentDialogState).copy(selectedFormat = format)
            }

            4 -> {
                val query = value as String
                owner.search(query)
            }

            5 -> {
                val message = value as String
                owner.messageState.value = message
            }

            6 -> {
                val t = owner
                val filterMode = value as MediaFilter
                t.filterTypeState.value = filterMode

                val currentFilterMode = filterMode
                // When the DOCUMENTS filter is chosen and nothing has been grouped yet, the files
                // are loaded before the regroup is launched.
                if (currentFilterMode == MediaFilter.DOCUMENTS && t.lastFilteredGroups.isEmpty()) {
                    t.loadFiles()
                }
                t.viewModelScope.launch(Dispatchers.Default, block = GalleryLoadContinuation(t))
                // A whitespace-only query is ignored. The search reruns only for DOCUMENTS or ALL.
                if (t.searchQueryState.value.trim().length > 0 && (currentFilterMode == MediaFilter.DOCUMENTS || currentFilterMode == MediaFilter.ALL)) {
                    t.search(t.searchQueryState.value)
                }
            }

            7 -> {
                val file = value as MediaFile
                owner.focusedFileState.value = file
            }

            8 -> {
                val monthKey = value as String
                // The string goes into errorState and the loading flag turns on; nothing here
                // turns it off.
                owner.errorState.value = monthKey
                owner.isLoadingState.value = true
            }

            9 -> {
                val t = value as String
                owner.messageState.value = t
            }

            10 -> {
                val t = owner
                val files = value as List<MediaFile>
                val current = t.selectedItemsState.value
                // Toggles a group. If current is {a,b}, then files [a,b] gives {} and files [b,c]
                // gives {a,b,c}. An empty list skips removal and adds nothing.
                val newSelection = if (files.isNotEmpty() && current.containsAll(files)) current - files.toSet() else current + files

                t.selectedItemsState.value = newSelection
                // This is recomputed from the stored set so the flag cannot drift from it. Kind 11
                // below repeats this logic exactly.
                t.hasSelectionState.value = t.selectedItemsState.value.isNotEmpty()
                t.clearStaleFocus()
            }

            11 -> {
                val t = owner
                val files = value as List<MediaFile>
                val current = t.selectedItemsState.value
                val newSelection = if (files.isNotEmpty() && current.containsAll(files)) current - files.toSet() else current + files

                t.selectedItemsState.value = newSelection
                t.hasSelectionState.value = t.selectedItemsState.value.isNotEmpty()
                t.clearStaleFocus()
            }

            12 -> {
                val sortFilter = value as DocumentFilter
                owner.sortFilterState.value = sortFilter
                owner.viewModelScope.launch(Dispatchers.Default, block = GalleryLoadContinuation(owner))

                // Unlike kind 6, the search reruns here only under the DOCUMENTS filter, not ALL.
                if (owner.searchQueryState.value.trim().length > 0 && owner.filterTypeState.value == MediaFilter.DOCUMENTS) {
                    owner.search(owner.searchQueryState.value)
                }
            }

            13 -> {
                val progress = value as DocumentSearchProgress
                owner.searchProgressState.value = progress
            }

            else -> {
                // Every other kind treats value as the set of selected file ids. The cast is
                // unchecked, so a bad element type fails later, not here.
                val t = value as Set<String>
                owner.selectedFileIdsState.value = t
                owner.viewModelScope.launch(Dispatchers.Default, block = GalleryLoadContinuation(owner))
            }
        }
    }
}
