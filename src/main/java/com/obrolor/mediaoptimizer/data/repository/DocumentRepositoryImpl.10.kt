package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import app.compression.core.DocumentStore
import media.formatYearMonth
import app.model.DocumentType
import app.model.MediaFile
import app.model.PptPresentation
import com.obrolor.mediaoptimizer.data.document.DocumentTextExtractor
import com.obrolor.mediaoptimizer.data.document.PptDeckCodec
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentContextDao
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentDao
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentContextEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity
import java.io.ByteArrayInputStream
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class DocumentRepositoryImpl @Inject constructor(
    private val documentDao: DocumentDao,
    private val documentContextDao: DocumentContextDao,
    private val textExtractor: DocumentTextExtractor,
    private val pptDeckCodec: PptDeckCodec,
) : DocumentStore {

    override suspend fun savePptPresentationToFile(
        file: MediaFile,
        presentation: PptPresentation,
    ): Result<MediaFile> = withContext(Dispatchers.IO) {
        try {
            val ext = resolveExtension(file)
            // Only .pptx is written back; any other extension fails before the file is read or
            // touched.
            if (ext != "pptx") {
                return@withContext Result.failure(
                    UnsupportedOperationException(
                        "Writing back to file is only supported for .pptx files. Edits are saved locally in app storage.",
                    ),
                )
            }
            // The codec receives the current file bytes along with the edited presentation. A null
            // read means the file could not be found, so the save fails without writing.
            val original = readDocumentBytes(file)
                ?: return@withContext Result.failure(IllegalStateException("Cannot locate presentation on device"))
            val encoded = pptDeckCodec.encodePptx(original, presentation)
            // The timestamp returned by the write is reused for the document row and the context
            // row so both record the same lastModified.
            val writtenLastModified = writeDocumentBytes(file, encoded)
            val sizeBytes = encoded.size.toLong()
            // The type falls back from the file's type to one inferred from name and MIME type,
            // then to PPT.
            val docType = file.documentType
                ?: DocumentType.fromNameAndMimeType(file.name, file.mimeType)
                ?: DocumentType.PPT
            val existing = documentDao.getDocumentById(file.id)
            // Cached derived fields are cleared because the file content changed
            val newEntity = existing?.copy(
                sizeBytes = sizeBytes,
                lastModified = writtenLastModified,
                pageCount = null,
                previewText = null,
                cachedThumbnailPath = null,
            ) ?: DocumentEntity(
                id = file.id,
                path = file.path,
                name = file.name,
                sizeBytes = sizeBytes,
                mimeType = file.mimeType.ifBlank { DocumentType.mimeTypeFor(ext) },
                extension = ext,
                documentType = docType.name,
                documentTypeCode = docType.typeCode,
                dateAdded = file.dateAdded.takeIf { it > 0L } ?: writtenLastModified,
                lastModified = writtenLastModified,
                folderId = file.folderId,
                monthKey = file.monthKey.ifBlank { formatYearMonth(writtenLastModified) },
                thumbnailUri = file.thumbnailPath?.takeIf { it.startsWith("content://") },
            )
            documentDao.insertDocuments(listOf(newEntity))
            // The presentation's own text is preferred. Only if it is blank is text re-extracted
            // from the newly encoded bytes, and an extraction error yields empty content instead
            // of failing a save that has already been written.
            val textContent = presentation.extractText()
                .ifBlank {
                    try {
                        textExtractor.extractFromStream(bytes = ByteArrayInputStream(encoded), extension = ext, type = docType)
                    } catch (e: Exception) {
                        ""
                    }
                }
            // Stored content is capped at 300000 characters.
            documentContextDao.upsertContext(
                DocumentContextEntity(
                    documentId = file.id,
                    path = file.path,
                    sizeBytes = sizeBytes,
                    lastModified = writtenLastModified,
                    documentTypeCode = docType.typeCode,
                    content = textContent.take(300000),
                    updatedAt = System.currentTimeMillis(),
                ),
            )
            Result.success(newEntity.toMediaFile())
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still cancels; every other exception
            // becomes a Result.failure.
            if (e is CancellationException) throw e
            Log.e("DocumentRepositoryImpl", "Error saving PowerPoint file for ${file.name}", e)
            Result.failure(e)
        }
    }

}
