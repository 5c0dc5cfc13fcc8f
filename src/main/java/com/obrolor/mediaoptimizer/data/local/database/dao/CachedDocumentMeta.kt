package com.obrolor.mediaoptimizer.data.local.database.dao

/** Lightweight document metadata without the extracted text */
data class CachedDocumentMeta(
    val documentId: String,
    val fileSize: Long,
    val dateModified: Long
)
