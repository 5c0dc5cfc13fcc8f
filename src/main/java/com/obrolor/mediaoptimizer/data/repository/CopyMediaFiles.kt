package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import model.CopyResult
import app.model.MediaFile
import java.io.File

internal suspend fun MediaRepositoryImpl.copyMediaFiles(
    files: List<MediaFile>,
    destinationPath: String,
    onProgress: ((Int, Int) -> Unit)?,
    encryptPassword: String?
): Result<CopyResult> {
    return try {
        val folderId = resolveFolderIdForPath(destinationPath)
        // Encrypted targets are ingested into the vault. A missing password is a normal result
        // with zero copied, not a failure.
        if (folderId != null && isFolderEncrypted(folderId)) {
            val password = encryptPassword ?: vaultSessionManager.getSessionPassword(folderId)
            if (password.isNullOrBlank()) {
                return Result.success(CopyResult(copiedCount = 0, success = false))
            }
            return ingestSourcesIntoEncryptedFolder(folderId, files, password)
        }
        val destFolder = File(destinationPath)
        if (!destFolder.exists()) {
            destFolder.mkdirs()
        }

        val copiedPaths = mutableListOf<String>()
        val totalFiles = files.size

        files.forEachIndexed { index, mediaFile ->
            val sourceFile = File(mediaFile.path)
            // Only the source's file name is kept, so two sources sharing a name overwrite each
            // other and the later one wins.
            val destFile = File(destFolder, sourceFile.name)

            sourceFile.copyTo(destFile, overwrite = true)
            copiedPaths.add(destFile.absolutePath)

            Log.d("MediaRepositoryImpl", "Copied ${mediaFile.name} to $destinationPath")
            onProgress?.invoke(index + 1, totalFiles)
        }

        // Scan copied files so MediaStore picks them up
        if (copiedPaths.isNotEmpty()) {
            val scanCompleteJob = kotlinx.coroutines.CompletableDeferred<Unit>()
            var scannedCount = 0
            // The callback fires once per path, and the deferred completes when every copied path
            // has been reported.
            android.media.MediaScannerConnection.scanFile(
                context,
                copiedPaths.toTypedArray(),
                null
            ) { path, uri ->
                scannedCount++
                if (scannedCount >= copiedPaths.size) {
                    scanCompleteJob.complete(Unit)
                }
            }
            
            // Wait for scan with a 3-second timeout
            kotlinx.coroutines.withTimeoutOrNull(3000) {
                scanCompleteJob.await()
            }
        }

        // Re-sync media files
        syncMediaFiles()

        Result.success(CopyResult())
    } catch (e: Exception) {
        Log.e("MediaRepositoryImpl", "Error copying files", e)
        Result.failure(e)
    }
}
