/*
 * Holds one folder's name, path, media type, file count and total size; unless set, it is visible
 * and has no password.
 */
package com.obrolor.mediaoptimizer.data.local.database.entity

data class FolderEntity(
    val id: String,
    val name: String,
    val path: String,
    val fileCount: Int,
    val totalSize: Long,
    val mediaType: String,
    val isHidden: Boolean = false,
    val password: String? = null
)
