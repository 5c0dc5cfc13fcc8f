/*
 * Holds one media file's path, type, size, dates and dimensions, its folder and month keys, and
 * access and analysis values.
 */
package com.obrolor.mediaoptimizer.data.local.database.entity

data class MediaFileEntity(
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
    val thumbnailPath: String?,
    val accessFrequency: Int,
    val lastAccessTime: Long,
    val blurScore: Float,
    val faceCount: Int,
    val isScreenshot: Boolean,
    val similarFileCount: Int
)
