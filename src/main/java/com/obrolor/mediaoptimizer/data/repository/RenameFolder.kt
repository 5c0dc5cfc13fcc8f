package com.obrolor.mediaoptimizer.data.repository

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.util.Log
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File

/**
 * Every failure, thrown or not, returns a failed Result; thrown ones are also logged.
 */
internal suspend fun MediaRepositoryImpl.renameFolder(oldName: String, newName: String): Result<Unit> {
    return try {
        val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val oldDir = File(picturesDir, oldName)
        val newDir = File(picturesDir, newName)
        
        if (!oldDir.exists()) {
            return Result.failure(Exception("Source folder does not exist"))
        }
        
        if (newDir.exists()) {
            return Result.failure(Exception("Destination folder already exists"))
        }

        // Collect the old paths BEFORE renaming so they can be rescanned and cleaned up afterwards
        val oldFiles = oldDir.listFiles()?.toList() ?: emptyList()
        val oldPaths = oldFiles.map { it.absolutePath }

        // renameTo signals failure by returning false, which is handled in the else branch.
        val success = oldDir.renameTo(newDir)
        if (success) {
            // Paths of the files at their new location
            val newFiles = newDir.listFiles()?.toList() ?: emptyList()
            val newPaths = newFiles.map { it.absolutePath }
            
            // Scanning both lets the media store drop old-folder entries and index the new ones.
            val pathsToScan = oldPaths + newPaths
            if (pathsToScan.isNotEmpty()) {
                val scanDone = CompletableDeferred<Unit>()
                var scanCount = 0
                // The deferred completes once one callback has arrived per scanned path.
                MediaScannerConnection.scanFile(context, pathsToScan.toTypedArray(), null) { _, _ ->
                    scanCount++
                    if (scanCount >= pathsToScan.size) {
                        scanDone.complete(Unit)
                    }
                }
                // Wait at most 3 seconds for the scanner callbacks
                withTimeoutOrNull(3000L) {
                    // On timeout the rename still proceeds and succeeds.
                    scanDone.await()
                }
            }
            
            // Resync media files after the rename
            syncMediaFiles()
            
            // Cleanup ghost records of the old folder path
            oldPaths.forEach { oldPath ->
                val file = mediaFileDao.getMediaFileByPath(oldPath)
                if (file != null) {
                    mediaFileDao.deleteMediaFile(file.id)
                }
            }
            
            // Cleanup existing old folder tracked in our DB
            val deterministicId = File(oldDir.absolutePath).absolutePath.lowercase().hashCode().toString()
            // Same id scheme as resolveFolderIdForPath: hash of the lowercased absolute path.
            folderDao.deleteFolderById(deterministicId)

            // Keep the user-created folder name set in sync with the rename
            val prefs = context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
            // Copied so the set read from preferences is never modified in place.
            val names = prefs.getStringSet("user_created_folders_set", emptySet())?.toMutableSet() ?: mutableSetOf()
            // Only names already in the set are carried over to the new name.
            if (names.remove(oldName)) {
                names.add(newName)
                prefs.edit().putStringSet("user_created_folders_set", names).apply()
            }
            
            Result.success(Unit)
        } else {
            Result.failure(Exception("Failed to rename directory"))
        }
    } catch (e: Exception) {
        Log.e("MediaRepositoryImpl", "Error renaming folder $oldName to $newName", e)
        Result.failure(e)
    }
}
