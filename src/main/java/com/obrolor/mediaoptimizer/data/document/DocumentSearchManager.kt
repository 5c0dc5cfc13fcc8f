/*
 * Builds and queries a local cache of text extracted from documents, and publishes indexing
 * progress. Background runs launch on a manager-owned IO scope; each new run cancels the previous
 * job and joins it before starting. Caching and search both order documents by preview ordinal (99
 * when null), then by newest modification. Both treat a cached row as fresh only when its size and
 * modification time match the file. Search matches fresh cached text with an escaped LIKE query,
 * extracts text from the remaining files, and upserts that text while caching is enabled.
 */
package com.obrolor.mediaoptimizer.data.document

import android.util.Log
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentContextDao
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentDao
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentContextEntity
import com.obrolor.mediaoptimizer.data.local.preferences.DocumentCachePreferences
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.MediaFile
import app.compression.core.DocumentStore

@Singleton
class DocumentSearchManager @Inject constructor(
    private val documentRepository: DocumentStore,
    private val documentDao: DocumentDao,
    private val documentContextDao: DocumentContextDao,
    private val textExtractor: DocumentTextExtractor,
    private val cachePreferences: DocumentCachePreferences
) {
    /**
     * SupervisorJob keeps one failed caching job from cancelling the scope, so later launches
     * still run.
     */
    private val managerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Written by each start call; the new job joins the job it replaces, so two runs never write
     * progress at once.
     */
    @Volatile
    private var cachingJob: Job? = null

    /**
     * Every exit path of a caching run, including cancellation and failure, resets this to a
     * not-indexing value.
     */
    private val _indexingProgress = MutableStateFlow(DocumentIndexingProgress())
    val indexingProgress: StateFlow<DocumentIndexingProgress> = _indexingProgress.asStateFlow()

    fun observeCacheStatus(): Flow<DocumentCacheStatus> {
        // The array overload indexes values in argument order, so adding or reordering a source
        // means updating the casts below.
        return combine(
            cachePreferences.isCachingEnabled,
            _indexingProgress,
            documentContextDao.getCachedCountFlow(),
            documentDao.getDocumentCountFlow(),
            documentContextDao.getTotalCachedCharsFlow(),
            cachePreferences.lastCacheSyncTime
        ) { values: Array<Any?> ->
            val cachingEnabled = values[0] as Boolean
            val progress = values[1] as DocumentIndexingProgress
            val cachedCount = values[2] as Int
            val documentCount = values[3] as Int
            // A null total from the DAO is treated as zero characters.
            val totalCachedChars = (values[4] as Long?) ?: 0L
            val lastSyncTime = values[5] as Long
            // For example, 1,500 cached characters are reported as 3,000 bytes.
            DocumentCacheStatus(
                cachingEnabled,
                progress.isIndexing,
                progress.processed,
                progress.total,
                progress.currentFileName,
                cachedCount,
                documentCount,
                // two bytes per cached character
                totalCachedChars * 2L,
                lastSyncTime
            )
        }
    }

    /**
     * Cancels the running job and resets progress, then deletes every cached row and stores 0 as
     * the last sync time.
     */
    suspend fun clearContextCache() {
        cachingJob?.cancel()
        _indexingProgress.value = DocumentIndexingProgress(false)
        withContext(Dispatchers.IO) {
            documentContextDao.clearAll()
            cachePreferences.updateLastCacheSyncTime(0L)
        }
    }

    fun onSyncCompleted() {
        if (cachePreferences.isCachingEnabled.value) {
            // Not forced, so only new or changed documents are extracted again.
            startBackgroundCaching(false)
        } else {
            Log.d(TAG, "Context caching disabled — skipping background context build")
        }
    }

    /**
     * Backslash is escaped first so the backslashes added for % and _ are not doubled. Example:
     * 50%_a\b becomes 50\%\_a\\b.
     */
    internal fun escapeLikeQuery(query: String): String {
        return query
            .replace("\\", "\\\\")
            .replace("%", "\\%")
            .replace("_", "\\_")
    }

    /**
     * Seeds matches from initialMatchedIds and passes callbacks copies of the set, never the
     * mutable set. All callbacks run on the IO dispatcher.
     */
    suspend fun searchWithinDocuments(
        query: String,
        candidates: List<MediaFile>,
        initialMatchedIds: Set<String>,
        onProgress: (DocumentSearchProgress) -> Unit,
        onMatchesUpdated: (Set<String>) -> Unit,
    ) = withContext(Dispatchers.IO) {
        // The trimmed query is used for both the LIKE search and the in-memory check. An empty
        // query or empty candidate list yields one not-searching progress.
        val normalizedQuery = query.trim()
        if (normalizedQuery.isEmpty() || candidates.isEmpty()) {
            onProgress(DocumentSearchProgress(isSearching = false))
            return@withContext
        }

        val matchedIds = initialMatchedIds.toMutableSet()
        
        // Same order as background caching, so high-priority, recent files are scanned first.
        val sortedCandidates = candidates.sortedWith(
            compareBy<MediaFile> { it.createPreview()?.ordinal ?: 99 }
                .thenByDescending { it.dateModified }
        )

        // Read once, so the cache lookup happens only if caching was on when the search began.
        val cachingEnabled = cachePreferences.isCachingEnabled.value

        val pendingDocuments = if (cachingEnabled) {
            val searchQuery = escapeLikeQuery(normalizedQuery)
            val cachedMetaMap = documentContextDao.getAllCachedMeta().associateBy { it.documentId }
            // Fresh means cached metadata exists and both size and modification time match the
            // candidate.
            val freshCachedIds = sortedCandidates.filter { file ->
                val meta = cachedMetaMap[file.id]
                meta != null && meta.fileSize == file.size && meta.dateModified == file.dateModified
            }.map { it.id }.toSet()
            // Database hits are limited to fresh candidates, so stale text or documents outside
            // the candidate list never count as matches.
            val cachedMatches = documentContextDao.searchDocumentIdsByContent(searchQuery)
                .filter { it in freshCachedIds }
            if (cachedMatches.isNotEmpty()) {
                matchedIds.addAll(cachedMatches)
                onMatchesUpdated(matchedIds.toSet())
            }

            // The complement of the fresh set. For example, a file cached at size 100 that is now
            // 120 is extracted again.
            sortedCandidates.filter { file ->
                val meta = cachedMetaMap[file.id]
                meta == null || meta.fileSize != file.size || meta.dateModified != file.dateModified
            }
        } else {
            sortedCandidates
        }

        // When every candidate was fresh, the result ends with zero processed and zero total but
        // carries the match count.
        if (pendingDocuments.isEmpty()) {
            onProgress(DocumentSearchProgress(
                isSearching = false, 
                processed = 0, 
                total = 0, 
                matchedCount = matchedIds.size
            ))
            return@withContext
        }

        val total = pendingDocuments.size
        for ((index, file) in pendingDocuments.withIndex()) {
            // Checked per file so a cancelled search stops before the next extraction.
            coroutineContext.ensureActive()
            
            // processed counts the files finished before this one, so the first file reports 0 of
            // total.
            onProgress(
                DocumentSearchProgress(
                    isSearching = true,
                    processed = index,
                    total = total,
                    currentFileName = file.name,
                    matchedCount = matchedIds.size
                )
            )

            val text = textExtractor.extractText(file)

            // Rechecked after extraction so that disabling caching mid-search stops further
            // writes.
            if (cachingEnabled && cachePreferences.isCachingEnabled.value) {
                documentContextDao.upsertContext(
                    DocumentContextEntity(
                        documentId = file.id,
                        path = file.path,
                        fileSize = file.size,
                        dateModified = file.dateModified,
                        priority = file.createPreview()?.ordinal ?: 99,
                        extractedText = text,
                        cachedAt = System.currentTimeMillis()
                    )
                )
            }

            if (text.contains(normalizedQuery, ignoreCase = true)) {
                // add returns false for ids already present (including seeded ones), so the
                // callback fires only for new matches.
                if (matchedIds.add(file.id)) {
                    onMatchesUpdated(matchedIds.toSet())
                }
            }
        }

        // The final progress reports processed equal to total.
        onProgress(DocumentSearchProgress(
            isSearching = false, 
            processed = total, 
            total = total, 
            matchedCount = matchedIds.size
        ))
    }

    /**
     * Searches the text of every indexed document; each progress carries the ids matched so far.
     */
    fun searchOnDeviceDocuments(query: String): Flow<DocumentSearchProgress> = channelFlow {
        // Holds the latest match snapshot so every progress event carries it. The unlimited buffer
        // is fused into the channel, so trySend is not refused for capacity.
        var matches = emptySet<String>()
        searchWithinDocuments(
            query,
            documentRepository.getAllDocumentsByPriority(),
            emptySet(),
            onProgress = { trySend(it.copy(matches = matches)) },
            onMatchesUpdated = { matches = it; trySend(DocumentSearchProgress(isSearching = true, matchedCount = it.size, matches = it)) },
        )
    }.buffer(Channel.UNLIMITED)

    /**
     * Enabling runs a full sync followed by caching. Disabling performs the same reset as
     * clearContextCache.
     */
    suspend fun setCachingEnabled(enabled: Boolean) {
        cachePreferences.setCachingEnabled(enabled)
        if (enabled) {
            syncDocumentsAndCacheNow()
        } else {
            cachingJob?.cancel()
            _indexingProgress.value = DocumentIndexingProgress(false)
            withContext(Dispatchers.IO) {
                documentContextDao.clearAll()
                cachePreferences.updateLastCacheSyncTime(0L)
            }
        }
    }

    fun startBackgroundCaching(forceRefresh: Boolean = false) {
        // Returns without touching the running job when caching is disabled.
        if (!cachePreferences.isCachingEnabled.value) {
            Log.d(TAG, "Cannot start background caching while disabled")
            return
        }
        // Captured before cancelling so the new job can wait for the old one to finish before it
        // reads or writes the cache.
        val previousJob = cachingJob
        previousJob?.cancel()
        cachingJob = managerScope.launch {
            try {
                previousJob?.join()
                runBackgroundCaching(forceRefresh)
            } catch (e: CancellationException) {
                Log.d(TAG, "Background context caching cancelled")
                _indexingProgress.value = DocumentIndexingProgress(false)
            } catch (e: Exception) {
                Log.e(TAG, "Background context caching failed", e)
                _indexingProgress.value = DocumentIndexingProgress(false)
            }
        }
    }

    fun syncDocumentsAndCacheNow() {
        val previousJob = cachingJob
        previousJob?.cancel()
        cachingJob = managerScope.launch {
            try {
                previousJob?.join()
                // Shows a scanning state with no total until syncDocuments completes.
                _indexingProgress.value = DocumentIndexingProgress(true, currentFileName = "Scanning files...")
                documentRepository.syncDocuments()
                // Rechecked because caching may have been disabled while the sync ran.
                if (!cachePreferences.isCachingEnabled.value) {
                    _indexingProgress.value = DocumentIndexingProgress(false)
                    return@launch
                }
                runBackgroundCaching(forceRefresh = false)
            } catch (e: CancellationException) {
                _indexingProgress.value = DocumentIndexingProgress(false)
            } catch (e: Exception) {
                Log.e(TAG, "syncDocumentsAndCacheNow failed", e)
                _indexingProgress.value = DocumentIndexingProgress(false)
            }
        }
    }

    private suspend fun runBackgroundCaching(forceRefresh: Boolean) {
        // Same ordering as searchWithinDocuments.
        val documents = documentRepository.getAllDocumentsByPriority()
            .sortedWith(
                compareBy<MediaFile> { it.createPreview()?.ordinal ?: 99 }
                    .thenByDescending { it.dateModified }
            )

        if (documents.isEmpty()) {
            cachePreferences.updateLastCacheSyncTime(System.currentTimeMillis())
            _indexingProgress.value = DocumentIndexingProgress(false)
            return
        }

        // A forced refresh ignores stored metadata, so every document becomes pending.
        val cachedMetaMap = if (forceRefresh) {
            emptyMap()
        } else {
            documentContextDao.getAllCachedMeta().associateBy { it.documentId }
        }

        val pendingDocuments = documents.filter { file ->
            val meta = cachedMetaMap[file.id]
            meta == null || meta.fileSize != file.size || meta.dateModified != file.dateModified
        }

        // When nothing is stale, the sync time is still recorded as if a full pass had run.
        if (pendingDocuments.isEmpty()) {
            cachePreferences.updateLastCacheSyncTime(System.currentTimeMillis())
            _indexingProgress.value = DocumentIndexingProgress(false)
            return
        }

        val total = pendingDocuments.size
        // Published before the loop so observers see the total and first file name immediately.
        _indexingProgress.value = DocumentIndexingProgress(true, 0, total, pendingDocuments.first().name)

        for ((index, file) in pendingDocuments.withIndex()) {
            coroutineContext.ensureActive()

            // Disabling mid-run returns without updating the last sync time.
            if (!cachePreferences.isCachingEnabled.value) {
                _indexingProgress.value = DocumentIndexingProgress(false)
                return
            }

            _indexingProgress.value = DocumentIndexingProgress(true, index, total, file.name)
            val text = textExtractor.extractText(file)

            // Rechecked after the possibly slow extraction so disabled caching writes nothing.
            if (cachePreferences.isCachingEnabled.value) {
                documentContextDao.upsertContext(
                    DocumentContextEntity(
                        documentId = file.id,
                        path = file.path,
                        fileSize = file.size,
                        dateModified = file.dateModified,
                        priority = file.createPreview()?.ordinal ?: 99,
                        extractedText = text,
                        cachedAt = System.currentTimeMillis()
                    )
                )
            }
        }

        // Reached only when every pending document was processed; progress ends at total of total.
        cachePreferences.updateLastCacheSyncTime(System.currentTimeMillis())
        _indexingProgress.value = DocumentIndexingProgress(false, total, total, null)
        Log.d(TAG, "Background context caching finished for $total documents")
    }

    companion object {
        private const val TAG = "DocumentSearchManager"
    }
}
