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
import app.media.sanitizeMonthKey
import app.model.DocumentType
import app.model.MediaFile
import com.google.gson.internal.e_2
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

class GalleryViewModel(
    private val mediaUseCase: FolderSecurityOperations,
    private val syncMediaUseCase: MediaSyncManager,
    private val searchUseCase: FolderSecurityOperations,
    private val fileUseCase: FolderMediaOperations,
    @Suppress("UNUSED_PARAMETER") settingsDataStore: e_2,
    private val moveUseCase: FolderSecurityOperations,
    private val mediaRepository: MediaRepository,
    private val documentRepository: DocumentStore,
    private val documentSearchManager: DocumentSearchManager,
    private val application: Application,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val _loadedMedia = MutableStateFlow<Map<String, List<MediaFile>>>(emptyMap())
    val loadedMedia = _loadedMedia.asStateFlow()

    private val _selectedItems = MutableStateFlow<Set<MediaFile>>(emptySet())
    val selectedItems = _selectedItems.asStateFlow()

    private val _focusedFile = MutableStateFlow<MediaFile?>(null)
    val focusedFile = _focusedFile.asStateFlow()

    private val _isSelectionActive = MutableStateFlow(false)
    val isSelectionActive = _isSelectionActive.asStateFlow()

    private val _hasSelection = MutableStateFlow(false)
    val hasSelection = _hasSelection.asStateFlow()

    private val _pendingAction = MutableStateFlow<Any?>(null)
    val pendingAction = _pendingAction.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()

    /**
     * Accepts either a Boolean true or the string "true" in any case; a missing or other value
     * starts with search closed.
     */
    private val _isSearchOpen = MutableStateFlow(savedStateHandle.get<Any>("openSearch").let { it is Boolean && it || it is String && it.equals("true", ignoreCase = true) })
    val isSearchOpen = _isSearchOpen.asStateFlow()

    private val _searchProgress = MutableStateFlow(DocumentSearchProgress())
    val searchProgress = _searchProgress.asStateFlow()

    private val _matchingIds = MutableStateFlow<Set<String>>(emptySet())
    val matchingIds = _matchingIds.asStateFlow()

    private val _folderFiles = MutableStateFlow<Map<String, List<MediaFile>>>(emptyMap())
    val folderFiles = _folderFiles.asStateFlow()

    // The navigation argument is matched by enum name; a missing, unfilled or unknown argument falls back to MEDIA
    private val _filterType = MutableStateFlow(
        (savedStateHandle.get<Any>("filterType") as? String)
            ?.takeIf { it != "{filterType}" }
            ?.let { arg -> MediaFilter.entries.firstOrNull { it.name.equals(arg, ignoreCase = true) } }
            ?: MediaFilter.MEDIA
    )
    val filterType = _filterType.asStateFlow()

    private val _sortFilter = MutableStateFlow(DocumentFilter.ALL)
    val sortFilter = _sortFilter.asStateFlow()

    private val _sortOrder = MutableStateFlow(SortOrder.LAST_MODIFIED)
    val sortOrder = _sortOrder.asStateFlow()

    private val _pendingDelete = MutableStateFlow<Any?>(null)
    val pendingDelete = _pendingDelete.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error = _error.asStateFlow()

    /**
     * The literal "{folderId}" is an unfilled route placeholder and is treated the same as no
     * folder.
     */
    private val _folderId = MutableStateFlow<String?>(savedStateHandle.get<String>("folderId").let { if (it == null || it == "{folderId}") null else it })
    val folderId = _folderId.asStateFlow()

    private val _destination = MutableStateFlow<String?>(null)
    val destination = _destination.asStateFlow()

    private val _isNavigating = MutableStateFlow(false)
    val isNavigating = _isNavigating.asStateFlow()

    private val _operation = MutableStateFlow<OperationProgress?>(null)
    val operation = _operation.asStateFlow()

    private val _uiState = MutableStateFlow(CreateDocumentDialogState())
    val uiState = _uiState.asStateFlow()

    private var loadJob: Job? = null
    private var renameJob: Job? = null
    private var deleteJob: Job? = null
    private var searchJob: Job? = null

    private var isFolderPending = false
    private var isSearchPending = false
    private var items: List<Any> = emptyList()
    private var isRefreshPending = false
    private val groupCounter = AtomicLong(0L)
    @Volatile private var lastGroups: Map<String, List<MediaFile>> = emptyMap()
    @Volatile private var lastFilteredGroups: Map<String, List<MediaFile>> = emptyMap()

    private val requestCounter = AtomicLong(0L)

    init {
        viewModelScope.launch(Dispatchers.Main) {
            // Any change to these five flows triggers a refresh; the combined value itself is not
            // used.
            combine(filterType, sortFilter, sortOrder, searchQuery, matchingIds) { filter, _, _, query, ids ->
                Triple(filter, query, ids)
            }.collect {
                refreshGroups()
            }
        }
        viewModelScope.launch(Dispatchers.Main) {
            // collectLatest cancels a refresh still running for an older emission when new media
            // arrives.
            mediaRepository.observeMedia().collectLatest { groups ->
                lastGroups = groups
                refreshGroups()
            }
        }
    }

    private val _shareTarget = MutableStateFlow<Any?>(null)
    val shareTarget = _shareTarget.asStateFlow()

    private val _isShareOpen = MutableStateFlow(false)
    val isShareOpen = _isShareOpen.asStateFlow()

    private val _isDeleteDialog = MutableStateFlow(false)
    val isDeleteDialog = _isDeleteDialog.asStateFlow()

    private val _renameTarget = MutableStateFlow<Any?>(null)
    val renameTarget = _renameTarget.asStateFlow()

    private val _message = MutableStateFlow<String?>(null)
    val message = _message.asStateFlow()

    // Results of an older request are dropped once a newer request has started
    private suspend fun refreshGroups() {
        // Every refresh takes a new id. Inputs are snapshotted below before leaving the calling
        // thread, so one pass filters with a consistent set of values.
        val requestId = requestCounter.incrementAndGet()
        val previousGroups = lastGroups
        val previousFiltered = lastFilteredGroups
        val query = _searchQuery.value.trim()
        val type = _filterType.value
        val sortFilter = _sortFilter.value
        val sortOrder = _sortOrder.value
        val year = _matchingIds.value
        val media = withContext(Dispatchers.Default) {
            // In MEDIA mode the media list comes from lastGroups with no type filter and the
            // document map stays empty; otherwise both come from lastFilteredGroups, one filtered
            // by sortFilter and one by ALL.
            if (type == MediaFilter.MEDIA) {
                filterGroups(previousGroups, DocumentFilter.ALL, query, year, sortOrder)
            } else {
                filterGroups(previousFiltered, sortFilter, query, year, sortOrder)
            }
        }
        val docs = withContext(Dispatchers.Default) {
            if (type == MediaFilter.MEDIA) {
                emptyMap()
            } else {
                filterGroups(previousFiltered, DocumentFilter.ALL, query, year, sortOrder)
            }
        }
        withContext(Dispatchers.Main) {
            // A newer refreshGroups call has bumped the counter while this one was filtering, so
            // this result is stale and is dropped; only the latest request publishes.
            if (requestId != requestCounter.get()) return@withContext
            _loadedMedia.update { media }
            _folderFiles.update { docs }
            _isLoading.update { false }
            _error.update { null }
        }
    }

    fun navigateToFolder() {
        // The id is cleared before the lock is launched; with no folder open nothing is locked.
        val currentId = _folderId.value
        _folderId.update { null }
        if (currentId != null) {
            viewModelScope.launch(Dispatchers.IO) {
                fileUseCase.lockFolderContents(currentId)
            }
        }
    }

    fun clearSelection() {
        _selectedItems.update { emptySet() }
        _hasSelection.update { false }
        _focusedFile.update { null }
    }

    fun resetSearch() {
        searchJob?.cancel()
        _isSearchOpen.update { false }
        _searchQuery.update { "" }
        _matchingIds.update { emptySet() }
        _searchProgress.update { DocumentSearchProgress() }
        viewModelScope.launch(Dispatchers.Default) { refreshGroups() }
    }

    fun copyFiles(destinationPath: String, types: String?) {
        // Only one copy or move runs at a time; a call while _operation is set is ignored.
        if (_operation.value != null) {
            Log.w("GalleryViewModel", "Copy operation rejected: another operation is in progress")
            return
        }
        val files = _selectedItems.value.toList()
        val count = files.size
        Log.d("GalleryViewModel", "Copy operation initiated for $count files to $destinationPath")
        if (count == 0) {
            Log.w("GalleryViewModel", "No files selected for copy operation")
            _message.value = "No files selected"
            return
        }
        // Shows the last path segment, e.g. "/storage/Docs" gives "Docs". A path ending in a
        // separator yields a blank segment, so the full path is shown instead.
        val destFolder = destinationPath.substringAfterLast(File.separator, destinationPath)
        val displayName = if (destFolder.isBlank()) destinationPath else destFolder
        _operation.value = OperationProgress(
            title = "Copying Files",
            message = "Copying $count file${if (count > 1) "s" else ""} to $displayName...",
            current = 0,
            total = count,
        )
        viewModelScope.launch(Dispatchers.IO) {
            fileUseCase.addFiles(files.map { it.path }, destinationPath, types)
                .onSuccess {
                    Log.d("GalleryViewModel", "Copy operation completed successfully: ${it.processedItems}/${it.totalItems} files copied")
                    _operation.update { null }
                }
                .onFailure {
                    Log.e("GalleryViewModel", "Copy operation failed", it)
                    _message.update { _ -> it.message }
                    // On failure the progress stays set with isCompleted = true, so new copies and
                    // moves are rejected until it is cleared.
                    _operation.update { current -> current?.copy(isCompleted = true) }
                }
        }
    }

    fun moveFiles(destinationPath: String, types: String?) {
        if (_operation.value != null) {
            Log.w("GalleryViewModel", "Move operation rejected: another operation is in progress")
            return
        }
        val files = _selectedItems.value.toList()
        val count = files.size
        Log.d("GalleryViewModel", "Move operation initiated for $count files to $destinationPath")
        if (count == 0) {
            Log.w("GalleryViewModel", "No files selected for move operation")
            _message.value = "No files selected"
            return
        }
        val destFolder = destinationPath.substringAfterLast(File.separator, destinationPath)
        val displayName = if (destFolder.isBlank()) destinationPath else destFolder
        _operation.update {
            OperationProgress(
                title = "Moving Files",
                message = "Moving $count file${if (count > 1) "s" else ""} to $displayName...",
                current = 0,
                total = count,
            )
        }
        viewModelScope.launch(Dispatchers.IO) {
            fileUseCase.moveFiles(files.map { it.path }, destinationPath, types)
                .onSuccess {
                    _operation.update { null }
                }.onFailure {
                    _message.update { _ -> it.message }
                    // Same as copy: a failed move leaves a completed progress that blocks further
                    // operations until cleared.
                    _operation.update { current -> current?.copy(isCompleted = true) }
                }
        }
    }

    fun deleteFiles(files: List<MediaFile>) {
        viewModelScope.launch(Dispatchers.IO) {
            fileUseCase.deleteFiles(files.map { it.path })
        }
    }

    fun loadFiles() {
        viewModelScope.launch(Dispatchers.IO) {
            fileUseCase.refreshDocuments()
        }
    }

    fun reloadMedia() {
        // Only the newest load runs; a reload cancels the previous one together with its refresh.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            mediaUseCase.loadVaultFiles()
            refreshGroups()
        }
    }

    fun clearStaleFocus() {
        val focus = _focusedFile.value
        // Set plus returns an insertion-ordered set, so lastOrNull is the most recently selected
        // file; focus survives only while it is that file.
        if (focus != null && _selectedItems.value.lastOrNull() != focus) {
            _focusedFile.update { null }
        }
    }

    fun toggleSelection(file: MediaFile) {
        _selectedItems.update { if (it.contains(file)) it - file else it + file }
        // Reads the set after the update above, so the flag reflects the toggled selection.
        _hasSelection.update { _selectedItems.value.isNotEmpty() }
        clearStaleFocus()
    }

    fun search(query: String) {
        _searchQuery.update { query }
        // Cancelling the running search keeps matches of an older query from arriving after the
        // new one.
        searchJob?.cancel()
        val trimmed = query.trim()
        // A blank query skips the on-device search and clears earlier matches before refreshing.
        if (trimmed.isEmpty()) {
            _matchingIds.update { emptySet() }
            _searchProgress.update { DocumentSearchProgress() }
            viewModelScope.launch(Dispatchers.Default) { refreshGroups() }
            return
        }
        viewModelScope.launch(Dispatchers.Default) { _isLoading.update { true } }
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            documentSearchManager.searchOnDeviceDocuments(trimmed).collectLatest { progress ->
                val prev = _searchProgress.value
                _searchProgress.update { progress }
                // Matches accumulate across progress emissions: the ids already held are joined
                // with the new batch.
                _matchingIds.update { prev.matches + progress.matches }
                refreshGroups()
            }
        }
    }

    fun setSortOrder(sort: SortOrder) {
        _sortOrder.update { sort }
        // The combine collector also refreshes on this change; the request counter keeps only the
        // last result.
        viewModelScope.launch(Dispatchers.Default) { refreshGroups() }
    }

    override fun onCleared() {
        val currentId = _folderId.value
        if (currentId != null) {
            // viewModelScope is already cancelled by the time onCleared runs, so the lock is
            // launched on a separate IO scope to still take effect.
            CoroutineScope(Dispatchers.IO).launch {
                fileUseCase.lockFolderContents(currentId)
            }
        }
    }

    companion object {
        /**
         * The type filter is applied first; a file then passes the query if its name or path
         * contains it ignoring case, or if its id is among the content-search matches. An empty
         * query passes everything.
         */
        private fun filterGroups(
            items: Map<String, List<MediaFile>>,
            type: DocumentFilter,
            query: String,
            matches: Set<String>,
            sort: SortOrder,
        ): LinkedHashMap<String, List<MediaFile>> {
            // groupComparator fixes the group order; the LinkedHashMap returned below keeps that
            // order for the caller.
            val filtered = TreeMap<String, MutableList<MediaFile>>(groupComparator)
            for ((month, files) in items) {
                val list = ArrayList<MediaFile>()
                for (file in files) {
                    when (type) {
                        DocumentFilter.ALL -> Unit
                        DocumentFilter.PDF -> if (file.createPreview() != DocumentType.PDF) continue
                        DocumentFilter.WORD -> if (file.createPreview() != DocumentType.WORD) continue
                        DocumentFilter.EXCEL -> if (file.createPreview() != DocumentType.EXCEL) continue
                        DocumentFilter.PPT -> if (file.createPreview() != DocumentType.PPT) continue
                        DocumentFilter.TXT -> if (file.createPreview() != DocumentType.TXT) continue
                    }
                    when {
                        query.isEmpty() -> list.add(file)
                        file.name.contains(query, true) -> list.add(file)
                        file.path.contains(query, true) -> list.add(file)
                        matches.contains(file.id) -> list.add(file)
                    }
                }
                // Groups left empty by the filters are left out of the result.
                if (list.isNotEmpty()) {
                    // Raw keys that sanitize to the same month are merged into a single group,
                    // which is why sorting happens only after all groups are read.
                    filtered.getOrPut(sanitizeMonthKey(month)) { ArrayList() }.addAll(list)
                }
            }
            return LinkedHashMap<String, List<MediaFile>>(filtered.size).also { result ->
                for ((month, files) in filtered) {
                    result[month] = sortItems(files, sort)
                }
            }
        }

        /**
         * The when is exhaustive over SortOrder, so a new order value needs a branch here.
         */
        private fun sortItems(files: List<MediaFile>, sort: SortOrder): List<MediaFile> = when (sort) {
            SortOrder.LAST_MODIFIED -> files.sortedWith(FileSortComparator(3))
            SortOrder.DATE_ASC -> files.sortedWith(FileSortComparator(4))
            SortOrder.NAME_ASC -> files.sortedWith(FileSortComparator(1))
            SortOrder.NAME_DESC -> files.sortedWith(FileSortComparator(2))
        }
    }
}
