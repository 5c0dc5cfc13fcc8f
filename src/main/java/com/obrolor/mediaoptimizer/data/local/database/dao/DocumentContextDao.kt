/*
 * Declares the storage contract for DocumentContextEntity rows looked up by a String document id.
 * It covers single reads and upserts, counts and character totals, metadata listing, content
 * search, and deletion by one id, by a list of ids or of every row.
 */
package com.obrolor.mediaoptimizer.data.local.database.dao

import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentContextEntity

import kotlinx.coroutines.flow.Flow

/**
 * One-shot methods suspend; the Flow methods return streams.
 */
interface DocumentContextDao {
  /**
   * Returns null when nothing is stored for the id, so callers must handle a missing context.
   */
  suspend fun getContextByDocumentId(documentId: String): DocumentContextEntity?

  suspend fun upsertContext(context: DocumentContextEntity)

  fun getCachedCountFlow(): Flow<Int>

  suspend fun getCachedCount(): Int

  /**
   * The element type is nullable, so collectors must map a null total, for example to zero.
   */
  fun getTotalCachedCharsFlow(): Flow<Long?>

  suspend fun getAllCachedMeta(): List<CachedDocumentMeta>

  suspend fun deleteOrphanCaches()

  suspend fun deleteByDocumentIds(documentIds: List<String>)

  /**
   * Yields document ids only; callers load the matching rows separately.
   */
  suspend fun searchDocumentIdsByContent(query: String): List<String>

  suspend fun deleteByDocumentId(documentId: String)

  suspend fun clearAll()
}
