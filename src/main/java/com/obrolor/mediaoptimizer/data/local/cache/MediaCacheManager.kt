package com.obrolor.mediaoptimizer.data.local.cache

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Manages local cache of media file metadata
 */
@Singleton
class MediaCacheManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val gson: Gson
) {

    companion object {
        private const val TAG = "MediaCacheManager"
        private const val CACHE_FILE_NAME = "media_cache.json"
        /**
         * 24 * 60 * 60 * 1000 = 86,400,000 ms; the Long suffix keeps the product a Long.
         */
        private const val MAX_CACHE_AGE_MILLIS = 24 * 60 * 60 * 1000L // 24 hours
    }

    private val cacheFile: File
        get() = File(context.filesDir, CACHE_FILE_NAME)

    /**
     * Load cached media data from local storage
     * @return CachedMediaData if exists and valid, null otherwise
     */
    suspend fun loadCache(): CachedMediaData? = withContext(Dispatchers.IO) {
        try {
            if (!cacheFile.exists()) {
                Log.d(TAG, "Cache file not found")
                return@withContext null
            }

            val json = cacheFile.readText()
            // Gson returns null for an empty file, so the size read below throws and the generic
            // catch returns null without deleting the file.
            val cachedData = gson.fromJson(json, CachedMediaData::class.java)

            Log.d(TAG, "Cache loaded: ${cachedData.mediaFiles.size} files, last sync: ${cachedData.lastSyncTimestamp}")
            return@withContext cachedData

        } catch (e: FileNotFoundException) {
            Log.w(TAG, "Cache file not found", e)
            return@withContext null
        } catch (e: JsonParseException) {
            Log.e(TAG, "Failed to parse cache JSON", e)
            // Delete corrupted cache
            clearCache()
            return@withContext null
        } catch (e: Exception) {
            Log.e(TAG, "Error loading cache", e)
            return@withContext null
        }
    }

    /**
     * Save media data to local storage
     * @param data CachedMediaData to save
     */
    suspend fun saveCache(data: CachedMediaData) = withContext(Dispatchers.IO) {
        try {
            val json = gson.toJson(data)
            cacheFile.writeText(json)

            Log.d(TAG, "Cache saved: ${data.mediaFiles.size} files, ${cacheFile.length() / 1024}KB")

        } catch (e: Exception) {
            Log.e(TAG, "Error saving cache", e)
            // Rethrown so callers learn the save failed, unlike loads, which report every failure
            // as null.
            throw e
        }
    }

    /**
     * Check if cache is stale (too old)
     * @param maxAgeMillis Maximum age in milliseconds (default 24 hours)
     * @return true if cache doesn't exist or is older than maxAgeMillis
     */
    suspend fun isCacheStale(maxAgeMillis: Long = MAX_CACHE_AGE_MILLIS): Boolean {
        val age = getCacheAge() ?: return true
        // An age exactly equal to the limit still counts as fresh.
        return age > maxAgeMillis
    }

    /**
     * Get age of cache file in milliseconds
     * @return Age in milliseconds, or null if cache doesn't exist
     */
    suspend fun getCacheAge(): Long? = withContext(Dispatchers.IO) {
        if (!cacheFile.exists()) {
            return@withContext null
        }
        // Age counts from the file's last write, so each save resets it; a file saved 25 hours ago
        // gives 90,000,000 ms, over the 86,400,000 default.
        return@withContext System.currentTimeMillis() - cacheFile.lastModified()
    }

    /**
     * Check if cache file exists
     */
    fun cacheExists(): Boolean {
        return cacheFile.exists()
    }

    /**
     * Clear cache file
     */
    suspend fun clearCache() = withContext(Dispatchers.IO) {
        try {
            if (cacheFile.exists()) {
                // Logs delete()'s result, which is false when the file could not be removed.
                Log.d(TAG, "Cache cleared: ${cacheFile.delete()}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error clearing cache", e)
        }
    }

    /**
     * Get cache metadata by loading the cache, if the cache file exists
     */
    suspend fun getCacheMetadata(): CachedMediaData? = withContext(Dispatchers.IO) {
        try {
            if (!cacheFile.exists()) {
                return@withContext null
            }

            // loadCache checks existence itself and clears the file if parsing fails.
            val cachedData = loadCache() ?: return@withContext null
            return@withContext cachedData

        } catch (e: Exception) {
            Log.e(TAG, "Error getting cache metadata", e)
            return@withContext null
        }
    }

    /**
     * Get cached media data if it exists and is valid
     */
    suspend fun getCache(): CachedMediaData? {
        return loadCache()
    }
}
