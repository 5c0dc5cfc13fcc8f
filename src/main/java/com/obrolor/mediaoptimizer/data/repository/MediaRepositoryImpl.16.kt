package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import com.obrolor.mediaoptimizer.data.local.cache.CachedMediaData
import com.obrolor.mediaoptimizer.data.local.cache.CachedMediaFile
import com.obrolor.mediaoptimizer.data.local.cache.MediaCacheManager
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.MediaFileEntity
import app.compression.core.MediaRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class MediaRepositoryImpl @Inject constructor(
    internal val folderDao: FolderDao,
    internal val encryptedMediaDao: EncryptedMediaDao,
    private val cacheManager: MediaCacheManager
) : MediaRepository {

    /** Merges the given media into the stored cache on the IO dispatcher */
    private suspend fun updateCacheAsync(newMedia: List<MediaFileEntity>) {
        withContext(Dispatchers.IO) {
            // Any failure is logged and not rethrown, so callers continue as if the merge
            // succeeded.
            try {
                // Start from an empty cache when none is stored yet
                val currentCache = cacheManager.getCache() ?: CachedMediaData(
                    version = 1,
                    timestamp = 0L,
                    mediaFiles = emptyList(),
                    folders = emptyList()
                )
                // Merge with existing cache
                val existingMap = currentCache.mediaFiles.associateBy { it.id }.toMutableMap()
                // A file whose id is already cached replaces that entry rather than being added
                // again. If the same id appears twice in newMedia, the later one wins, so the
                // cache never holds duplicate ids.
                newMedia.forEach { file ->
                    existingMap[file.id] = CachedMediaFile(
                        id = file.id,
                        path = file.path,
                        name = file.name,
                        size = file.size,
                        mimeType = file.mimeType,
                        dateAdded = file.dateAdded,
                        dateModified = file.dateModified,
                        width = file.width,
                        height = file.height,
                        duration = file.duration,
                        folderId = file.folderId,
                        monthKey = file.monthKey
                    )
                }

                // Only media entries change here: folders are carried over as stored, and the
                // timestamp marks this merge.
                val updatedCache = CachedMediaData(
                    version = 1,
                    timestamp = System.currentTimeMillis(),
                    mediaFiles = existingMap.values.toList(),
                    folders = currentCache.folders
                )

                cacheManager.saveCache(updatedCache)
                Log.d(TAG, "Cache updated asynchronously")
            } catch (e: Exception) {
                Log.e(TAG, "Error updating cache asynchronously", e)
            }
        }
    }

    /** Recomputes the file count and total size of an encrypted folder and stores them on the folder */
    private suspend fun updateEncryptedFolderStats(folderId: String) {
        val count = encryptedMediaDao.countByFolderId(folderId)
        val totalSize = encryptedMediaDao.sumSizeByFolderId(folderId)
        // Count and size are queried before the lookup. When the folder no longer exists, nothing
        // is stored, yet the count is still logged.
        val folder: FolderEntity? = folderDao.getFolderById(folderId)
        if (folder != null) {
            // copy keeps every other folder field as stored.
            folderDao.updateFolder(folder.copy(fileCount = count, totalSize = totalSize))
        }
        Log.d(TAG, "Updated encrypted folder stats for $folderId: $count files")
    }

}
