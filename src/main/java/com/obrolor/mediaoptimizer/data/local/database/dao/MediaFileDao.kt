package com.obrolor.mediaoptimizer.data.local.database.dao

import com.obrolor.mediaoptimizer.data.local.database.entity.MediaFileEntity

import kotlinx.coroutines.flow.Flow

/**
 * Data access contract for media file rows. Writes and one-shot reads suspend.
 */
interface MediaFileDao {

    fun getAllMediaFiles(): Flow<List<MediaFileEntity>>

    suspend fun getAllMediaFilesUnfiltered(): List<MediaFileEntity>


    fun getMediaFilesByType(type: String): Flow<List<MediaFileEntity>>

    fun getMediaFilesByFolderId(folderId: String): Flow<List<MediaFileEntity>>

    suspend fun getMediaFileById(id: String): MediaFileEntity?

    suspend fun getMediaFileByPath(path: String): MediaFileEntity?

    suspend fun insertMediaFiles(files: List<MediaFileEntity>)

    suspend fun insertMediaFile(file: MediaFileEntity)

    suspend fun updateMediaFile(file: MediaFileEntity)

    suspend fun deleteMediaFile(file: MediaFileEntity)

    /**
     * This overload takes a bare id, where the one above takes a whole entity. Both are named
     * deleteMediaFile.
     */
    suspend fun deleteMediaFile(id: String)

    suspend fun deleteMediaFiles(files: List<MediaFileEntity>)

    /**
     * deleteMediaFilesByIds reports an Integer, unlike the other delete methods.
     */
    suspend fun deleteMediaFilesByIds(ids: List<String>): Int

    /**
     * updateFileSize also reports an Integer and changes only the size of the file with this id.
     */
    suspend fun updateFileSize(id: String, size: Long): Int

    suspend fun getMediaFilesByIds(ids: List<String>): List<MediaFileEntity>

    suspend fun getMediaFilesByFolderIdList(folderId: String): List<MediaFileEntity>

    suspend fun getMediaFileCount(): Int

    suspend fun getTotalMediaSize(): Long?

    suspend fun getAllMediaFilesList(): List<MediaFileEntity>

    suspend fun getAllMediaIds(): List<String>

    suspend fun getLatestThumbnailsForFolder(folderId: String): List<String>

    fun getMediaFilesByMonth(month: String): Flow<List<MediaFileEntity>>

    /** Adds a copy of the row to the target folder, under an id derived from both. */
    suspend fun copyMediaFileToFolder(id: String, targetFolderId: String)

    /** Removes the rows of media deleted from the device; returns how many went. */
    suspend fun markMediaFilesDeleted(ids: List<Long>): Int
}
