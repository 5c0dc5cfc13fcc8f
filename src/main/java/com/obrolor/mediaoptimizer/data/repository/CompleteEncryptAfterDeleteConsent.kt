package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import app.model.MediaFile

/**
 * Called after the user grants delete consent for the original files. Removes their DB rows,
 * then finalizes the encrypted folder.
 */
internal suspend fun MediaRepositoryImpl.completeEncryptAfterDeleteConsent(
    originalFiles: List<MediaFile>,
    folderId: String,
    passwordHash: String
): Result<Unit> {
    return try {
        // Rows are removed one by one. An exception partway leaves the earlier rows deleted and
        // the folder not finalized.
        originalFiles.forEach { file ->
            mediaFileDao.deleteMediaFile(file.id)
        }
        finalizeEncryptedFolder(folderId, passwordHash)
        Result.success(Unit)
    } catch (e: Exception) {
        Log.e("MediaRepositoryImpl", "completeEncryptAfterDeleteConsent failed", e)
        Result.failure(e)
    }
}
