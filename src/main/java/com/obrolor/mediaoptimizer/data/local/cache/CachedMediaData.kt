package com.obrolor.mediaoptimizer.data.local.cache

import app.model.MediaFolder

/**
 * The media metadata kept in `media_cache.json`; [timestamp] is the time of the last sync in ms,
 * [lastSyncTimestamp] the same in seconds, the unit of MediaStore's DATE_MODIFIED it is compared with.
 */
data class CachedMediaData(
    val version: Int,
    val timestamp: Long,
    val mediaFiles: List<CachedMediaFile>,
    val folders: List<MediaFolder>,
) {
    val lastSyncTimestamp: Long get() = timestamp / 1000
}

data class CachedMediaFile(
    val id: String,
    val path: String,
    val name: String,
    val size: Long,
    val mimeType: String,
    val dateAdded: Long,
    val dateModified: Long,
    val width: Int?,
    val height: Int?,
    val duration: Long?,
    val folderId: String,
    val monthKey: String,
)
