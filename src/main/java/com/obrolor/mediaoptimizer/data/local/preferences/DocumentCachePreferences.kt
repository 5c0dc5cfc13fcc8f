/*
 * Keeps two document-cache settings in the shared "settings" preferences file and mirrors each in
 * a StateFlow for observers. Both flows are seeded from disk at construction. Each setter queues
 * its write with apply() and then updates its flow, so the flow changes before the disk write
 * completes. No preference listener is registered, so only writes made through these setters reach
 * the flows.
 */
package com.obrolor.mediaoptimizer.data.local.preferences

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Stores document context cache settings.
 */
@Singleton
class DocumentCachePreferences @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Caching defaults to enabled when no value has been stored yet.
     */
    private val _isCachingEnabled = MutableStateFlow(prefs.getBoolean(KEY_CONTEXT_CACHE_ENABLED, true))
    val isCachingEnabled = _isCachingEnabled.asStateFlow()

    /**
     * Reads 0 until a sync time has been stored.
     */
    private val _lastCacheSyncTime = MutableStateFlow(prefs.getLong(KEY_LAST_CACHE_SYNC_TIME, 0L))
    val lastCacheSyncTime = _lastCacheSyncTime.asStateFlow()

    fun setCachingEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_CONTEXT_CACHE_ENABLED, enabled).apply()
        _isCachingEnabled.value = enabled
    }

    fun updateLastCacheSyncTime(syncTime: Long) {
        prefs.edit().putLong(KEY_LAST_CACHE_SYNC_TIME, syncTime).apply()
        _lastCacheSyncTime.value = syncTime
    }

    companion object {
        private const val PREFS_NAME = "settings"
        private const val KEY_CONTEXT_CACHE_ENABLED = "document_context_cache_enabled"
        private const val KEY_LAST_CACHE_SYNC_TIME = "document_context_last_sync_time"
    }
}
