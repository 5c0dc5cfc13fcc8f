package com.obrolor.mediaoptimizer.data.repository

import android.content.ContentResolver
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import com.google.gson.internal.e_2
import com.obrolor.mediaoptimizer.data.document.DocumentContentCodec
import com.obrolor.mediaoptimizer.data.document.DocumentRichTextHelper
import com.obrolor.mediaoptimizer.data.document.DocumentTextSpan
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentDao
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity
import dagger.hilt.android.qualifiers.ApplicationContext
import app.compression.core.DocumentStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.DocumentType
import app.model.DocumentFormat
import app.model.MediaFile
import util.MonthKeys

@Singleton
class DocumentRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val contentResolver: ContentResolver,
    private val documentDao: DocumentDao,
    private val contentCodec: DocumentContentCodec
) : DocumentStore {

    /**
     * Writes edited document bytes to the file path when possible, otherwise to the content URI.
     *
     * @return the file's last-modified time after the write, or the current time.
     */
    private fun writeDocumentBytes(file: MediaFile, bytes: ByteArray): Long {
        var lastError: Exception? = null

        val path = file.path
        if (path.isNotBlank()) {
            val target = File(path)
            // Direct writes only go to a file that exists or whose parent folder exists; no
            // folders are created here.
            val canWriteDirect = target.exists() || target.parentFile?.exists() == true
            if (canWriteDirect) {
                try {
                    // Append is false, so the file is overwritten rather than extended.
                    FileOutputStream(target, false).use { fos ->
                        fos.write(bytes)
                        fos.flush()
                    }
                    // A lastModified of 0 means the time is unavailable, so the current time is
                    // used instead.
                    val actualModified = target.lastModified().takeIf { it > 0L }
                        ?: System.currentTimeMillis()
                    // The scan failing must not undo a successful write, so its errors are
                    // swallowed.
                    try {
                        val mime = file.mimeType.ifBlank {
                            e_2.b(resolveExtension(file))
                        }
                        MediaScannerConnection.scanFile(
                            context,
                            arrayOf(target.absolutePath),
                            arrayOf(mime),
                            null
                        )
                    } catch (_: Exception) {
                        // Best-effort scan; byte flush above is authoritative.
                    }
                    return actualModified
                } catch (e: Exception) {
                    lastError = e
                }
            }
        }

        val contentUri = file.thumbnailPath?.takeIf { it.startsWith("content://") } ?: return run {
            throw lastError ?: IOException("Unable to write changes to local storage")
        }
        val uri = Uri.parse(contentUri)
        // Write modes are tried in this order. A null stream moves on to the next mode, and an
        // exception is remembered. If every mode fails, the last error is thrown.
        for (mode in listOf("wt", "rwt", "w")) {
            try {
                contentResolver.openOutputStream(uri, mode)?.use { out ->
                    out.write(bytes)
                    out.flush()
                } ?: continue
                return System.currentTimeMillis()
            } catch (e: Exception) {
                lastError = e
            }
        }

        throw lastError ?: IOException("Unable to write changes to local storage")
    }

    private fun writeNewDocumentToDocumentsDir(
        documentsDir: File,
        fileName: String,
        format: DocumentFormat,
        bytes: ByteArray
    ): CreatedDocumentStorageInfo {
        // A totalSpace of 0 is treated as unknown, so the space check is skipped in that case.
        if (documentsDir.exists() && documentsDir.totalSpace > 0 && documentsDir.usableSpace < bytes.size) {
            throw IOException("Not enough storage space available to create this document.")
        }

        // On API 29, and on API 30+ without all-files access, the document is created through
        // MediaStore instead of the File API.
        val useMediaStoreFirst =
            (Build.VERSION.SDK_INT in Build.VERSION_CODES.Q until Build.VERSION_CODES.R) ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())

        var lastError: Exception? = null
        if (!useMediaStoreFirst) {
            try {
                if (!documentsDir.exists()) {
                    val created = documentsDir.mkdirs()
                    if (!created) {
                        throw IOException("Unable to create Documents folder. Check storage permissions.")
                    }
                }
                // The space check is repeated because the folder may only just have been created.
                if (documentsDir.totalSpace > 0 && documentsDir.usableSpace < bytes.size) {
                    throw IOException("Not enough storage space available to create this document.")
                }

                val file = File(documentsDir, fileName)
                FileOutputStream(file, false).use { fos ->
                    fos.write(bytes)
                    fos.flush()
                }
                val actualMod = file.lastModified().takeIf { it > 0L } ?: System.currentTimeMillis()
                try {
                    MediaScannerConnection.scanFile(
                        context,
                        arrayOf(file.absolutePath),
                        arrayOf(format.mimeType),
                        null
                    )
                } catch (_: Exception) { }
                return CreatedDocumentStorageInfo(
                    path = file.absolutePath,
                    name = file.name,
                    size = file.length().takeIf { it > 0 } ?: bytes.size.toLong(),
                    dateModified = actualMod,
                    mediaStoreUri = null
                )
            } catch (e: Exception) {
                lastError = e
                // Insufficient-space errors are not retried through MediaStore. Below API 29 there
                // is no MediaStore path, so the error is rethrown.
                if (isInsufficientSpaceError(e)) {
                    throw e
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    throw e
                }
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            throw lastError ?: IOException("Unable to write document to local storage.")
        }

        return createViaMediaStore(fileName, format, bytes, documentsDir)
    }

    override suspend fun autoSaveDocumentContent(
        file: MediaFile,
        editedText: String,
        spans: List<DocumentTextSpan>
    ): Result<Long> = withContext(Dispatchers.IO) {
        try {
            val ext = resolveExtension(file)
            // Unsupported extensions fail before any database access.
            if (!contentCodec.isEditableExtension(ext)) {
                return@withContext Result.failure(
                    UnsupportedOperationException("Editing is not supported for .$ext files.")
                )
            }

            // Spans are normalized against the text length before being serialized, so stored
            // spans match the saved text.
            val normalizedSpans = DocumentRichTextHelper.normalizeSpans(spans, editedText.length)
            val spansJson = DocumentRichTextHelper.serializeSpansToJson(normalizedSpans)

            // Saves to the database only; the file itself is not written.
            val timestamp = System.currentTimeMillis()
            val rowsUpdated = documentDao.updateLocalContent(file.id, editedText, spansJson, timestamp)
            // Zero updated rows means no row matched the id, so a full row is written instead.
            if (rowsUpdated == 0) {
                val resolvedType = file.docType
                    ?: e_2.c(file.name, file.mimeType)
                    ?: DocumentType.OTHER
                // If the row exists, copying it keeps its other columns and replaces only the
                // content fields.
                val existing = documentDao.getDocumentById(file.id)
                val entity = if (existing != null) {
                    existing.copy(
                        content = editedText,
                        localContent = spansJson,
                        updatedAt = timestamp
                    )
                } else {
                    DocumentEntity(
                        id = file.id,
                        path = file.path,
                        name = file.name,
                        size = file.size,
                        mimeType = file.mimeType.ifBlank { e_2.b(ext) },
                        extension = ext,
                        docType = resolvedType.name,
                        docGroup = resolvedType.group,
                        dateAdded = file.dateAdded.takeIf { it > 0L } ?: timestamp,
                        dateModified = file.dateModified.takeIf { it > 0L } ?: timestamp,
                        folderId = file.folderId,
                        monthKey = file.monthKey.ifBlank { MonthKeys.fromTimestamp(timestamp) },
                        mediaStoreUri = file.thumbnailPath?.takeIf { it.startsWith("content://") },
                        content = editedText,
                        localContent = spansJson,
                        updatedAt = timestamp
                    )
                }
                documentDao.insertDocuments(listOf(entity))
            }
            Result.success(timestamp)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("DocumentRepositoryImpl", "Error auto-saving document content locally for ${file.name}", e)
            Result.failure(e)
        }
    }

}
