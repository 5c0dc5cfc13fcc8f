package com.obrolor.mediaoptimizer.data.repository

import android.content.ContentResolver
import android.content.Context
import android.os.Build
import android.util.Log
import com.obrolor.mediaoptimizer.data.document.DocumentContentCodec
import com.obrolor.mediaoptimizer.data.document.DocumentTextExtractor
import com.obrolor.mediaoptimizer.data.document.PptDeckCodec
import com.obrolor.mediaoptimizer.data.document.XlsxWorkbookCodec
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentContextDao
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentDao
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity
import dagger.hilt.android.qualifiers.ApplicationContext
import app.compression.core.DocumentStore
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * The primary constructor takes the clock as a function; the injected constructor supplies
 * System.currentTimeMillis.
 */
@Singleton
class DocumentRepositoryImpl(
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val documentDao: DocumentDao,
    private val documentContextDao: DocumentContextDao,
    private val textExtractor: DocumentTextExtractor,
    private val contentCodec: DocumentContentCodec,
    private val xlsxWorkbookCodec: XlsxWorkbookCodec,
    private val pptDeckCodec: PptDeckCodec,
    private val currentTimeMillis: () -> Long
) : DocumentStore {

    @Inject
    constructor(
        @ApplicationContext context: Context,
        contentResolver: ContentResolver,
        documentDao: DocumentDao,
        documentContextDao: DocumentContextDao,
        textExtractor: DocumentTextExtractor,
        contentCodec: DocumentContentCodec,
        xlsxWorkbookCodec: XlsxWorkbookCodec,
        pptDeckCodec: PptDeckCodec
    ) : this(
        context,
        contentResolver,
        documentDao,
        documentContextDao,
        textExtractor,
        contentCodec,
        xlsxWorkbookCodec,
        pptDeckCodec,
        { System.currentTimeMillis() }
    )

    companion object {
        private const val TAG = "DocumentRepositoryImpl"
    }

    /**
     * Document sync. Reconciles the discovered documents with the local database on the IO dispatcher.
     */
    override suspend fun syncDocuments(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            ensureActive()
            val discoveredDocuments = mutableMapOf<String, DocumentEntity>()

            // 1. Primary engine: MediaStore documents
            queryMediaStoreDocuments(discoveredDocuments)
            // Each source is followed by a cancellation check so a cancelled sync stops before
            // touching the database.
            ensureActive()

            // 2. MediaStore Downloads (API 29+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                queryMediaStoreDownloads(discoveredDocuments)
                ensureActive()
            }

            // 3. Direct filesystem scan
            scanAccessibleFileDirectories(discoveredDocuments)
            ensureActive()

            // 4. Scan linked SAF folders
            scanLinkedSafFolders(discoveredDocuments)
            ensureActive()

            val scannedDocuments = discoveredDocuments.values.toList()

            // Get existing documents
            val existingDocuments = documentDao.getAllDocumentsList()
            val existingMap = existingDocuments.associateBy { it.id }

            // Find deleted documents and delete them together with their context cache
            val scannedIds = scannedDocuments.map { it.id }.toSet()
            // Any stored id missing from this scan is treated as deleted, so a scan that finds
            // nothing removes every stored document.
            val deletedIds = existingMap.keys.filter { it !in scannedIds }
            if (deletedIds.isNotEmpty()) {
                // Batches of at most 500 ids keep each DAO call's id list bounded; 1200 ids run as
                // 500, 500 and 200.
                deletedIds.chunked(500).forEach { batch ->
                    documentDao.deleteDocumentsByIds(batch)
                    documentContextDao.deleteByDocumentIds(batch)
                }
                Log.d(TAG, "Removed ${deletedIds.size} deleted documents and their context cache")
            }

            // Invalidate cached extracted context for documents whose file changed (size or
            // last-modified differ).
            val changedDocumentIds = scannedDocuments.mapNotNull { scanned ->
                val existing = existingMap[scanned.id] ?: return@mapNotNull null
                // Only documents already stored can be changed; new ids are skipped here.
                if (existing.size != scanned.size || existing.dateModified != scanned.dateModified) {
                    scanned.id
                } else {
                    null
                }
            }
            if (changedDocumentIds.isNotEmpty()) {
                changedDocumentIds.chunked(500).forEach { batch ->
                    documentContextDao.deleteByDocumentIds(batch)
                }
                Log.d(
                    TAG,
                    "Invalidated context cache for ${changedDocumentIds.size} modified documents"
                )
            }

            // Insert or update documents in batches
            if (scannedDocuments.isNotEmpty()) {
                // Local edits are kept unless the file was modified after them
                val documentsToUpdate = scannedDocuments.map { scanned ->
                    val existing = existingMap[scanned.id]
                    // Local edits survive only if the file's dateModified is not later than
                    // localUpdatedAt; a null localUpdatedAt counts as Long.MAX_VALUE, so those
                    // edits are always kept. Example: an edit at 1500 survives a file dated 1000
                    // but not one dated 2000, where the scanned entity is stored as is.
                    if (existing?.localContent != null &&
                        scanned.dateModified <= (existing.localUpdatedAt ?: Long.MAX_VALUE)
                    ) {
                        val preservedLocal = existing.localContent
                        scanned.copy(
                            localContent = preservedLocal,
                            localFormattingJson = existing.localFormattingJson,
                            localUpdatedAt = existing.localUpdatedAt
                        )
                    } else {
                        scanned
                    }
                }

                documentsToUpdate.chunked(500).forEach { batch ->
                    documentDao.insertDocuments(batch)
                }
            }

            // Drop any cached context that has no matching document.
            documentContextDao.deleteOrphanCaches()

            Log.d(TAG, "Document sync complete: ${scannedDocuments.size} documents indexed")
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Error syncing documents", e)
            Result.failure(e)
        }
    }

}
