package com.obrolor.mediaoptimizer.data.repository

import java.io.File

/**
 * Non-null only for a tracked folder with a password or encrypted items; ids ignore path case.
 */
internal suspend fun MediaRepositoryImpl.resolveFolderIdForPath(destinationPath: String): String? {
    val folderId = File(destinationPath).absolutePath.lowercase().hashCode().toString()
    val folder = folderDao.getFolderById(folderId) ?: return null
    val encryptedCount = encryptedMediaDao.countByFolderId(folderId)
    return if (folder.password != null || encryptedCount > 0) folderId else null
}
