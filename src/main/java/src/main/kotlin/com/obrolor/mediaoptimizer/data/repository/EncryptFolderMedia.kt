package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore
import app.model.AwaitingDeletePermission
import model.FolderEncrypted
import app.media.FileUtils

suspend fun MediaRepositoryImpl.encryptFolderMedia(password: String, folderId: String): Result<Any> {
    return try {
    if (password.isBlank()) return Result.failure(IllegalArgumentException("Password cannot be empty"))
    if (isFolderEncrypted(folderId)) return Result.failure(IllegalStateException("Folder is already encrypted"))
    if (encryptedMediaDao.countByFolderId(folderId) > 0)
      return Result.failure(IllegalStateException("Encryption already in progress for this folder"))

    val mediaFiles =
      mediaFileDao.getMediaFilesByFolderIdList(folderId).map { mediaFileMapper.toDomain(it) }
    if (mediaFiles.isEmpty())
      return Result.failure(IllegalStateException("No images or videos in this folder to encrypt"))

    val passwordHash = FileUtils.sha256Hex(password)
    val batch = try {
        encryptFilesToVault(folderId, mediaFiles, password)
    } catch (e: PersistentVaultStore.VaultAccessRequiredException) {
        pendingVaultGrantEncrypt = folderId to password
        pendingVaultGrantAction = "encrypt"
        return Result.failure(e)
    } catch (e: Exception) {
        if (isStoragePermissionFailure(e)) {
            pendingVaultGrantEncrypt = folderId to password
            pendingVaultGrantAction = "encrypt"
            return Result.failure(PersistentVaultStore.VaultAccessRequiredException())
        }
        throw e
    }

    try {
        encryptedMediaDao.insertAll(batch.entities)
        requestDeletePermission(batch.sourceFiles)?.let { intent ->
            return Result.success(
                AwaitingDeletePermission(
                    intent,
                    batch.sourceFiles,
                    passwordHash,
                    emptyList(),
                    emptyList(),
                )
            )
        }
        val deleteResult = deleteMediaFiles(batch.sourceFiles)
        if (deleteResult.isFailure) {
            throw deleteResult.exceptionOrNull() ?: IllegalStateException("Failed to remove original media")
        }
        finalizeEncryptedFolder(folderId, passwordHash)
        Result.success(FolderEncrypted)
    } catch (e: Exception) {
        rollbackAddonCipherBatch(batch.entities.map { it.id }, batch.cipherFiles)
        encryptedMediaDao.deleteByFolderId(folderId)
        throw e
    }
    } catch (e: Exception) {
        Log.e("MediaRepositoryImpl", "encryptFolderMedia failed for $folderId", e)
        Result.failure(e)
    }
  }
