/*
 * Immutable snapshot of a document search: files processed out of total, current file, and matches
 * found.
 */
package com.obrolor.mediaoptimizer.data.document

data class DocumentSearchProgress(
    val isSearching: Boolean = false,
    val processed: Int = 0,
    val total: Int = 0,
    val currentFileName: String? = null,
    val matchedCount: Int = 0,
    val matches: Set<String> = emptySet(),
)
