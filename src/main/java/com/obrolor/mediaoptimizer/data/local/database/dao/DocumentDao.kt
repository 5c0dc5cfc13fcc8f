package com.obrolor.mediaoptimizer.data.local.database.dao

import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity

import kotlinx.coroutines.flow.Flow

/**
 * One-shot methods suspend. Flow methods return streams
 * rather than one-shot results.
 */
interface DocumentDao {
  suspend fun insertDocuments(documents: List<DocumentEntity>)

  fun getDocumentsByFolderId(folderId: String): Flow<List<DocumentEntity>>

  fun getAllDocuments(): Flow<List<DocumentEntity>>

  suspend fun getAllDocumentsByPriority(): List<DocumentEntity>

  suspend fun getAllDocumentsList(): List<DocumentEntity>

  suspend fun getDocumentById(documentId: String): DocumentEntity?

  fun getDocumentCountFlow(): Flow<Int>

  suspend fun getDocumentCount(): Int

  /**
   * Sets the local copy of a document; null clears a column.
   */
  suspend fun updateLocalContent(id: String, localContent: String?, localFormattingJson: String?, localUpdatedAt: Long?): Int

  suspend fun deleteDocumentById(documentId: String)

  suspend fun deleteDocumentsByIds(documentIds: List<String>)

  suspend fun getAllDocumentIds(): List<String>
}
