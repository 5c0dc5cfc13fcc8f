/*
 * Decrypts every encrypted media entry of one folder back into regular media and then removes that
 * folder's vault state. The class is called as a suspend function and hands nearly every step to
 * the repository: password check, path healing, per-file decryption and insertion, vault cleanup,
 * a media scan and a resync. For each file, the cipher and its database row are deleted only after
 * the plaintext has been stored. Missing cipher files are skipped, security errors stop the whole
 * run, and any other exception apart from cancellation is returned as Result.failure.
 */
package com.obrolor.mediaoptimizer.data.repository

import android.media.MediaScannerConnection
import android.util.Log
import com.obrolor.mediaoptimizer.data.vault.InFolderVaultIo
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.media.FileUtils
import app.model.MediaFile

internal class MediaRepositoryImplDecryptFolderMedia2(
    private val repository: MediaRepositoryImpl,
    private val folderId: String,
    private val password: String
) : suspend (CoroutineScope) -> Result<Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> {
        return try {
            val folder = repository.folderDao.getFolderById(folderId)
                ?: return Result.failure(IllegalStateException("Folder not found"))
            // Runs before any file is decrypted, so an exception here ends in Result.failure
            // before any media is restored.
            repository.verifyAndRestorePasswordHash(folderId, password)
            repository.healVaultInventoryPaths(folderId)
            val encryptedFiles = repository.encryptedMediaDao.getByFolderId(folderId)
            // With no entries the folder is only unlocked, and the scan and resync are skipped.
            if (encryptedFiles.isEmpty()) {
                repository.updateFolderLock(folderId, null, false)
                return Result.success(Unit)
            }
            val relPath = repository.relativePicturesPathForFolder(folder)
            val restoredPaths = ArrayList<String>()
            val restoredMimeTypes = ArrayList<String>()
            // One timestamp is shared by every restored row as both of its date fields and as the
            // source of its year-month value.
            val restoredAtUtc = System.currentTimeMillis()
            encryptedFiles.forEach { encryptedFile ->
                try {
                    val cipher = repository.materializeVaultCipher(encryptedFile.encryptedPath, folder.path)
                    val encryptedPathFixed = cipher.absolutePath
                    // When materialization finds the cipher at a different path, the row is
                    // written again with the new path before decryption.
                    if (encryptedPathFixed != encryptedFile.encryptedPath) {
                        repository.encryptedMediaDao.insertAll(listOf(encryptedFile.copy(encryptedPath = encryptedPathFixed)))
                    }
                    val payload = try {
                        FileUtils.decryptFile(cipher, password)
                    } catch (e: SecurityException) {
                        throw e
                    } catch (e: Exception) {
                        throw repository.mapVaultIoException(e, "decrypt")
                    }
                    // Either signal is enough: mediaType "image" with mimeType "video/mp4" still
                    // counts as video.
                    val isVideo = encryptedFile.mediaType == "video" || encryptedFile.mimeType.startsWith(
                        "video/"
                    )
                    // Metadata stored inside the payload takes precedence, and a blank value falls
                    // back to the database row.
                    val originalName = payload.meta.originalName.ifBlank { encryptedFile.originalName }
                    val mimeType = payload.meta.mimeType.ifBlank { encryptedFile.mimeType }
                    val stored = try {
                        repository.insertRestoredMedia(
                            payload.plaintext,
                            originalName,
                            mimeType,
                            isVideo,
                            relPath,
                            File(folder.path)
                        )
                    } catch (e: Exception) {
                        throw repository.mapVaultIoException(e, "restore")
                    }
                    // Runs only after insertRestoredMedia returned, so a failed restore leaves the
                    // encrypted copy and its row in place.
                    repository.deleteCipherAnywhere(encryptedFile.encryptedPath)
                    repository.encryptedMediaDao.deleteById(encryptedFile.id)
                    restoredPaths.add(stored.path)
                    restoredMimeTypes.add(mimeType)
                    // Prefers the size on disk. For example, a file reporting 0 bytes from a
                    // 2048-byte payload is recorded as 2048.
                    val restoredSize = File(stored.path).length().takeIf { n -> n > 0L }
                        ?: payload.plaintext.size.toLong()
                    repository.upsertMediaFile(
                        MediaFile(
                            stored.mediaStoreId,
                            stored.path,
                            originalName,
                            restoredSize,
                            mimeType,
                            restoredAtUtc,
                            restoredAtUtc,
                            null,
                            null,
                            if (isVideo) 0L else null,
                            folderId,
                            MediaRepositoryImpl.formatYearMonth(restoredAtUtc),
                            stored.contentUri,
                            false
                        )
                    )
                } catch (e: SecurityException) {
                    // Security errors abort the whole decrypt instead of being skipped
                    throw e
                } catch (e: Exception) {
                    // Only a missing cipher file is skipped. Any other error reaches the outer
                    // catch and fails the run, while files already restored stay restored.
                    if (!repository.isMissingEncryptedFile(e, encryptedFile.encryptedPath)) throw e
                    Log.w(
                        "MediaRepositoryImpl",
                        "Skipping missing vault file during decrypt: ${encryptedFile.encryptedPath}",
                        e
                    )
                    try {
                        repository.encryptedMediaDao.deleteById(encryptedFile.id)
                    } catch (ignored: Exception) {
                        // best effort cleanup of the stale entry
                    }
                }
            }
            // Nothing restored and no rows left means every entry was missing, so the broken vault
            // state is cleared and a failure is reported.
            if (restoredPaths.isEmpty() && repository.encryptedMediaDao.countByFolderId(folderId) == 0) {
                repository.clearBrokenVaultState(folderId)
                return Result.failure(IllegalStateException("Encrypted files are missing. Vault lock was cleared."))
            }
            // Any leftover rows for the folder are removed, followed by the session, the lock
            // flag, the meta file and the vault files.
            repository.encryptedMediaDao.deleteByFolderId(folderId)
            repository.vaultSessionManager.clear(folderId)
            repository.updateFolderLock(folderId, null, false)
            InFolderVaultIo.deleteMeta(folder.path)
            InFolderVaultIo.deleteAllVaultFilesInFolder(folder.path)
            try {
                repository.persistentVaultStore.deleteFolderVault(folder.name)
            } catch (ignored: Exception) {
                // best effort removal of the persisted vault
            }
            if (restoredPaths.isNotEmpty()) {
                // The path and mime arrays are parallel, with one index per restored file. The
                // scan callback does nothing.
                MediaScannerConnection.scanFile(
                    repository.context, restoredPaths.toTypedArray(), restoredMimeTypes.toTypedArray()
                ) { _, _ -> }
            }
            delay(500L)
            repository.syncMediaFiles()
            repository.updateFolderStatistics(listOf(folderId))
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "decryptFolderMedia failed for $folderId", e)
            Result.failure(e)
        }
    }
}
