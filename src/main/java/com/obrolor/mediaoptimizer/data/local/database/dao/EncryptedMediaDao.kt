/*
 * Declares storage of EncryptedMediaEntity rows grouped by a String folder id. It covers bulk
 * insert, per-folder reads as a stream or a list, moving rows between folder ids, deletions, and
 * per-folder size and count totals.
 */
package com.obrolor.mediaoptimizer.data.local.database.dao

import com.obrolor.mediaoptimizer.data.local.database.entity.EncryptedMediaEntity

import kotlinx.coroutines.flow.Flow

/**
 * One-shot results suspend, as in the other DAOs, and Flow methods return
 * streams.
 */
interface EncryptedMediaDao {
  suspend fun insertAll(entities: List<EncryptedMediaEntity>)

  fun observeByFolderId(folderId: String): Flow<List<EncryptedMediaEntity>>

  suspend fun getByFolderId(folderId: String): List<EncryptedMediaEntity>

  suspend fun reassignFolderId(oldFolderId: String, newFolderId: String)

  suspend fun deleteById(id: String)

  suspend fun deleteByFolderId(folderId: String)

  /**
   * The nullable result lets the sum come back null, so callers need a fallback such as zero.
   */
  suspend fun sumSizeByFolderId(folderId: String): Long?

  suspend fun countByFolderId(folderId: String): Int

  suspend fun getFolderIdsWithInventory(): List<String>
}
