/*
 * Deletes documents from storage and then removes database rows only for the ones that are really
 * gone. Each file is first deleted by its path. If that fails, its thumbnailPath is tried as a
 * content URI, through the content resolver and then through DocumentsContract. Partial success
 * counts as success.
 */
package com.obrolor.mediaoptimizer.data.repository

import android.net.Uri
import android.provider.DocumentsContract
import android.util.Log
import app.model.MediaFile
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun DocumentRepositoryImpl.deleteDocumentsInternal(
    files: List<MediaFile>
): Result<Unit> {
    return try {
        val successfullyDeletedIds = mutableListOf<String>()
        var failedCount = 0

        files.forEach { file ->
            var fileDeleted = false

            if (file.path.isNotBlank()) {
                val localFile = File(file.path)
                // A path that no longer exists counts as deleted, so its row is still removed; a
                // blank path leaves this false and goes to the URI fallback.
                fileDeleted = if (localFile.exists()) {
                    localFile.delete()
                } else {
                    true
                }
            }

            // Fall back to deleting through the content URI
            if (!fileDeleted) {
                val fallbackUri = file.thumbnailPath?.takeIf { it.isNotBlank() && it.startsWith("content://") }
                if (fallbackUri != null) {
                    val uri = Uri.parse(fallbackUri)
                    fileDeleted = try {
                        contentResolver.delete(uri, null, null) > 0
                    } catch (_: Exception) {
                        false
                    }

                    if (!fileDeleted) {
                        fileDeleted = try {
                            DocumentsContract.deleteDocument(context.contentResolver, uri)
                        } catch (_: Exception) {
                            false
                        }
                    }
                }
            }

            if (fileDeleted) {
                successfullyDeletedIds.add(file.id)
            } else {
                failedCount++
            }
        }

        // Remove database rows in batches
        successfullyDeletedIds.chunked(500).forEach { chunk ->
            documentDao.deleteDocumentsByIds(chunk)
            // Context rows go with the same id chunk; 1,200 ids give three rounds of 500, 500 and
            // 200.
            documentContextDao.deleteByDocumentIds(chunk)
        }

        // Fails only when nothing was deleted and at least one file failed; an empty input list
        // succeeds.
        if (failedCount > 0 && successfullyDeletedIds.isEmpty()) {
            Result.failure(Exception("Unable to delete selected document(s)"))
        } else {
            Result.success(Unit)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.e("DocumentRepositoryImpl", "Error deleting documents", e)
        Result.failure(e)
    }
}
