package com.obrolor.mediaoptimizer.data.local.preferences

import android.content.Context
import android.content.SharedPreferences

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Manager for storing and retrieving compression history statistics
 */
@Singleton
class CompressionStatsManager @Inject constructor(@ApplicationContext context: Context) {

    /**
     * A private file of its own, so clear() in resetStats only touches these counters.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("compression_stats_prefs", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_TOTAL_FILES_COMPRESSED = "total_files_compressed"
        private const val KEY_TOTAL_SPACE_SAVED = "total_space_saved"
        private const val KEY_LAST_COMPRESSION_DATE = "last_compression_date"
    }

    /**
     * Add statistics for a new batch of compressed files
     */
    fun addCompressionStats(fileCount: Int, savedBytes: Long) {
        // The new totals are the stored totals plus this batch: 10 files saving 2048 bytes, then 3
        // files saving 512, gives 13 files and 2560 bytes.
        prefs.edit().apply {
            val currentFiles = getTotalFilesCompressed()
            val currentSaved = getTotalSpaceSaved()

            putInt(KEY_TOTAL_FILES_COMPRESSED, currentFiles + fileCount)
            putLong(KEY_TOTAL_SPACE_SAVED, currentSaved + savedBytes)
            // Epoch milliseconds. A stored value of 0 means no batch has been recorded since
            // install or the last reset.
            putLong(KEY_LAST_COMPRESSION_DATE, System.currentTimeMillis())
            apply()
        }
    }

    /**
     * Get total number of files compressed across all sessions
     */
    fun getTotalFilesCompressed(): Int {
        return prefs.getInt(KEY_TOTAL_FILES_COMPRESSED, 0)
    }

    /**
     * Get total space saved in bytes across all compression sessions
     */
    fun getTotalSpaceSaved(): Long {
        return prefs.getLong(KEY_TOTAL_SPACE_SAVED, 0L)
    }

    /**
     * Get timestamp of the last compression operation
     */
    fun getLastCompressionDate(): Long {
        return prefs.getLong(KEY_LAST_COMPRESSION_DATE, 0L)
    }

    /**
     * Reset all compression statistics
     */
    fun resetStats() {
        // Removes every key, so all three getters return their defaults of 0 afterwards.
        prefs.edit().clear().apply()
    }
}
