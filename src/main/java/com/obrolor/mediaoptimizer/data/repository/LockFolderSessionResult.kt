/*
 * Clears the vault session for one folder, or every session when folderId is null, and returns any
 * failure as a Result instead of throwing.
 */
package com.obrolor.mediaoptimizer.data.repository

import android.util.Log

internal suspend fun MediaRepositoryImpl.lockFolderSessionResult(folderId: String?): Result<Unit> =
    try {
        if (folderId != null) {
            vaultSessionManager.clear(folderId)
        } else {
            vaultSessionManager.clearAllSessions()
        }
        Log.d("MediaRepositoryImpl", "Locked vault session folderId=$folderId")
        Result.success(Unit)
    } catch (e: Exception) {
        Log.e("MediaRepositoryImpl", "lockFolderSession failed", e)
        Result.failure(e)
    }
