/*
 * Holds a document's file metadata, grouping keys and optional local edit; the three local fields
 * default to null, so they can be left out when building one.
 */
package com.obrolor.mediaoptimizer.data.local.database.entity

data class DocumentEntity(
    val id: String,
    val path: String,
    val name: String,
    val size: Long,
    val mimeType: String,
    val extension: String,
    val category: String,
    val priority: Int,
    val dateAdded: Long,
    val dateModified: Long,
    val folderId: String,
    val monthKey: String,
    val contentUri: String?,
    val localContent: String? = null,
    val localFormattingJson: String? = null,
    val localUpdatedAt: Long? = null
)
