package com.obrolor.mediaoptimizer.data.local.database.entity

/**
 * Extracted text context for a scanned document, stored along with the file
 * metadata (size + dateModified) it was extracted from.
 */
data class DocumentContextEntity(
    val documentId: String,
    val path: String,
    val fileSize: Long,
    val dateModified: Long,
    val priority: Int,
    val extractedText: String,
    val cachedAt: Long
)
