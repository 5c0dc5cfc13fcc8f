/*
 * Immutable snapshot of document caching state, indexing progress counts and cache size.
 */
package com.obrolor.mediaoptimizer.data.document

/**
 * With every default, caching is enabled, nothing is indexing and all counts are zero.
 */
data class DocumentCacheStatus(
    val isCachingEnabled: Boolean = true,
    val isIndexing: Boolean = false,
    val indexingProcessed: Int = 0,
    val indexingTotal: Int = 0,
    val currentFileName: String? = null,
    val cachedCount: Int = 0,
    val totalDocuments: Int = 0,
    val estimatedCacheBytes: Long = 0L,
    val lastSyncTime: Long = 0L
)
