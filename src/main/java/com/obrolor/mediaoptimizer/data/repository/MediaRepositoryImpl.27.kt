package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import com.obrolor.mediaoptimizer.data.local.cache.MediaCacheManager
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao
import app.compression.core.MediaRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

@Singleton
class MediaRepositoryImpl @Inject constructor(
    private val mediaFileDao: MediaFileDao,
    private val cacheManager: MediaCacheManager
) : MediaRepository {


    /**
     * Runs on the IO dispatcher. Every failure except cancellation comes back as Result.failure
     * instead of being thrown.
     */
    override suspend fun syncMediaFiles(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            Log.d("MediaRepositoryImpl", "Starting optimized media sync...")
            ensureActive()

            // This call is outside the inner try, so if it throws, the whole sync returns failure.
            migrateLegacyAppPrivateVaults()
            // Dibungkus try supaya migrasi yang gagal tidak menjatuhkan seluruh syncMediaFiles.
            try {
                migrateDocumentsVaultIntoCustomFolders()
                recoverPersistentVaultsInternal()
                rescanCustomFoldersForVault()
            } catch (e: Exception) {
                Log.e("MediaRepositoryImpl", "Vault recovery during sync failed (continuing media sync)", e)
            }

            val dbCount = mediaFileDao.getMediaFileCount()
            val cachedMetadata = cacheManager.getCacheMetadata()
            val metaLastSync = cachedMetadata?.lastSyncTimestamp ?: 0L

            // Cache bisa tetap valid sementara DB media kosong; dalam hal itu lakukan full resync.
            val lastSyncTimestamp = when {
                // A lastSyncTimestamp of 0 means a full sync. For example, dbCount 0 with a cached
                // lastSync of 5000 still gives 0, so everything is queried again.
                dbCount == 0 && metaLastSync > 0L -> {
                    Log.w("MediaRepositoryImpl", "Media DB empty but cache has lastSync=$metaLastSync — forcing full resync")
                    0L
                }
                dbCount == 0 -> 0L
                else -> metaLastSync
            }

            val isFullSync = lastSyncTimestamp == 0L

            ensureActive()
            val newImages = queryMediaStoreIncremental(false, lastSyncTimestamp)
            Log.d("MediaRepositoryImpl", "Found ${newImages.size} new/modified images")
            ensureActive()
            val newVideos = queryMediaStoreIncremental(true, lastSyncTimestamp)
            Log.d("MediaRepositoryImpl", "Found ${newVideos.size} new/modified videos")
            ensureActive()
            val newMediaFiles = newImages + newVideos

            // Deleted device media is reconciled before the early return, so it happens even when
            // nothing new was found.
            coroutineContext.ensureActive()
            // Hapus entri media yang sudah dihapus dari perangkat
            reconcileDeletedDeviceMedia()

            // The idle path is only for incremental syncs. A full sync with no results still
            // continues to the statistics step.
            if (newMediaFiles.isEmpty() && !isFullSync) {
                Log.d("MediaRepositoryImpl", "No new media to sync")
                val updatedFolderIds = remapMediaFolderIdsToPathHash()
                if (updatedFolderIds.isNotEmpty()) {
                    updateFolderStatistics(updatedFolderIds)
                }

                try {
                    rescanCustomFoldersForVault()
                } catch (e: Exception) {
                    Log.w("MediaRepositoryImpl", "Vault rescan on idle sync failed", e)
                }

                return@withContext Result.success(Unit)
            }

            ensureActive()
            if (newMediaFiles.isNotEmpty()) {
                mediaFileDao.insertMediaFiles(newMediaFiles)
                Log.d("MediaRepositoryImpl", "Saved ${newMediaFiles.size} files to database")
            }

            // The folder ids returned here are merged into the set whose statistics are refreshed
            // below.
            val remapFolderIds = remapMediaFolderIdsToPathHash()

            ensureActive()
            if (newMediaFiles.isNotEmpty()) {
                updateCacheAsync(newMediaFiles)
            }

            // toSet removes duplicates. Three files in folder A plus a remap of B gives {A, B}.
            val affectedFolders = (newMediaFiles.map { it.folderId } + remapFolderIds).toSet()
            if (affectedFolders.isNotEmpty()) {
                ensureActive()
                updateFolderStatistics(affectedFolders)
            }

            Log.d("MediaRepositoryImpl", "Media sync completed successfully")
            Result.success(Unit)
        } catch (e: CancellationException) {
            Log.d("MediaRepositoryImpl", "Media sync cancelled")
            throw e
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "Error syncing media files", e)
            Result.failure(e)
        }
    }

}
