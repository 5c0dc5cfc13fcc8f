/*
 * Holds a gallery screen's state as StateFlows: grouped media and documents, selection, search,
 * filter, sort, folder and dialog state. Each public flow is a read-only view of a matching
 * MutableStateFlow field. Three collectors start in init. One of them recomputes the visible
 * groups whenever a filter, sort or search input changes. refreshGroups snapshots the cached
 * groups, filters them off the main thread and publishes the result only if no newer request has
 * begun. Copy, move, delete, search and reload each run in their own coroutine, and copy and move
 * are refused while another operation is in progress.
 */
package app.gallery

import android.app.Application
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compression.core.DocumentStore
import app.compression.core.MediaRepository
import app.formula.FolderMediaOperations
import app.formula.FolderSecurityOperations
import app.formula.MediaSyncManager
import app.media.groupComparator
import app.media.normalizeMonthKey
import app.model.DocumentType
import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.document.DocumentSearchManager
import com.obrolor.mediaoptimizer.data.document.DocumentSearchProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Navigation arguments openSearch, filterType and folderId are read from savedStateHandle once,
 * when the fields below are initialised.
 */
class GalleryViewModel internal constructor(
    @JvmField internal val mediaUseCase: FolderSecurityOperations,
    @JvmField val syncMediaUseCase: MediaSyncManager,
    @JvmField internal val searchUseCase: FolderSecurityOperations,
    @JvmField internal val fileUseCase: FolderMediaOperations,
    @JvmField internal val moveUseCase: FolderSecurityOperations,
    @JvmField val mediaRepository: MediaRepository,
    @JvmField val documentRepository: DocumentStore,
    val documentSearchManager: DocumentSearchManager,
    @JvmField val application: Application,
    val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * refreshGroups replaces this whole map with the filtered, sorted media groups, keyed by
     * group.
     */
    @JvmField val loadedMediaState = MutableStateFlow<Map<String, List<MediaFile>>>(emptyMap())
    val loadedMedia = loadedMediaState.asStateFlow()

    /**
     * Kotlin's Set plus and minus keep insertion order, so lastOrNull in clearStaleFocus is the
     * most recently added file.
     */
    @JvmField val selectedItemsState = MutableStateFlow<Set<MediaFile>>(emptySet())
    val selectedItems = selectedItemsState.asStateFlow()

    @JvmField val focusedFileState = MutableStateFlow<MediaFile?>(null)
    val focusedFile = focusedFileState.asStateFlow()

    @JvmField val isSelectionActiveState = MutableStateFlow(false)
    val isSelectionActive = isSelectionActiveState.asStateFlow()

    @JvmField val hasSelectionState = MutableStateFlow(false)
    val hasSelection = hasSelectionState.asStateFlow()

    @JvmField val pendingActionState = MutableStateFlow<Any?>(null)
    val pendingAction = pendingActionState.asStateFlow()

    @JvmField val searchQueryState = MutableStateFlow("")
    val searchQuery = searchQueryState.asStateFlow()

    /**
     * A Boolean true or the string "true" in any case opens search. A null, "1" or any other value
     * gives false.
     */
    @JvmField val isSearchOpenState = MutableStateFlow(savedStateHandle.get<Any>("openSearch").let { it is Boolean && it || it is String && it.equals("true", ignoreCase = true) })
    val isSearchOpen = isSearchOpenState.asStateFlow()

    @JvmField val searchProgressState = MutableStateFlow(DocumentSearchProgress())
    val searchProgress = searchProgressState.asStateFlow()

    /**
     * Published as matchingIds. search and resetSearch clear it, and filterGroups keeps a file
     * whose id is in it even when neither its name nor its path contains the query.
     */
    @JvmField val selectedFileIdsState = MutableStateFlow<Set<String>>(emptySet())
    val matchingIds = selectedFileIdsState.asStateFlow()

    /**
     * Document groups that match a search made outside the Documents tab. refreshGroups sets it to
     * an empty map otherwise.
     */
    @JvmField val folderFilesState = MutableStateFlow<Map<String, List<MediaFile>>>(emptyMap())
    val folderFiles = folderFilesState.asStateFlow()

    // The navigation argument is matched by enum name; a missing, unfilled or unknown argument falls back to MEDIA
    @JvmField val filterTypeState = MutableStateFlow(
        (savedStateHandle.get<Any>("filterType") as? String)
            ?.takeIf { it != "{filterType}" }
            ?.let { arg -> MediaFilter.entries.firstOrNull { it.name.equals(arg, ignoreCase = true) } }
            ?: MediaFilter.ALL
    )
    val filterType = filterTypeState.asStateFlow()

    @JvmField val sortFilterState = MutableStateFlow(DocumentFilter.ALL)
    val sortFilter = sortFilterState.asStateFlow()

    @JvmField val sortOrderState = MutableStateFlow(SortOrder.LAST_MODIFIED)
    val sortOrder = sortOrderState.asStateFlow()

    @JvmField val pendingDeleteState = MutableStateFlow<Any?>(null)
    val pendingDelete = pendingDeleteState.asStateFlow()

    @JvmField val isLoadingState = MutableStateFlow(false)
    val isLoading = isLoadingState.asStateFlow()

    @JvmField val errorState = MutableStateFlow<String?>(null)
    val error = errorState.asStateFlow()

    /**
     * A missing argument, or one still equal to the literal route placeholder, becomes null.
     */
    @JvmField val folderIdState = MutableStateFlow<String?>(savedStateHandle.get<String>("folderId").let { if (it == null || it == "{folderId}") null else it })
    val folderId = folderIdState.asStateFlow()

    @JvmField val destinationState = MutableStateFlow<String?>(null)
    val destination = destinationState.asStateFlow()

    @JvmField val isNavigatingState = MutableStateFlow(false)
    val isNavigating = isNavigatingState.asStateFlow()

    /**
     * Non-null marks a copy or move in progress, and copyFiles and moveFiles return early while it
     * is set.
     */
    @JvmField val operationState = MutableStateFlow<OperationProgress?>(null)
    val operation = operationState.asStateFlow()

    @JvmField val uiStateState = MutableStateFlow(CreateDocumentDialogState())
    val uiState = uiStateState.asStateFlow()

    /**
     * reloadMedia cancels loadJob before starting a new one, and search and resetSearch cancel
     * searchJob.
     */
    @JvmField var loadJob: Job? = null
    @JvmField var refreshJob: Job? = null
    @JvmField var deleteJob: Job? = null
    @JvmField var searchJob: Job? = null

    @JvmField var isSelectionMode = false
    @JvmField var isPreviewing = false
    @JvmField var items: List<MediaFile> = emptyList()
    var isRefreshPending = false
    val groupCounter = AtomicLong(0L)
    @JvmField val groupTotalsState = MutableStateFlow<Map<String, Long>>(emptyMap())
    @Volatile var lastGroups: Map<String, List<MediaFile>> = emptyMap()
    @Volatile var lastFilteredGroups: Map<String, List<MediaFile>> = emptyMap()

    /**
     * Each refreshGroups call takes the next number. A call publishes only if its number is still
     * the latest, so if calls 1 and 2 overlap and call 1 finishes last, call 1 sees 2 and drops
     * its result.
     */
    private val requestCounter = AtomicLong(0L)
    @JvmField val emptyVaultState = MutableStateFlow(false)
    @JvmField val isRefreshingState = MutableStateFlow(false)

    init {
        viewModelScope.launch(Dispatchers.Main) {
            // StateFlows always hold a value, so combine emits once at start and again on every
            // change of any of the five inputs. The sort inputs are dropped from the Triple but
            // still trigger a refresh, and collect finishes each refreshGroups call before it
            // handles the next emission.
            combine(filterType, sortFilter, sortOrder, searchQuery, matchingIds) { filter, _, _, query, ids ->
                Triple(filter, query, ids)
            }.collect {
                refreshGroups()
            }
        }
        // Each folder id (null: all media) starts its media load; the previous one is cancelled.
        viewModelScope.launch(Dispatchers.Main, block = StateFlowCollector(this))
        viewModelScope.launch(Dispatchers.Main) {
            // Documents of the folder (or of all months) fill lastFilteredGroups.
            ObserveMediaMapCoroutine(this@GalleryViewModel)
        }
    }

    @JvmField val shareTargetState = MutableStateFlow<Any?>(null)
    val shareTarget = shareTargetState.asStateFlow()

    @JvmField val isShareOpenState = MutableStateFlow(false)
    val isShareOpen = isShareOpenState.asStateFlow()

    @JvmField val isDeleteDialogState = MutableStateFlow(false)
    val isDeleteDialog = isDeleteDialogState.asStateFlow()

    @JvmField val renameTargetState = MutableStateFlow<Any?>(null)
    val renameTarget = renameTargetState.asStateFlow()

    @JvmField val messageState = MutableStateFlow<String?>(null)
    val message = messageState.asStateFlow()

    // Results of an older request are dropped once a newer request has started
    suspend fun refreshGroups() {
        // setSortOrder, search and resetSearch also launch this directly, so one change can start
        // two refreshes, and only the one with the newer id publishes.
        val requestId = requestCounter.incrementAndGet()
        // All inputs are read once up front, so the background work uses one consistent set even
        // if the flows change meanwhile.
        val previousGroups = lastGroups
        val previousFiltered = lastFilteredGroups
        val query = searchQueryState.value.trim()
        val type = filterTypeState.value
        val sortFilter = sortFilterState.value
        val sortOrder = sortOrderState.value
        val year = selectedFileIdsState.value
        val media = withContext(Dispatchers.Default) {
            // The tab's type filter picks images, videos or both from lastGroups; the Documents
            // tab reads lastFilteredGroups filtered by sortFilter.
            GroupedItemFilter(this@GalleryViewModel, previousGroups, previousFiltered, type, sortFilter, sortOrder, query, year).filterItems()
        }
        val docs = withContext(Dispatchers.Default) {
            // Outside the Documents tab a search also lists the documents it matches.
            if (type == MediaFilter.DOCUMENTS || query.isEmpty()) {
                emptyMap()
            } else {
                // DocumentFilter.ALL is used here, so the Documents tab's own sortFilter does not
                // narrow these search results.
                filterGroups(previousFiltered, DocumentFilter.ALL, query, year, sortOrder)
            }
        }
        withContext(Dispatchers.Main) {
            // The check runs on Main, where the flows are updated. A request overtaken by a newer
            // one leaves every flow untouched, including the loading flag.
            if (requestId != requestCounter.get()) return@withContext
            loadedMediaState.update { media }
            folderFilesState.update { docs }
            // This clears the loading flag that search raises before its runner starts.
            isLoadingState.update { false }
            errorState.update { null }
        }
    }

    /**
     * The open id is captured before it is cleared, so VaultLockCollector gets the folder being
     * left. Clearing folderIdState also lets the init collector switch the screen to all media.
     */
    fun navigateToFolder() {
        val currentId = folderIdState.value
        folderIdState.update { null }
        if (currentId != null) {
            viewModelScope.launch(Dispatchers.IO, block = VaultLockCollector(this, currentId))
        }
    }

    /**
     * isSelectionActiveState is left as it is, so selection mode stays on with nothing selected.
     */
    fun clearSelection() {
        selectedItemsState.update { emptySet() }
        hasSelectionState.update { false }
        focusedFileState.update { null }
    }

    /**
     * The search job is cancelled before the query and matches are cleared, so the search stops
     * once its query is gone. The direct refresh and the one the combine collector triggers are
     * reconciled by the request counter.
     */
    fun resetSearch() {
        searchJob?.cancel()
        isSearchOpenState.update { false }
        searchQueryState.update { "" }
        selectedFileIdsState.update { emptySet() }
        searchProgressState.update { DocumentSearchProgress() }
        viewModelScope.launch(Dispatchers.Default) { refreshGroups() }
    }

    fun copyFiles(destinationPath: String, types: String?) {
        // Only one copy or move runs at a time; a call while operationState is set is ignored.
        if (operationState.value != null) {
            Log.w("GalleryViewModel", "Copy operation rejected: another operation is in progress")
            return
        }
        // The selection is copied now, so changing it later does not alter the files this
        // operation handles.
        val files = selectedItemsState.value.toList()
        val count = files.size
        Log.d("GalleryViewModel", "Copy operation initiated for $count files to $destinationPath")
        if (count == 0) {
            Log.w("GalleryViewModel", "No files selected for copy operation")
            messageState.value = "No files selected"
            return
        }
        // The last path segment is the display name, so "/storage/Pictures/Trips" gives "Trips". A
        // path without a separator is used whole, and a trailing separator leaves a blank segment,
        // so the full path is shown instead.
        val destFolder = destinationPath.substringAfterLast(File.separator, destinationPath)
        val displayName = if (destFolder.isBlank()) destinationPath else destFolder
        operationState.value = OperationProgress(
            title = "Copying Files",
            message = "Copying $count file${if (count > 1) "s" else ""} to $displayName...",
            current = 0,
            total = count,
        )
        viewModelScope.launch(Dispatchers.IO) {
            // Copies with progress; a vault folder hands back a PendingVaultCopy for its password.
            copyFilesCoroutine(count, destinationPath, this@GalleryViewModel, files, types ?: "", displayName)
        }
    }

    /**
     * Uses the same single-operation guard, empty-selection check and display-name rule as
     * copyFiles.
     */
    fun moveFiles(destinationPath: String, types: String?) {
        if (operationState.value != null) {
            Log.w("GalleryViewModel", "Move operation rejected: another operation is in progress")
            return
        }
        val files = selectedItemsState.value.toList()
        val count = files.size
        Log.d("GalleryViewModel", "Move operation initiated for $count files to $destinationPath")
        if (count == 0) {
            Log.w("GalleryViewModel", "No files selected for move operation")
            messageState.value = "No files selected"
            return
        }
        val destFolder = destinationPath.substringAfterLast(File.separator, destinationPath)
        val displayName = if (destFolder.isBlank()) destinationPath else destFolder
        operationState.update {
            OperationProgress(
                title = "Moving Files",
                message = "Moving $count file${if (count > 1) "s" else ""} to $displayName...",
                current = 0,
                total = count,
            )
        }
        // Copies first, then removes the originals (after the system's consent where needed).
        viewModelScope.launch(Dispatchers.IO, block = MoveFilesCoroutine(count, destinationPath, this, files, folderIdState.value ?: "", displayName, types))
    }

    /**
     * files may be null, and it is handed to DeleteFilesTask unchanged.
     */
    fun deleteFiles(files: List<MediaFile>?) {
        viewModelScope.launch(Dispatchers.IO) {
            DeleteFilesTask(files, this@GalleryViewModel)()
        }
    }

    /**
     * The launched sync is not kept in any job field, so nothing here can cancel it or wait for
     * it.
     */
    fun loadFiles() {
        viewModelScope.launch(Dispatchers.IO) {
            documentRepository.syncDocuments()
        }
    }

    fun reloadMedia() {
        loadJob?.cancel()
        // Cancelling the previous job first means two refreshes are not running at the same time
        // from this method.
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            GalleryRefresher(this@GalleryViewModel).refresh()
        }
    }

    /**
     * Example: with selection {a, b} and focus b, selecting c makes c the last item, so focus is
     * cleared.
     */
    fun clearStaleFocus() {
        val focus = focusedFileState.value
        if (focus != null && selectedItemsState.value.lastOrNull() != focus) {
            focusedFileState.update { null }
        }
    }

    fun toggleSelection(file: MediaFile) {
        selectedItemsState.update { if (it.contains(file)) it - file else it + file }
        // This reads the selection after the update above, so hasSelection matches the new set.
        hasSelectionState.update { selectedItemsState.value.isNotEmpty() }
        clearStaleFocus()
    }

    /**
     * The raw query is stored for the text field, and the trimmed one decides the work, so "  "
     * counts as empty.
     */
    fun search(query: String) {
        searchQueryState.update { query }
        searchJob?.cancel()
        val trimmed = query.trim()
        if (trimmed.isEmpty()) {
            selectedFileIdsState.update { emptySet() }
            searchProgressState.update { DocumentSearchProgress() }
            // An empty query skips the document search and just refreshes the groups without
            // matches.
            viewModelScope.launch(Dispatchers.Default) { refreshGroups() }
            return
        }
        // The flag is raised in a separate coroutine, and refreshGroups lowers it when its results
        // are published.
        viewModelScope.launch(Dispatchers.Default) { isLoadingState.update { true } }
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            DocumentSearchRunner(this@GalleryViewModel, trimmed)()
        }
    }

    fun setSortOrder(sort: SortOrder) {
        sortOrderState.update { sort }
        viewModelScope.launch(Dispatchers.Default) { refreshGroups() }
    }

    /**
     * viewModelScope is already cancelled when onCleared runs, so a separate IO scope is used to
     * let VaultLockCollector run for the open folder.
     */
    override fun onCleared() {
        val currentId = folderIdState.value
        if (currentId != null) {
            CoroutineScope(Dispatchers.IO).launch(block = VaultLockCollector(this, currentId))
        }
    }

    companion object {
        /**
         * Each input key is normalised by normalizeMonthKey and merged into a TreeMap ordered by
         * groupComparator, so two keys that normalise alike form one group. Empty groups are
         * dropped, and each group is sorted by sortItems. The returned LinkedHashMap keeps the
         * comparator's group order.
         */
        @JvmStatic
        fun filterGroups(
            items: Map<String, List<MediaFile>>,
            type: DocumentFilter,
            query: String,
            matches: Set<String>,
            sort: SortOrder,
        ): LinkedHashMap<String, List<MediaFile>> {
            val filtered = TreeMap<String, MutableList<MediaFile>>(groupComparator)
            for ((month, files) in items) {
                val list = ArrayList<MediaFile>()
                for (file in files) {
                    when (type) {
                        DocumentFilter.ALL -> Unit
                        // A file is skipped when the document type from createPreview differs from
                        // the chosen filter.
                        DocumentFilter.PDF -> if (file.createPreview() != DocumentType.PDF) continue
                        DocumentFilter.WORD -> if (file.createPreview() != DocumentType.WORD) continue
                        DocumentFilter.EXCEL -> if (file.createPreview() != DocumentType.EXCEL) continue
                        DocumentFilter.PPT -> if (file.createPreview() != DocumentType.PPT) continue
                        DocumentFilter.TXT -> if (file.createPreview() != DocumentType.TXT) continue
                    }
                    when {
                        // An empty query keeps every file that passed the type filter. Otherwise a
                        // case-insensitive name or path match, or an id found among the matches,
                        // keeps it.
                        query.isEmpty() -> list.add(file)
                        file.name.contains(query, true) -> list.add(file)
                        file.path.contains(query, true) -> list.add(file)
                        matches.contains(file.id) -> list.add(file)
                    }
                }
                if (list.isNotEmpty()) {
                    filtered.getOrPut(month.normalizeMonthKey()) { ArrayList() }.addAll(list)
                }
            }
            return LinkedHashMap<String, List<MediaFile>>(filtered.size).also { result ->
                for ((month, files) in filtered) {
                    result[month] = sortItems(files, sort)
                }
            }
        }

        /**
         * sortedWith is stable, so files with equal sort keys keep their incoming order, and a new
         * list is returned each time.
         */
        fun sortItems(files: List<MediaFile>, sort: SortOrder): List<MediaFile> = when (sort) {
            SortOrder.LAST_MODIFIED -> files.sortedWith(FileSortComparator(3))
            SortOrder.LARGE_SIZE -> files.sortedWith(FileSortComparator(4))
            SortOrder.SMALL_SIZE -> files.sortedWith(FileSortComparator(1))
            SortOrder.A_TO_Z -> files.sortedWith(FileSortComparator(2))
        }
    }
}
