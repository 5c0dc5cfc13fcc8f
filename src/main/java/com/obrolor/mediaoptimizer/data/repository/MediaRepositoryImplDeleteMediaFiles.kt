/*
 * Removes a batch of media files from the device and from the app's database, then refreshes
 * statistics for the folders they belonged to. The work splits on the Android version. On Android
 * 11 and later, only the database rows are removed. On earlier versions, each file is deleted by
 * path first, with a ContentResolver delete as the fallback. The database row is dropped only when
 * that file's delete succeeds, and the overall result counts as failure only when every attempt
 * failed.
 */
package com.obrolor.mediaoptimizer.data.repository

import android.net.Uri
import android.util.Log
import app.model.MediaFile
import java.io.File

private const val TAG = "MediaRepositoryImpl"

/**
 * Returns a Result instead of throwing, because the outer catch turns any escaping exception into
 * a failure.
 */
internal suspend fun MediaRepositoryImpl.deleteMediaFilesBatch(files: List<MediaFile>): Result<Unit> {
        return try {
            Log.d(TAG, "deleteMediaFiles called for ${files.size} files, Android SDK: ${android.os.Build.VERSION.SDK_INT}")
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                // Android 11+ - Files were already deleted by system
                // We just need to remove them from our database
                Log.d(TAG, "Android 11+ - cleaning up database (files already deleted by system)")
                try {
                    val fileIds = files.map { it.id }
                    // If the DAO throws partway through, the rows removed so far stay removed and
                    // the inner catch returns failure.
                    fileIds.forEach { fileId ->
                        mediaFileDao.deleteMediaFile(fileId)
                        Log.d(TAG, "Removed from database: ${files.find { it.id == fileId }?.name ?: fileId}")
                    }
                    Log.d(TAG, "Database cleanup complete")
                    
                    // Update folder statistics for affected folders
                    updateFolderStatistics(files.map { it.folderId })
                    
                    Result.success(Unit)
                } catch (e: Exception) {
                    Log.e(TAG, "Error during batch database cleanup", e)
                    Result.failure(e)
                }
            } else {
                // Android 10- - manually delete files
                Log.d(TAG, "Android 10- - manually deleting files")
                var successCount = 0
                var errorCount = 0
                val deletedFiles = mutableListOf<MediaFile>()
                
                // Each file gets its own try, so one bad file is counted as an error without
                // stopping the rest of the batch.
                files.forEach { file ->
                    try {
                        // Try to delete by file path first
                        val deleted = File(file.path).delete() || 
                            try {
                                // A content-scheme thumbnailPath is used directly; any other value
                                // sends the lookup to findMediaStoreUri with the file's path.
                                val mediaFileUri = Uri.parse(file.thumbnailPath)
                                val uri = if (mediaFileUri.scheme == "content") {
                                    mediaFileUri
                                } else {
                                    // Try to find corresponding MediaStore URI
                                    findMediaStoreUri(File(file.path))
                                }
                                
                                if (uri != null) {
                                    val rowsDeleted = contentResolver.delete(uri, null, null)
                                    rowsDeleted > 0
                                } else false
                            } catch (e: Exception) {
                                // Log but don't fail for MediaStore issues
                                Log.w(TAG, "ContentResolver fallback delete failed for ${file.name}", e)
                                false
                            }
                        
                        // A file that could not be deleted keeps its database row and is left out
                        // of the folder statistics update.
                        if (deleted) {
                            mediaFileDao.deleteMediaFile(file.id)
                            deletedFiles.add(file)
                            successCount++
                            Log.d(TAG, "Deleted file: ${file.name}")
                        } else {
                            errorCount++
                            Log.w(TAG, "Failed to delete file: ${file.name}")
                        }
                    } catch (e: Exception) {
                        errorCount++
                        Log.e(TAG, "Error deleting file: ${file.name}", e)
                    }
                }
                
                // Update folder statistics for affected folders
                if (deletedFiles.isNotEmpty()) {
                    updateFolderStatistics(deletedFiles.map { it.folderId })
                }
                
                Log.d(TAG, "Manual deletion complete: $successCount succeeded, $errorCount failed")
                // Failure needs zero successes: with 3 files, 1 deleted and 2 failed gives
                // success. An empty list leaves both counts at 0 and also returns success.
                if (errorCount > 0 && successCount == 0) {
                    Result.failure(Exception("Failed to delete any files"))
                } else {
                    Result.success(Unit)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error in deleteMediaFiles", e)
            Result.failure(e)
        }
    }
