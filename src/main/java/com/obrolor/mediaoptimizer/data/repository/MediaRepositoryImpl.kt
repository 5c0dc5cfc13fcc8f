package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.MediaFile
import model.PasswordEncryptionOutcome

/**
 * Adds files to a folder that is already encrypted. Every failure is logged and returned as a
 * Result.failure instead of being thrown.
 */
private suspend fun MediaRepositoryImpl.encryptAdditionalMedia(
    password: String,
    folderId: String,
    files: List<MediaFile>
): Result<PasswordEncryptionOutcome> = withContext(Dispatchers.IO) {
    try {
        if (password.isBlank()) return@withContext Result.failure(IllegalArgumentException("Password cannot be empty"))
        if (!isFolderEncrypted(folderId)) {
            return@withContext Result.failure(IllegalStateException("Folder is not encrypted"))
        }
        if (files.isEmpty()) return@withContext Result.success(PasswordEncryptionOutcome.Completed)

        // Only files still plaintext in this folder are encrypted. If none remain, it returns
        // Completed before the password is checked.
        val plaintextFiles = files.filter { isPlaintextMediaInFolder(it, folderId) }
        if (plaintextFiles.isEmpty()) return@withContext Result.success(PasswordEncryptionOutcome.Completed)

        val sessionPassword = verifyAndRestorePasswordHash(folderId, password)
        val outcome = try {
            encryptFilesToVault(folderId, plaintextFiles, password)
        } catch (e: PersistentVaultStore.VaultAccessRequiredException) {
            // The folder and password are kept so the encrypt can be retried once vault access is
            // granted.
            pendingVaultGrantEncrypt = folderId to password
            pendingVaultGrantAction = "encrypt"
            return@withContext Result.failure(e)
        } catch (e: Exception) {
            // Other errors go to the outer catch. Nothing has been inserted yet, so no rollback is
            // needed.
            if (!isStoragePermissionFailure(e)) throw e
            // Storage permission failures are reported as a vault access request
            pendingVaultGrantEncrypt = folderId to password
            pendingVaultGrantAction = "encrypt"
            return@withContext Result.failure(PersistentVaultStore.VaultAccessRequiredException())
        }

        // Any failure after encryption rolls back the inserted rows and cipher files
        try {
            encryptedMediaDao.insertAll(outcome.entities)

            val pendingIntent = requestDeletePermission(outcome.sourceFiles)
            // Rows and cipher files stay in place while delete consent is pending. The stored
            // record lets the caller finish or roll back the batch later.
            if (pendingIntent != null) {
                val currentSessionPassword = vaultSessionManager.getSessionPassword(folderId)
                storePendingAddonEncrypt(
                    folderId = folderId,
                    intent = pendingIntent,
                    sourceFiles = outcome.sourceFiles,
                    entityIds = outcome.entities.map { it.id },
                    cipherPaths = outcome.cipherFiles.map { it.absolutePath },
                    passwordForSession = currentSessionPassword ?: password
                )
                return@withContext Result.success(
                    PasswordEncryptionOutcome.AwaitingDeletePermission(
                        intent = pendingIntent,
                        sourceFiles = outcome.sourceFiles,
                        sessionPassword = sessionPassword,
                        entityIds = outcome.entities.map { it.id },
                        cipherPaths = outcome.cipherFiles.map { it.absolutePath }
                    )
                )
            }

            // Originals are deleted only after the rows are inserted. If the delete fails, the
            // rollback removes the new ciphers and the originals survive.
            val deleteResult = deleteMediaFiles(outcome.sourceFiles)
            if (deleteResult.isFailure) {
                throw deleteResult.exceptionOrNull() ?: IllegalStateException("Failed to remove original media")
            }
            updateEncryptedFolderStats(folderId)
        } catch (e: Exception) {
            rollbackAddonCipherBatch(outcome.entities.map { it.id }, outcome.cipherFiles)
            throw e
        }
        Result.success(PasswordEncryptionOutcome.Completed)
    } catch (e: Exception) {
        Log.e("MediaRepositoryImpl", "encryptAdditionalMedia failed for $folderId", e)
        Result.failure(e)
    }
}
