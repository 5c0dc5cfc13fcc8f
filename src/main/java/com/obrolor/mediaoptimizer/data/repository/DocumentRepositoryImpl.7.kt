package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import com.obrolor.mediaoptimizer.data.document.DecodedDocumentContent
import com.obrolor.mediaoptimizer.data.document.DocumentContentCodec
import com.obrolor.mediaoptimizer.data.document.DocumentRichTextHelper
import com.obrolor.mediaoptimizer.data.document.DocumentTextExtractor
import com.obrolor.mediaoptimizer.data.document.DocumentTextSpan
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentContextDao
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentDao
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentContextEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity
import app.compression.core.DocumentStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.DocumentType
import app.model.MediaFile
import util.formatYearMonth
import java.io.ByteArrayInputStream
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Reads prefer a pending local edit over the file on the device; saves write the edit into the
 * file, clear that pending copy and refresh the text index.
 */
@Singleton
class DocumentRepositoryImpl @Inject constructor(
    private val documentDao: DocumentDao,
    private val documentContextDao: DocumentContextDao,
    private val textExtractor: DocumentTextExtractor,
    private val contentCodec: DocumentContentCodec
) : DocumentStore {

    override suspend fun readDocumentContent(file: MediaFile): Result<DecodedDocumentContent> =
        withContext(Dispatchers.IO) {
            try {
                val extension = resolveExtension(file)
                val type = file.createPreview()
                    ?: return@withContext Result.failure(IllegalArgumentException("Unsupported document format"))
                // 30 MB limit for the internal viewer
                if (file.size > 31_457_280L) {
                    return@withContext Result.failure(
                        IllegalArgumentException("Document is too large to open in the internal viewer.")
                    )
                }

                // A failed lookup falls back to reading the file on the device
                val entity = try {
                    documentDao.getDocumentById(file.id)
                } catch (e: Exception) {
                    null
                }
                val localContent = entity?.localContent
                val localUpdatedAt = entity?.localUpdatedAt
                // The pending copy is used only for editable extensions and only if it is not
                // older than the file (localUpdatedAt >= file.dateModified). A null localUpdatedAt
                // counts as current.
                if (entity != null && localContent != null && contentCodec.isEditableExtension(extension) && (localUpdatedAt == null || localUpdatedAt >= file.dateModified)) {
                    return@withContext Result.success(
                        DecodedDocumentContent(
                            text = localContent,
                            isEditable = true,
                            spans = DocumentRichTextHelper.deserializeSpansFromJson(entity.localFormattingJson, localContent.length),
                            hasRichText = true,
                            localUpdatedAt = localUpdatedAt
                        )
                    )
                }

                val bytes = readDocumentBytes(file)
                    ?: return@withContext Result.failure(IllegalStateException("Cannot locate or read document on device"))
                Result.success(contentCodec.decodeForViewer(bytes, extension, type, textExtractor))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("DocumentRepositoryImpl", "Error reading document content for ${file.name}", e)
                Result.failure(e)
            }
        }

    /**
     * Saves with no formatting spans.
     */
    override suspend fun saveDocumentContent(file: MediaFile, editedText: String): Result<MediaFile> =
        saveDocumentContent(file, editedText, emptyList())

    override suspend fun saveDocumentContent(file: MediaFile, editedText: String, spans: List<DocumentTextSpan>): Result<MediaFile> =
        withContext(Dispatchers.IO) {
            try {
                val extension = resolveExtension(file)
                if (!contentCodec.isEditableExtension(extension)) {
                    return@withContext Result.failure(
                        UnsupportedOperationException("Editing is not supported for .$extension files.")
                    )
                }

                val originalBytes = readDocumentBytes(file)
                    ?: return@withContext Result.failure(IllegalStateException("Cannot locate document on device"))
                val updatedBytes = contentCodec.encodeEditedText(originalBytes, extension, editedText, spans)
                // The timestamp returned by the write is reused for the entity and context, so
                // both match the file's new modification time.
                val modifiedAt = writeDocumentBytes(file, updatedBytes)
                val updatedSize = updatedBytes.size.toLong()
                // The type falls back to detection from name and MIME type, then to OTHER, so it
                // is never null here.
                val detectedType = file.createPreview()
                    ?: DocumentType.fromFile(file.name, file.mimeType)
                    ?: DocumentType.OTHER
                val existingEntity = documentDao.getDocumentById(file.id)
                // The edit now lives in the file itself, so the pending local copy is cleared
                val updatedEntity = existingEntity?.copy(
                    size = updatedSize,
                    dateModified = modifiedAt,
                    localContent = null,
                    localFormattingJson = null,
                    localUpdatedAt = null
                ) ?: DocumentEntity(
                    id = file.id,
                    path = file.path,
                    name = file.name,
                    size = updatedSize,
                    mimeType = file.mimeType.takeIf { it.isNotBlank() } ?: DocumentType.mimeTypeForExtension(extension),
                    extension = extension,
                    documentType = detectedType.name,
                    documentTypeId = detectedType.typeId,
                    dateAdded = if (file.dateAdded > 0L) file.dateAdded else modifiedAt,
                    dateModified = modifiedAt,
                    folderId = file.folderId,
                    monthKey = file.monthKey.takeIf { it.isNotBlank() } ?: formatYearMonth(modifiedAt),
                    thumbnailPath = file.thumbnailPath?.takeIf { it.startsWith("content://") }
                )
                // The entity is written before the context row. If the context write throws, the
                // file and entity are already updated but the result is a failure.
                documentDao.insertDocuments(listOf(updatedEntity))
                // If text extraction fails, the save still succeeds and the index holds the edited
                // text, capped at 300,000 characters.
                val extractedText = try {
                    textExtractor.extractFromStream(ByteArrayInputStream(updatedBytes), extension, detectedType)
                } catch (e: Exception) {
                    editedText.take(300_000)
                }
                documentContextDao.upsertContext(
                    DocumentContextEntity(
                        documentId = file.id,
                        path = file.path,
                        size = updatedSize,
                        dateModified = modifiedAt,
                        documentTypeId = detectedType.typeId,
                        extractedText = extractedText,
                        indexedAt = System.currentTimeMillis()
                    )
                )
                Result.success(toMediaFile(updatedEntity))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("DocumentRepositoryImpl", "Error saving document content for ${file.name}", e)
                Result.failure(e)
            }
        }

}
