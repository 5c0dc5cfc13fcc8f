package com.obrolor.mediaoptimizer.data.repository

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.vault.InFolderVaultIo
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore
import com.obrolor.mediaoptimizer.data.vault.VaultSessionManager
import dagger.hilt.android.qualifiers.ApplicationContext
import app.compression.core.MediaRepository
import model.IngestResult
import app.model.MediaFile
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MediaRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val encryptedMediaDao: EncryptedMediaDao,
    private val vaultSessionManager: VaultSessionManager,
    private val persistentVaultStore: PersistentVaultStore
) : MediaRepository {

    private val contentResolver: ContentResolver = context.contentResolver

    private suspend fun ingestSourcesIntoEncryptedFolder(
        folderPath: String,
        pendingFiles: List<MediaFile>,
        password: String
    ): Result<IngestResult> {
        return try {
            // Runs before anything is written, so a rejected password leaves the folder untouched.
            verifyAndRestorePasswordHash(folderPath = folderPath, password = password)
            val batch = encryptFilesToVault(
                folderPath = folderPath,
                pendingFiles = pendingFiles,
                password = password
            )
            // Entered only once encryption has produced a batch; failures before this point have
            // no cipher files or rows to undo.
            try {
                encryptedMediaDao.insertAll(batch.entities)
                updateEncryptedFolderStats(folderPath)

                // The session cache is rebuilt only when this folder has an active session;
                // otherwise there is nothing to refresh.
                if (
                    vaultSessionManager.getSessionPassword(folderPath) != null ||
                    vaultSessionManager.getUnlockedFolderId() == folderPath
                ) {
                    rebuildSessionCache(folderPath, password)
                }

                android.util.Log.d(
                    "MediaRepositoryImpl",
                    "Ingested ${pendingFiles.size} file(s) directly into vault for $folderPath"
                )
                Result.success(IngestResult(importedCount = pendingFiles.size, rowIdCount = 12))
            } catch (e: Exception) {
                // Remove the already written cipher files and rows before reporting the failure
                rollbackAddonCipherBatch(
                    newEntityIds = batch.entities.map { it.id },
                    cipherFiles = batch.cipherFiles
                )
                // Rethrown so the outer catch logs it and turns it into Result.failure.
                throw e
            }
        } catch (e: Exception) {
            android.util.Log.e("MediaRepositoryImpl", "ingestSourcesIntoEncryptedFolder failed for $folderPath", e)
            Result.failure(e)
        }
    }

    /**
     * On Q and later the bytes go through MediaStore; on older releases they are written directly
     * into documentsTarget under a non-colliding name.
     */
    private fun insertRestoredMedia(
        plaintext: ByteArray,
        originalName: String,
        mime: String,
        isVideo: Boolean,
        privatePlaintextRoot: String,
        documentsTarget: File
    ): RestoredMediaInfo{
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            val mediaStoreCollection = if (isVideo) {
                android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            } else {
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }

            val values = android.content.ContentValues().apply {
                if (isVideo) {
                    put(android.provider.MediaStore.Video.Media.DISPLAY_NAME, originalName)
                    put(android.provider.MediaStore.Video.Media.MIME_TYPE, mime)
                    put(android.provider.MediaStore.Video.Media.RELATIVE_PATH, privatePlaintextRoot)
                    // The row stays hidden from other apps until the bytes are written and
                    // is_pending is cleared below.
                    put(android.provider.MediaStore.Video.Media.IS_PENDING, 1)
                } else {
                    put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, originalName)
                    put(android.provider.MediaStore.Images.Media.MIME_TYPE, mime)
                    put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, privatePlaintextRoot)
                    put(android.provider.MediaStore.Images.Media.IS_PENDING, 1)
                }
            }

            val uri = contentResolver.insert(mediaStoreCollection, values)
                ?: throw java.io.IOException("MediaStore insert failed for $originalName")
            try {
                contentResolver.openOutputStream(uri)?.use {
                    it.write(plaintext)
                    it.flush()
                } ?: throw java.io.IOException("Cannot open output stream for $originalName")

                val publishValues = android.content.ContentValues().apply {
                    put("is_pending", 0)
                }
                contentResolver.update(uri, publishValues, null, null)

                val mediaStoreId = android.content.ContentUris.parseId(uri).toString()
                // Fallback when the DATA column is absent or blank for the new row.
                var publicPath = java.io.File(documentsTarget, originalName).absolutePath
                contentResolver.query(
                    uri,
                    arrayOf(android.provider.MediaStore.MediaColumns.DATA),
                    null,
                    null,
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val idx = cursor.getColumnIndex(android.provider.MediaStore.MediaColumns.DATA)
                        if (idx >= 0) {
                            val dataPath = cursor.getString(idx)
                            if (!dataPath.isNullOrBlank()) {
                                publicPath = dataPath
                            }
                        }
                    }
                }
                RestoredMediaInfo(
                    path = publicPath,
                    mediaStoreId = mediaStoreId,
                    mediaUri = uri.toString()
                )
            } catch (e: Exception) {
                // Removes the pending row so a failed write does not leave an empty or partial
                // entry behind.
                contentResolver.delete(uri, null, null)
                throw e
            }
        } else {
            documentsTarget.mkdirs()
            var target = java.io.File(documentsTarget, originalName)
            if (target.exists()) {
                // Without an extension, base is the whole name, so "photo.jpg" becomes
                // "photo_1.jpg", "photo_2.jpg", … and "notes" becomes "notes_1"; "a.tar.gz"
                // becomes "a.tar_1.gz".
                val base = originalName.substringBeforeLast('.', originalName)
                val ext = originalName.substringAfterLast('.', "")
                var index = 1
                while (target.exists()) {
                    val candidate = buildString {
                        append(base)
                        if (ext.isNotEmpty()) {
                            append("_")
                            append(index)
                            append(".")
                            append(ext)
                        } else {
                            append("_")
                            append(index)
                        }
                    }
                    target = java.io.File(documentsTarget, candidate)
                    index++
                }
            }
            target.outputStream().use { it.write(plaintext) }
            // Below Q there is no MediaStore row, so the id is the path's hash code as a string
            // and may be negative.
            val mediaStoreId = target.absolutePath.hashCode().toString()
            val mediaUri = Uri.fromFile(target).toString()
            RestoredMediaInfo(
                path = target.absolutePath,
                mediaStoreId = mediaStoreId,
                mediaUri = mediaUri
            )
        }
    }

    /**
     * Decides whether a failure means the cipher file for newEntityId is gone, as opposed to
     * storage being unreachable. The access and permission checks come first so that a permission
     * message mentioning "missing" or the entity id is never taken for a missing file.
     */
    private fun isMissingEncryptedFile(e: Exception, newEntityId: String): Boolean {
        if (e is PersistentVaultStore.VaultAccessRequiredException) return false
        val message = e.message.orEmpty()
        if (message.contains("Grant folder access", ignoreCase = true)) return false
        if (message.contains("Cannot read encrypted files", ignoreCase = true)) return false
        if (message.contains("Cannot write encrypted files", ignoreCase = true)) return false
        return message.contains("Encrypted file missing", ignoreCase = true) ||
            message.contains(newEntityId) ||
            e is java.io.FileNotFoundException ||
            (e is IllegalStateException && message.contains("missing", ignoreCase = true)) ||
            (e is IllegalArgumentException && message.contains("missing", ignoreCase = true))
    }

    /**
     * Treats a file as plaintext unless it has a .dat or .dato suffix or lies under either vault
     * root.
     */
    private fun isPlaintextMediaInFolder(mediaFile: MediaFile, folderPath: String): Boolean {
        if (mediaFile.path.endsWith(".dat", ignoreCase = true) || mediaFile.path.endsWith(".dato", ignoreCase = true)) {
            return false
        }
        if (mediaFile.path.startsWith(persistentVaultStore.vaultRootFile().absolutePath)) return false
        if (mediaFile.path.startsWith(persistentVaultStore.legacyAppPrivateVaultRoot().absolutePath)) return false
        return true
    }

    /**
     * Classifies by exception type or by known message fragments, including those produced by
     * mapVaultIoException.
     */
    private fun isStoragePermissionFailure(e: Throwable): Boolean {
        val message = e.message.orEmpty()
        return e is SecurityException ||
            e is PersistentVaultStore.VaultAccessRequiredException ||
            message.contains("EPERM", ignoreCase = true) ||
            message.contains("EACCES", ignoreCase = true) ||
            message.contains("Permission denied", ignoreCase = true) ||
            message.contains("Operation not permitted", ignoreCase = true) ||
            message.contains("Storage permission blocked", ignoreCase = true) ||
            message.contains("Cannot write encrypted files into this folder", ignoreCase = true) ||
            message.contains("Select Documents/MediaOpto", ignoreCase = true)
    }

    /**
     * Only permission-style failures are replaced with a user-facing IOException that keeps the
     * cause; anything else is returned unchanged.
     */
    private fun mapVaultIoException(e: Exception, operation: String): Exception {
        val message = e.message.orEmpty()
        if (
            e is SecurityException ||
            message.contains("EPERM", ignoreCase = true) ||
            message.contains("Operation not permitted", ignoreCase = true) ||
            message.contains("Permission denied", ignoreCase = true)
        ) {
            // The wrapped message contains "Storage permission blocked" and "Cannot write
            // encrypted files"-style wording that isStoragePermissionFailure recognises, so mapped
            // errors are later treated as permission failures.
            return java.io.IOException(
                "Storage permission blocked while trying to $operation files. " +
                    "Encrypted files stay in this folder — grant folder access and try again.",
                e
            )
        }
        return e
    }

    /**
     * Tries the in-folder copy first and falls back to the persistent vault store, both reading
     * through the same cache directory.
     */
    private fun materializeVaultCipher(fileName: String, folderPath: String? = null): File {
        val treeUri = treeUriForFolderPath(folderPath)
        return try {
            InFolderVaultIo.materializeReadable(
                context,
                fileName,
                folderPath,
                treeUri,
                File(context.cacheDir, "vault_read_cache")
            )
        } catch (e: PersistentVaultStore.VaultAccessRequiredException) {
            // Rethrown as is, so a folder-access problem is not swallowed by the fallback below
            // and reported as a missing file.
            throw e
        } catch (_: Exception) {
            try {
                persistentVaultStore.materializeCipherFile(
                    fileName = fileName,
                    cacheDir = File(context.cacheDir, "vault_read_cache")
                )
            } catch (e: Exception) {
                // This message is what isMissingEncryptedFile matches on; changing the wording
                // changes how callers classify the failure.
                throw IllegalStateException("Encrypted file missing: $fileName", e)
            }
        }
    }

}
