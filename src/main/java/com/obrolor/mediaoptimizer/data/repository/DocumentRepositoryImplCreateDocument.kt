/*
 * Creates a blank document of a given format in the documents folder and records it in the
 * database, returning it as a MediaFile. The name is checked and made unique before anything is
 * written. The file is written before any database rows, so a failed write leaves no rows behind.
 * The document row is inserted first and its context row is upserted after it, under the same id.
 * Cancellation is rethrown; any other exception is logged and passed through
 * mapCreateDocumentError into a failed Result.
 */
package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import app.model.DocumentFormat
import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentContextEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity
import java.io.IOException
import kotlinx.coroutines.CancellationException

internal suspend fun DocumentRepositoryImpl.createDocumentInternal(
    fileName: String,
    format: DocumentFormat
): Result<MediaFile> {
    return try {
        // The return leaves the whole function, so a rejected name comes back as a failure without
        // being logged or mapped.
        val baseName = resolveDocumentBaseName(fileName, format).getOrElse {
            return Result.failure(it)
        }

        val sourceBytes = contentCodec.createBlankDocumentBytes(format)

        val documentsDir = defaultDocumentsDirProvider()
        // A folder that does not exist yet passes this check; only a path that exists but is not a
        // directory is refused.
        if (documentsDir.exists() && !documentsDir.isDirectory) {
            return Result.failure(IOException("Unable to access the Documents folder."))
        }
        val existingNames = collectExistingDocumentNames(documentsDir)
        // For example, base "Report" with "report.docx" already present gives "Report (1).docx".
        val uniqueName = makeUniqueDocumentName(baseName, format.extension, existingNames)
        val writtenEntry = writeNewDocumentToDocumentsDir(
            documentsDir = documentsDir,
            fileName = uniqueName,
            format = format,
            bytes = sourceBytes
        )

        // A lastModified of zero or less falls back to this time for both dates and for the month
        // key.
        val now = System.currentTimeMillis()
        val documentEntity = DocumentEntity(
            id = stableDocId(path = writtenEntry.path, contentUri = writtenEntry.contentUri),
            path = writtenEntry.path,
            name = writtenEntry.name,
            size = writtenEntry.size,
            mimeType = format.mimeType,
            extension = format.extension,
            category = format.category.name,
            priority = format.category.ordinal,
            dateModified = writtenEntry.lastModified.takeIf { it > 0 } ?: now,
            dateAdded = writtenEntry.lastModified.takeIf { it > 0 } ?: now,
            folderId = folderIdForPath(writtenEntry.path),
            monthKey = MediaRepositoryImpl.formatYearMonth(writtenEntry.lastModified.takeIf { it > 0 } ?: now),
            contentUri = writtenEntry.contentUri
        )
        documentDao.insertDocuments(listOf(documentEntity))
        // The context row starts with empty extracted text and takes its size, date and priority
        // from the document row just inserted.
        documentContextDao.upsertContext(
            DocumentContextEntity(
                documentId = documentEntity.id,
                path = documentEntity.path,
                fileSize = documentEntity.size,
                dateModified = documentEntity.dateModified,
                priority = documentEntity.priority,
                extractedText = "",
                cachedAt = now
            )
        )

        Result.success(toMediaFile(documentEntity))
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation is not turned into an ordinary failed Result.
        throw e
    } catch (e: Exception) {
        Log.e("DocumentRepositoryImpl", "Error creating document '$fileName' (${format.displayName})", e)
        Result.failure(mapCreateDocumentError(e))
    }
}

/** The name without a trailing ".ext" of [format]; blank names and path separators are refused. */
private fun resolveDocumentBaseName(fileName: String, format: DocumentFormat): Result<String> {
    // For example, "  Notes.docx " with extension "docx" gives "Notes"; the suffix match is
    // case-sensitive.
    val base = fileName.trim().removeSuffix(".${format.extension}").trim()
    return when {
        base.isEmpty() -> Result.failure(IllegalArgumentException("Document name cannot be empty"))
        base.any { it in "/\\:*?\"<>|" } -> Result.failure(IllegalArgumentException("Document name contains invalid characters"))
        else -> Result.success(base)
    }
}

/** "name.ext", or "name (n).ext" with the first n not among [existingNames] (compared ignoring case). */
private fun makeUniqueDocumentName(baseName: String, extension: String, existingNames: Set<String>): String {
    val taken = existingNames.map { it.lowercase() }.toSet()
    // Counting starts at 0, which gives the plain name; the set of taken names is finite, so first
    // always finds a match.
    return generateSequence(0) { it + 1 }
        .map { n -> if (n == 0) "$baseName.$extension" else "$baseName ($n).$extension" }
        .first { it.lowercase() !in taken }
}
