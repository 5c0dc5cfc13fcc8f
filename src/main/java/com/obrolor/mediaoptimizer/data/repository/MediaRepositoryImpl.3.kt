package com.obrolor.mediaoptimizer.data.repository

import android.content.Context
import android.net.Uri
import android.util.Log
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao
import com.obrolor.mediaoptimizer.data.local.database.entity.EncryptedMediaEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity
import com.obrolor.mediaoptimizer.data.vault.InFolderVaultIo
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore
import com.obrolor.mediaoptimizer.data.vault.VaultSessionManager
import dagger.hilt.android.qualifiers.ApplicationContext
import app.compression.core.MediaRepository
import java.io.File
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import app.media.FileUtils
import app.model.MediaFile

@Singleton
class MediaRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mediaFileDao: MediaFileDao,
    private val folderDao: FolderDao,
    private val encryptedMediaDao: EncryptedMediaDao,
    private val vaultSessionManager: VaultSessionManager,
    private val persistentVaultStore: PersistentVaultStore,
) : MediaRepository {

    /**
     * Best effort: every failure is logged and swallowed, so callers never see an exception from
     * this cleanup.
     */
    private suspend fun clearBrokenVaultState(folderId: String) {
        try {
            val folder = folderDao.getFolderById(folderId)
            // Encrypted rows and the session are dropped before the null check, so they are
            // cleared even when the folder row no longer exists.
            encryptedMediaDao.deleteByFolderId(folderId)
            vaultSessionManager.clear(folderId)
            if (folder == null) return
            val items = mediaFileDao.getMediaFilesByFolderIdList(folderId)
            // Recount the folder and drop its vault state; the folder itself stays.
            folderDao.updateFolder(
                folder.copy(
                    itemCount = items.size,
                    totalSize = items.sumOf { it.size },
                    isVaultEnabled = false,
                    vaultPasswordHash = null,
                ),
            )
            Log.d("MediaRepositoryImpl", "Cleared broken vault state for $folderId (${folder.name}); folder kept")
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "clearBrokenVaultState failed for $folderId", e)
        }
    }

    /**
     * Failures from the persistent store are ignored, but an exception from the in-folder delete
     * still reaches the caller.
     */
    private fun deleteCipherAnywhere(path: String) {
        InFolderVaultIo.deleteCipherFile(path)
        try {
            persistentVaultStore.deleteCipherFile(path)
        } catch (_: Exception) {
        }
    }

    /**
     * All or nothing: if any file fails, every cipher written so far is deleted and the error is
     * rethrown. Plain sources are not touched here; they are handed back in the batch.
     */
    private suspend fun encryptFilesToVault(
        folderId: String,
        files: List<MediaFile>,
        password: String,
    ): VaultEncryptBatch {
        val folder = folderDao.getFolderById(folderId)
            ?: throw IllegalStateException("Folder not found")
        // Null when the folder path has no linked tree URI.
        val safUri = FileUtils.findLinkedFolderByPath(context, folder.path)?.treeUri?.let { Uri.parse(it) }

        val encryptedEntities = mutableListOf<EncryptedMediaEntity>()
        val writtenCiphers = mutableListOf<File>()
        // Staging lives in the cache per folder and is removed in the outer finally, whatever the
        // outcome.
        val stagingDir = File(context.cacheDir, "vault_encrypt_tmp/$folderId").apply { mkdirs() }

        try {
            for (mediaFile in files) {
                val sourceBytes = readMediaBytes(mediaFile)
                val isVideo = mediaFile.isVideo()
                val originalName = mediaFile.name
                val encryptedName = FileUtils.buildTempName(isVideo)
                val tempEncrypted = File(stagingDir, encryptedName)
                try {
                    FileUtils.encryptFile(
                        sourceFile = sourceBytes,
                        encryptedFile = tempEncrypted,
                        password = password,
                        originalName = originalName,
                        mimeType = mediaFile.mimeType,
                    )
                    val finalPath = InFolderVaultIo.writeCipherIntoFolder(
                        context, folder.path, safUri, encryptedName, tempEncrypted,
                    )
                    writtenCiphers.add(finalPath)
                    // Text after the last dot, or empty when there is none: "a.tar.gz" gives "gz",
                    // "README" gives "".
                    val originalExt = originalName.substringAfterLast('.', "")
                    encryptedEntities.add(
                        EncryptedMediaEntity(
                            id = UUID.randomUUID().toString(),
                            folderId = folderId,
                            encryptedPath = finalPath.absolutePath,
                            originalName = mediaFile.name,
                            originalExtension = originalExt,
                            mimeType = mediaFile.mimeType,
                            mediaType = if (mediaFile.isVideo()) "video" else "image",
                            originalSize = finalPath.length().takeIf { it > 0 } ?: tempEncrypted.length(),
                            encryptedAt = System.currentTimeMillis(),
                        ),
                    )
                } catch (e: Exception) {
                    // Storage-permission failures are turned into VaultAccessRequiredException, so
                    // callers can ask for folder access instead of showing a raw I/O error.
                    val mapped = if (e is PersistentVaultStore.VaultAccessRequiredException) {
                        e
                    } else {
                        mapVaultIoException(e, "encrypt").let {
                            if (isStoragePermissionFailure(it)) {
                                PersistentVaultStore.VaultAccessRequiredException(
                                    "Cannot write encrypted files into this folder. Grant folder access and try again.",
                                )
                            } else {
                                it
                            }
                        }
                    }
                    throw mapped
                } finally {
                    // The staging copy is removed after each file, even when encryption or the
                    // move fails.
                    tempEncrypted.delete()
                }
            }
            // A metadata failure is only logged; the ciphers already written are kept and the
            // batch still returns.
            try {
                writeVaultMeta(folder)
            } catch (e: Exception) {
                Log.w("MediaRepositoryImpl", "writeVaultMeta failed after encrypt (ciphertext kept)", e)
            }
            return VaultEncryptBatch(
                entities = encryptedEntities,
                cipherFiles = writtenCiphers,
                plainSourceFiles = files,
            )
        } catch (e: Exception) {
            // Roll back ciphertext already written for this batch.
            writtenCiphers.forEach { deleteCipherAnywhere(it.absolutePath) }
            throw e
        } finally {
            stagingDir.deleteRecursively()
        }
    }

}
