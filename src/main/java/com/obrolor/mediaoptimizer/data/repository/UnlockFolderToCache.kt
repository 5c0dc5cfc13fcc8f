package com.obrolor.mediaoptimizer.data.repository

import android.util.Log

internal suspend fun MediaRepositoryImpl.unlockFolderToCache(password: String, folderId: String): Result<List<VaultPreviewItem>> {
    return try {
        if (password.isBlank()) {
            return Result.failure(IllegalArgumentException("Password cannot be empty"))
        }
        // Runs before the step below, which encrypts new additions with this same password.
        verifyAndRestorePasswordHash(folderId, password)

        // fold is inline, so the return in onFailure exits the whole function and the unlock stops
        // here.
        encryptPlaintextAdditionsInFolder(folderId, password).fold(
            onSuccess = { count ->
                if (count > 0) {
                    Log.d(
                        "MediaRepositoryImpl",
                        "Encrypted $count plaintext addition(s) in folder $folderId on unlock",
                    )
                }
            },
            onFailure = { err ->
                return if (hasPendingAddonEncrypt()) {
                    Result.failure(
                        IllegalStateException(
                            "Approve deletion to finish adding files to vault",
                            err,
                        ),
                    )
                } else {
                    Result.failure(err)
                }
            },
        )

        // Checked after encrypting additions, so files just encrypted count toward this.
        if (encryptedMediaDao.getByFolderId(folderId).isEmpty()) {
            return Result.failure(IllegalStateException("No encrypted files in this folder"))
        }

        val unlocked = rebuildSessionCache(folderId, password)
        Log.d(
            "MediaRepositoryImpl",
            "Unlocked folder $folderId with ${unlocked.size} cached previews",
        )
        Result.success(unlocked)
    } catch (e: Exception) {
        // Any failure drops the folder's session cache; SecurityException passes through unmapped.
        vaultSessionManager.clear(folderId)
        Log.e("MediaRepositoryImpl", "unlockFolderToCache failed for $folderId", e)
        Result.failure(if (e is SecurityException) e else mapVaultIoException(e, "unlock"))
    }
}
