/*
 * Indexing progress snapshot; all defaults describe an idle pass with zero counts.
 */
package com.obrolor.mediaoptimizer.data.document

data class DocumentIndexingProgress(
    val isIndexing: Boolean = false,
    val processed: Int = 0,
    val total: Int = 0,
    val currentFileName: String? = null,
)
