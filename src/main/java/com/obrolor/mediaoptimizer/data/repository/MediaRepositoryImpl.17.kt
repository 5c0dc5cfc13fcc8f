package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity
import app.compression.core.MediaRepository
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MediaRepositoryImpl @Inject constructor(
    private val mediaFileDao: MediaFileDao,
    private val folderDao: FolderDao,
    private val encryptedMediaDao: EncryptedMediaDao
) : MediaRepository {

    private val TAG = "MediaRepositoryImpl"

    /**
     * Recomputes each folder row from its current files. Ids are deduplicated and empty ids
     * skipped. A folder with no plain files is deleted unless it counts as a vault.
     */
    private suspend fun updateFolderStatistics(folderIds: Collection<String>) {
        // Iterate over distinct folder IDs to avoid redundant work
        folderIds.distinct().filter { it.isNotEmpty() }.forEach { folderId ->
            // Get all files for this folder
            val allFiles = mediaFileDao.getMediaFilesByFolderIdList(folderId)
            
            // Get existing folder entity from DB to preserve attributes (like password)
            val existingFolder = folderDao.getFolderById(folderId)

            // Calculate encrypted files stats
            val encryptedCount = encryptedMediaDao.countByFolderId(folderId)
            val encryptedSize = encryptedMediaDao.sumSizeByFolderId(folderId)
            
            val plainSize = allFiles.sumOf { it.size }
            val isHidden = existingFolder?.isHidden ?: false
            // Hidden flag and password come from the stored row so rewriting it keeps them. With
            // no stored row, the folder is not hidden and has no password.
            val password = existingFolder?.password
            
            // The first file's parent directory stands for the whole folder, so path, name and
            // media type follow that one file.
            val representativeMediaFile = allFiles.firstOrNull()
            
            // Check if it's a vault folder (has password or encrypted files)
            val isVaultFolder = existingFolder?.password != null || encryptedCount > 0
            
            // A vault folder is never deleted here, even with zero plain files, because its
            // password or encrypted entries must survive.
            if (isVaultFolder) {
                // Update stats for vault folder using DB count
                val folderPath = representativeMediaFile?.path?.let { File(it).parent } ?: existingFolder?.path ?: ""
                
                // Parse folder name from path
                val folderName = if (folderPath.isNotEmpty()) {
                    File(folderPath).name
                } else {
                    // ifEmpty also covers a path whose last segment is empty, such as the root.
                    existingFolder?.name ?: "Folder"
                }.ifEmpty { existingFolder?.name ?: "Folder" }

                // Parse media type
                val mediaType = representativeMediaFile?.mimeType?.let { mime ->
                    when {
                        mime.startsWith("image/") -> "image"
                        mime.startsWith("video/") -> "video"
                        else -> "unknown"
                    }
                } ?: existingFolder?.mediaType ?: "unknown"
                
                // Counts and sizes sum both kinds, e.g. 3 encrypted totalling 300 plus 2 plain of
                // 50 each gives mediaCount 5 and totalSize 400.
                val updatedFolder = FolderEntity(
                    id = folderId,
                    name = folderName,
                    path = folderPath.ifEmpty { existingFolder?.path ?: "" },
                    mediaCount = encryptedCount + allFiles.size, // Use total count
                    totalSize = plainSize + encryptedSize,
                    mediaType = mediaType,
                    isHidden = isHidden,
                    password = password
                )
                folderDao.insertFolder(updatedFolder)
                Log.d(TAG, "Updated vault folder stats $folderName ($folderId): $encryptedCount encrypted + ${allFiles.size} plaintext")
            } else if (allFiles.isEmpty()) {
                // Folder is empty (no files, no encrypted files), DELETE IT from DB
                folderDao.deleteFolderById(folderId)
                Log.d(TAG, "Deleted empty folder from DB: $folderId")
            } else {
                // Update regular folder stats
                val folderPath = representativeMediaFile?.path?.let { File(it).parent } ?: existingFolder?.path ?: ""
                
                // Parse folder name from path
                val folderName = File(folderPath).name.ifEmpty { existingFolder?.name ?: "Unknown" }
                
                // Parse media type
                val mediaType = representativeMediaFile?.mimeType?.let { mime ->
                    when {
                        mime.startsWith("image/") -> "image"
                        mime.startsWith("video/") -> "video"
                        else -> "unknown"
                    }
                } ?: "unknown"
                
                // Unlike the vault branch, media type never falls back to the stored value.
                val updatedFolder = FolderEntity(
                    id = folderId,
                    name = folderName,
                    path = folderPath,
                    mediaCount = allFiles.size,
                    totalSize = plainSize,
                    mediaType = mediaType,
                    isHidden = isHidden,
                password = password
                )
                folderDao.insertFolder(updatedFolder)
                Log.d(TAG, "Updated folder stats for $folderName ($folderId): ${allFiles.size} files")
            }
        }
    }

    }
