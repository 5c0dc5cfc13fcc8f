package com.obrolor.mediaoptimizer.data.repository

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.util.Log
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao
import com.obrolor.mediaoptimizer.data.mapper.MediaFileMapper
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.MediaRepository
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MediaRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mediaFileDao: MediaFileDao,
    private val encryptedMediaDao: EncryptedMediaDao,
    private val mediaFileMapper: MediaFileMapper
) : MediaRepository {
    
    private val contentResolver: ContentResolver = context.contentResolver

    companion object {
        private const val TAG = "MediaRepositoryImpl"
    }

    /**
     * Encrypts plaintext media that was added to an already encrypted folder, removes the originals
     * and rolls the new vault entries back if storing them fails.
     */
    override suspend fun encryptPlaintextAdditionsInFolder(folderId: String, password: String): Result<Int> = withContext(Dispatchers.IO) {
        return@withContext try {
            val isEncrypted = isFolderEncrypted(folderId)
            if (!isEncrypted) {
                // An unencrypted folder is a success with zero files, not an error.
                return@withContext Result.success(0)
            }

            val folderMedia = mediaFileDao.getMediaFilesByFolderIdList(folderId).map { mediaFileMapper.toDomain(it) }
            val plaintextToEncrypt = folderMedia.filter { isPlaintextMediaInFolder(it, folderId) }

            if (plaintextToEncrypt.isEmpty()) {
                return@withContext Result.success(0)
            }

            // Runs before any encryption, so a throw here leaves the folder unchanged.
            verifyAndRestorePasswordHash(folderId, password)

            val batch = encryptFilesToVault(folderId, plaintextToEncrypt, password)
            // Inserting the batch, removing the originals and updating stats share one guard, so a
            // failure in any of them rolls back the new vault rows and cipher files.
            try {
                encryptedMediaDao.insertAll(batch.entities)
                for (file in plaintextToEncrypt) {
                    // A failed file delete is ignored so one stubborn original does not abort the
                    // batch; its database row is still removed.
                    try { File(file.path).delete() } catch (_: Exception) {}
                    try {
                        val uri = Uri.parse(file.thumbnailPath)
                        // Only content URIs are deleted through the resolver; other thumbnail
                        // schemes are left untouched.
                        if (uri.scheme == "content") {
                            contentResolver.delete(uri, null, null)
                        }
                    } catch (_: Exception) {}
                    mediaFileDao.deleteMediaFile(file.id)
                }
                updateEncryptedFolderStats(folderId)
            } catch (e: Exception) {
                val batchIds = batch.entities.map { it.id }
                rollbackAddonCipherBatch(batchIds, batch.cipherFiles)
                // Rethrown so the outer catch logs it and returns a failure.
                throw e
            }

            Result.success(plaintextToEncrypt.size)

        } catch (e: Exception) {
            Log.e(TAG, "encryptPlaintextAdditionsInFolder failed for $folderId", e)
            Result.failure(e)
        }
    }
}
