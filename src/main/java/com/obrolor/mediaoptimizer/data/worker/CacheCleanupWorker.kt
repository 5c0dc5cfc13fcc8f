/*
 * Runs as a background WorkManager job that trims on-disk cache in three passes on the IO
 * dispatcher. First, the media cache is cleared through MediaCacheManager when it reports
 * staleness beyond seven days. Next, immediate entries of temp_compression older than a day are
 * deleted. Finally, the whole app cache is pruned oldest-first down to 100 MB.
 */
package com.obrolor.mediaoptimizer.data.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.obrolor.mediaoptimizer.data.local.cache.MediaCacheManager
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

@HiltWorker
class CacheCleanupWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val cacheManager: MediaCacheManager
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            // Clear the media cache if it is stale (7-day threshold)
            val sevenDaysMs = 7L * 24 * 60 * 60 * 1000
            if (cacheManager.isCacheStale(sevenDaysMs)) {
                cacheManager.clearCache()
            }

            // Clean up any temporary compression files
            cleanupTempFiles()

            // Limit app cache size to 100MB
            cleanupAppCache()

            Result.success()
        } catch (e: Exception) {
            // Any exception from isCacheStale or clearCache asks WorkManager to reschedule; the
            // two helper passes catch their own exceptions, so they never reach here.
            Result.retry()
        }
    }

    private fun cleanupTempFiles() {
        try {
            val tempDir = File(applicationContext.cacheDir, "temp_compression")
            if (tempDir.exists()) {
                tempDir.listFiles()?.forEach { file ->
                    // Delete temp files older than 24 hours
                    if (file.lastModified() < System.currentTimeMillis() - 24 * 60 * 60 * 1000) {
                        // The cutoff of 24 * 60 * 60 * 1000 = 86,400,000 ms fits in an Int, so
                        // that product cannot overflow before it is subtracted from the Long clock
                        // value.
                        file.delete()
                    }
                }
            }
        } catch (_: Exception) {}
    }

    private fun cleanupAppCache() {
        try {
            val cacheDir = applicationContext.cacheDir
            val maxSize = 100L * 1024 * 1024 // 100MB

            val totalSize = cacheDir.walkTopDown().sumOf { it.length() }
            if (totalSize > maxSize) {
                // Delete oldest files first while the cache is still over the limit
                cacheDir.walkTopDown()
                    .filter { it.isFile }
                    .sortedBy { it.lastModified() }
                    .forEach { file ->
                        if (cacheDir.walkTopDown().sumOf { it.length() } > maxSize) {
                            // The tree size is re-summed before each candidate deletion, so
                            // pruning stops once the total reaches 100 MB; for example, a 120 MB
                            // cache whose oldest files are 5 MB each loses exactly four of them.
                            file.delete()
                        }
                    }
            }
        } catch (_: Exception) {}
    }
}
