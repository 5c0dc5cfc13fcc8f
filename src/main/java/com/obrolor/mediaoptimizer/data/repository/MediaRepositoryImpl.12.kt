package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity
import app.compression.core.MediaRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MediaRepositoryImpl @Inject constructor(
    private val mediaFileDao: MediaFileDao,
    private val folderDao: FolderDao,
    private val encryptedMediaDao: EncryptedMediaDao
) : MediaRepository {
    // Moves vault records from folders with the same name into the folder with the given id,
    // takes over a password from them, inserts or updates that folder with its counts and sizes,
    // and then removes the duplicate folder stubs that were left empty.
    private suspend fun recoverPasswordAndVaultForFolder(
        encryptedFolderId: String,
        normalizedEncryptedName: String,
        encryptedPath: String
    ) {
        val allFolders = folderDao.getAllFoldersList()
        // Name matching ignores case and also matches the target folder.
        val siblings = allFolders.filter { folder ->
            folder.name.equals(normalizedEncryptedName, ignoreCase = true)
        }

        for (sibling in siblings) {
            if (sibling.id == encryptedFolderId) continue
            val encryptedCount = encryptedMediaDao.countByFolderId(sibling.id)
            if (encryptedCount > 0) {
                encryptedMediaDao.reassignFolderId(sibling.id, encryptedFolderId)
                Log.d("MediaRepositoryImpl", "Reassigned vault inventory from ${sibling.id} to $encryptedFolderId")
            }
        }

        // Takes the first non-null password in list order; the target folder itself is in this
        // list, so its own stored password can be picked.
        val recoveredPassword = siblings.firstNotNullOfOrNull { it.password }
        val folder = folderDao.getFolderById(encryptedFolderId)
        // Counts are read after the reassignment so the totals include the moved vault records.
        // Example: 3 plain files and 2 vault records give fileCount 5.
        val encryptedCount = encryptedMediaDao.countByFolderId(encryptedFolderId)
        val encryptedSize = encryptedMediaDao.sumSizeByFolderId(encryptedFolderId)
        val mediaFiles = mediaFileDao.getMediaFilesByFolderIdList(encryptedFolderId)
        val totalCount = mediaFiles.size + encryptedCount
        val totalSize = mediaFiles.sumOf { it.size } + encryptedSize

        if (folder == null) {
            folderDao.insertFolder(
                FolderEntity(
                    id = encryptedFolderId,
                    name = normalizedEncryptedName,
                    path = encryptedPath,
                    fileCount = totalCount,
                    totalSize = totalSize,
                    "unknown",
                    false,
                    password = recoveredPassword
                )
            )
        } else {
            folderDao.updateFolder(
                folder.copy(
                    name = normalizedEncryptedName,
                    path = encryptedPath.ifEmpty { folder.path },
                    fileCount = totalCount,
                    totalSize = totalSize,
                    password = folder.password ?: recoveredPassword
                )
            )
        }

        // Runs after the target is saved. A sibling is deleted only when it has neither vault
        // records nor plain media files, because only vault records were moved.
        for (sibling in siblings) {
            if (sibling.id == encryptedFolderId) continue
            val remainingEncrypted = encryptedMediaDao.countByFolderId(sibling.id)
            if (remainingEncrypted == 0) {
                val remainingPlain = mediaFileDao.getMediaFilesByFolderIdList(sibling.id)
                if (remainingPlain.isEmpty()) {
                    folderDao.deleteFolderById(sibling.id)
                    Log.d("MediaRepositoryImpl", "Removed duplicate folder stub ${sibling.id} for $normalizedEncryptedName")
                }
            }
        }
    }
}
