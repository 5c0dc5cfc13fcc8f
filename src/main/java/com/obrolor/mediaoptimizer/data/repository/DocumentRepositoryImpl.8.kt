package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import app.compression.core.DocumentStore
import app.media.formatYearMonth
import app.model.DocumentType
import app.model.ExcelWorkbook
import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.document.DocumentTextExtractor
import com.obrolor.mediaoptimizer.data.document.XlsxWorkbookCodec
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
    private val xlsxWorkbookCodec: XlsxWorkbookCodec,
) : DocumentStore {
    companion object {
        private const val TAG = "DocumentRepositoryImpl"
    }

    override suspend fun saveExcelWorkbook(file: MediaFile, workbook: ExcelWorkbook): Result<MediaFile> = withContext(Dispatchers.IO) {
        try {
            val ext = resolveExtension(file)
            if (ext !in listOf("xlsx", "xlsm")) {
                return@withContext Result.failure(UnsupportedOperationException("Saving is only supported for .xlsx and .xlsm files."))
            }

            // A missing file fails before anything is written or stored.
            val originalBytes = readDocumentBytes(file) ?: return@withContext Result.failure(IllegalStateException("Cannot locate spreadsheet on device"))
            // The workbook is encoded on top of the original file bytes.
            val updatedBytes = xlsxWorkbookCodec.encodeWorkbook(originalBytes, workbook)
            val savedDate = writeDocumentBytes(file, updatedBytes)
            val newSize = updatedBytes.size.toLong()

            // Stored type first, then name and MIME, else EXCEL.
            val docType = file.documentType() ?: DocumentType.fromNameAndMime(file.name, file.mimeType) ?: DocumentType.EXCEL

            val existing = documentDao.getDocumentById(file.id)
            // Cached preview, page count and text preview describe the content before this save,
            // so they are cleared.
            val entity = if (existing != null) {
                // The remaining optional fields are reset explicitly
                existing.copy(
                    size = newSize,
                    dateModified = savedDate,
                    previewPath = null,
                    pageCount = null,
                    textPreview = null,
                )
            } else {
                DocumentEntity(
                    id = file.id,
                    path = file.path,
                    name = file.name,
                    size = newSize,
                    mimeType = file.mimeType.ifBlank { DocumentType.mimeTypeForExtension(ext) },
                    extension = ext,
                    documentType = docType.name,
                    contentSnippet = docType.code,
                    dateAdded = file.dateAdded.takeIf { it > 0L } ?: savedDate,
                    dateModified = savedDate,
                    folderId = file.folderId,
                    monthKey = file.monthKey.ifBlank { formatYearMonth(savedDate) },
                    thumbnailUri = file.thumbnailPath?.takeIf { it.startsWith("content://") },
                )
            }
            documentDao.insertDocuments(listOf(entity))

            // The bytes are already written and the row stored, so an extraction error only leaves
            // the context with empty text.
            val textContent = try {
                textExtractor.extractFromStream(ByteArrayInputStream(updatedBytes), ext, docType)
            } catch (e: Exception) {
                ""
            }
            documentContextDao.upsertContext(
                DocumentContextEntity(
                    documentId = file.id,
                    filePath = file.path,
                    fileSize = newSize,
                    dateModified = savedDate,
                    documentTypeLabel = docType.code,
                    textContent = textContent,
                    extractedAt = System.currentTimeMillis(),
                )
            )

            // Built from the stored entity, so size and dates match what was just written.
            Result.success(entity.toMediaFile())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Log.e(TAG, "Error saving Excel workbook for ${file.name}", error)
            Result.failure(error)
        }
    }

}
