package com.obrolor.mediaoptimizer.data.repository

import android.content.ContentResolver
import android.provider.MediaStore
import android.util.Log
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao
import app.compression.core.MediaRepository
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// This file is an excerpt of a larger class. It shows the part that finds media files
// which were deleted outside the app, removes them from the database and refreshes
// the folder statistics. Members used here but declared elsewhere:
//   suspend fun updateFolderStatistics(collection: Collection<String>)
@Singleton
class MediaRepositoryImpl @Inject constructor(
    private val mediaFileDao: MediaFileDao,
    private val contentResolver: ContentResolver
) : MediaRepository {

    /**
     * Removes DB rows when originals were deleted outside the app.
     */
    private suspend fun reconcileDeletedDeviceMedia() {
        withContext(Dispatchers.IO) {
            // Errors are only logged. Chunks already deleted stay deleted.
            try {
                val mediaStoreIds = HashSet<String>()
                contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media._ID),
                    null, null, null
                )?.use { cursor ->
                    val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    while (cursor.moveToNext()) {
                        // Ids are kept as strings so they match the stored ids in the membership
                        // test below.
                        mediaStoreIds.add(cursor.getLong(idColumn).toString())
                    }
                }
                contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Video.Media._ID),
                    null, null, null
                )?.use { cursor ->
                    val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                    while (cursor.moveToNext()) {
                        mediaStoreIds.add(cursor.getLong(idColumn).toString())
                    }
                }
                // If both queries fail or return nothing, every stored row would look orphaned.
                // Stopping here keeps the whole table from being wiped.
                if (mediaStoreIds.isEmpty()) return@withContext
                
                val dbIds = mediaFileDao.getAllMediaIds()
                if (dbIds.isEmpty()) return@withContext
                
                val orphanIds = dbIds.filterNot { it in mediaStoreIds }
                if (orphanIds.isEmpty()) return@withContext
                
                android.util.Log.d("MediaRepositoryImpl", "Reconciling device deletions: ${orphanIds.size} files not found in MediaStore")
                
                // Chunks of 500 cap the id list sent to each lookup and delete.
                for (chunk in orphanIds.chunked(500)) {
                    val rows = mediaFileDao.getMediaFilesByIds(chunk)
                    // A row is removed only when MediaStore lacks its id and its file is also gone
                    // from disk, so files not yet indexed survive.
                    val missingOnDisk = rows.filter { !File(it.path).exists() }
                    if (missingOnDisk.isEmpty()) continue
                    
                    mediaFileDao.deleteMediaFilesByIds(missingOnDisk.map { it.id })
                    // The set refreshes each affected folder once per chunk, and untouched folders
                    // are skipped.
                    val folderIds = missingOnDisk.map { it.folderId }.toSet()
                    if (folderIds.isNotEmpty()) {
                        updateFolderStatistics(folderIds)
                    }
                    android.util.Log.d("MediaRepositoryImpl", "Cleaned ${missingOnDisk.size} externally deleted files from database")
                }
            } catch (e: Exception) {
                android.util.Log.e("MediaRepositoryImpl", "Error in reconcileDeletedDeviceMedia", e)
            }
        }
    }
}
