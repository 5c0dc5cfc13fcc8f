package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import com.google.gson.internal.e_2
import com.obrolor.mediaoptimizer.data.document.PptDeckCodec
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentContextDao
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentDao
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentContextEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity
import app.compression.core.DocumentStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.DocumentType
import app.model.MediaFile
import app.model.PptPresentation
import util.formatYearMonth
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DocumentRepositoryImpl @Inject constructor(
    private val documentDao: DocumentDao,
    private val documentContextDao: DocumentContextDao,
    private val pptDeckCodec: PptDeckCodec,
) : DocumentStore {

    // Writes the slides to local storage, creating the document row if none was updated,
    // and records the extracted text as the document's context.
    override suspend fun savePptPresentationLocal(
        file: MediaFile,
        presentation: PptPresentation,
    ): Result<Long> = withContext(Dispatchers.IO) {
        try {
            val ext = resolveExtension(file)
            val encodedSlides = pptDeckCodec.serializeSlidesToJson(presentation.slides)
            // One timestamp is shared by the row, the context record and any date fallbacks, so
            // they all match the returned value.
            val now = System.currentTimeMillis()

            val updatedCount = documentDao.updateLocalContent(
                id = file.id,
                localContent = encodedSlides,
                localContentType = "ppt_slides_v1",
                localUpdatedAt = now
            )

            // A zero count means no row with this id was updated, so the entity is built here and
            // inserted.
            if (updatedCount == 0) {
                // Type falls back in order, with PPT used when neither earlier source gives one.
                val docType = file.createPreview()
                    ?: e_2.c(file.name, file.mimeType)
                    ?: DocumentType.PPT
                val entity = documentDao.getDocumentById(file.id)?.copy(
                    localContent = encodedSlides,
                    localContentType = "ppt_slides_v1",
                    localUpdatedAt = now
                ) ?: DocumentEntity(
                    id = file.id,
                    uri = file.uri,
                    filename = file.name,
                    sizeBytes = file.sizeBytes,
                    mimeType = file.mimeType.ifBlank { e_2.b(ext) },
                    extension = ext,
                    documentType = docType.name,
                    providerId = docType.typeCode,
                    dateAdded = file.dateAdded.takeIf { it > 0 } ?: now,
                    dateModified = file.dateModified.takeIf { it > 0 } ?: now,
                    folderId = file.folderId,
                    monthFolder = file.monthKey.ifBlank { formatYearMonth(now) },
                    mediaStoreId = file.thumbnailPath?.takeIf { it.startsWith("content://") },
                    localContent = encodedSlides,
                    localContentType = "ppt_slides_v1",
                    localUpdatedAt = now
                )
                documentDao.insertDocuments(listOf(entity))
            }

            // Context is written on both the update and insert paths.
            val extractedText = presentation.extractText()
            val contextRecord = DocumentContextEntity(
                documentId = file.id,
                filePath = file.uri,
                fileSizeBytes = file.sizeBytes,
                lastModified = file.dateModified.takeIf { it > 0 } ?: now,
                fileType = DocumentType.PPT.typeCode,
                summaryText = extractedText.take(300_000),
                lastIndexedDate = now
            )
            documentContextDao.upsertContext(contextRecord)

            Result.success(now)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Log.e("DocumentRepositoryImpl", "Error saving PowerPoint slides locally for ${file.name}", error)
            Result.failure(error)
        }
    }
}
