package com.obrolor.mediaoptimizer.data.repository

import com.obrolor.mediaoptimizer.data.document.DocumentTextExtractor
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentContextDao
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentDao
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentContextEntity
import app.model.DocumentFormat
import app.model.DocumentType
import app.model.MediaFile
import app.compression.core.DocumentStore
import java.io.ByteArrayInputStream
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Document repository implementation.
 */
@Singleton
class DocumentRepositoryImpl @Inject constructor(
    private val documentDao: DocumentDao,
    private val documentContextDao: DocumentContextDao,
    private val textExtractor: DocumentTextExtractor
) : DocumentStore {

    override suspend fun clearLocalAutoSave(file: MediaFile): Result<Unit> {
        return withContext(Dispatchers.IO) {
            // Any other error is logged and returned as a failure, never thrown.
            try {
                documentDao.updateLocalContent(
                    id = file.id,
                    content = null,
                    localUri = null,
                    modifiedDate = null
                )
                Result.success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("DocumentRepositoryImpl", "Error clearing local auto-save for ${file.name}", e)
                Result.failure(e)
            }
        }
    }

    override suspend fun clearPptLocalEdits(file: MediaFile): Result<Unit> {
        return withContext(Dispatchers.IO) {
            try {
                documentDao.updateLocalContent(
                    id = file.id,
                    content = null,
                    localUri = null,
                    modifiedDate = null
                )

                val extension = file.resolveExtension()
                // Falls back to PPT when no type is resolved, so the context row always has a type
                // code.
                val type = file.createPreview() ?: DocumentType.PPT
                // If the bytes can't be read, the call still succeeds: local edits stay cleared
                // but the stored context is not refreshed.
                val bytes = readDocumentBytes(file) ?: return@withContext Result.success(Unit)

                // A failed extraction doesn't fail the call; the context is still saved, with
                // empty full text.
                val extractedText = try {
                    textExtractor.extractFromStream(ByteArrayInputStream(bytes), extension, type)
                } catch (e: Exception) {
                    ""
                }

                // Size comes from the bytes just read; the modified date comes from the file
                // record.
                documentContextDao.upsertContext(
                    context = DocumentContextEntity(
                        fileId = file.id,
                        uri = file.path,
                        sizeBytes = bytes.size,
                        modifiedDate = file.dateModified,
                        type = type.code,
                        fullText = extractedText,
                        extractionDate = System.currentTimeMillis()
                    )
                )
                Result.success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("DocumentRepositoryImpl", "Error clearing local PowerPoint edits for ${file.name}", e)
                Result.failure(e)
            }
        }
    }

    override suspend fun createDocument(name: String, request: DocumentFormat): Result<Unit> =
        withContext(Dispatchers.IO) { createDocumentWork(name, request, requestOwner = this@DocumentRepositoryImpl) }

    fun getAllDocuments(): Flow<List<MediaFile>> =
        documentDao.getAllDocuments()
            .map { entities -> entities.map { it.toMediaFile() } }
            .flowOn(Dispatchers.IO)
            .catch { emit(emptyList()) }

    override suspend fun deleteDocuments(files: List<MediaFile>): Result<Unit> =
        withContext(Dispatchers.IO) { deleteDocumentsWork(files, requestOwner = this@DocumentRepositoryImpl) }

    override suspend fun getAllDocumentsByPriority(): List<MediaFile> = withContext(Dispatchers.IO) {
        try {
            documentDao.getAllDocumentsByPriority().map { it.toMediaFile() }
        } catch (e: Exception) {
            Log.e("DocumentRepositoryImpl", "Error getting documents by priority", e)
            emptyList()
        }
    }

}
