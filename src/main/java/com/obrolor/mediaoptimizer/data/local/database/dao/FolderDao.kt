package com.obrolor.mediaoptimizer.data.local.database.dao

import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity

import kotlinx.coroutines.flow.Flow

/**
 * Folder access. Suspending methods deliver one result, while Flow methods
 * return a stream.
 */
interface FolderDao {
  fun getAllFolders(): Flow<List<FolderEntity>>

  suspend fun getAllFoldersList(): List<FolderEntity>

  suspend fun getFolderById(id: String): FolderEntity?

  fun getFoldersByType(folderType: String): Flow<List<FolderEntity>>

  fun getHiddenFolders(): Flow<List<FolderEntity>>

  suspend fun insertFolder(folder: FolderEntity)

  suspend fun insertFolders(folders: List<FolderEntity>)

  suspend fun deleteFolder(folder: FolderEntity)

  suspend fun deleteFolderById(id: String)

  suspend fun updateFolder(folder: FolderEntity)

  suspend fun getFolderCount(): Int

  suspend fun getAllFoldersSync(): List<FolderEntity>

  suspend fun getFolderByPathNormalized(path: String): FolderEntity?

  /** ALL gives every visible folder; IMAGE or VIDEO match the stored type in any case. */
  suspend fun getFoldersByMediaType(mediaType: String): List<FolderEntity>
}
