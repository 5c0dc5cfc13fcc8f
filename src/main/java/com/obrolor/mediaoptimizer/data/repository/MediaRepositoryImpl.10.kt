package com.obrolor.mediaoptimizer.data.repository

import android.content.Context
import android.util.Log
import androidx.core.content.FileProvider
import app.compression.core.MediaRepository
import app.media.FileUtils
import media.formatYearMonth
import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.entity.EncryptedMediaEntity
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MediaRepositoryImpl @Inject constructor(
    private val context: Context,
    private val encryptedMediaDao: EncryptedMediaDao,
) : MediaRepository {

    private companion object {
        const val TAG = "MediaRepositoryImpl"
    }

    @Volatile
    private var pendingVaultGrantEncrypt: Pair<String, String>? = null

    private var pendingVaultGrantAction: String? = null

    /**
     * Decrypts each vault entry into [sessionDir] and adds the resulting items to [plaintextItems].
     * Entries whose encrypted file is missing are skipped and their ids collected in [invalidEntityIds].
     */
    private suspend fun rebuildSessionCacheDecryptItems(
        userId: String,
        dedupeKey: String,
        sessionDir: File,
        plaintextItems: MutableList<MediaFile>,
        batchStamp: String,
        fallbackRestoredAt: Long,
        invalidEntityIds: MutableList<String>,
        metaRows: List<EncryptedMediaEntity>
    ) {
        var metaIdx = 0
        for (entity in metaRows) {
            // The slot is taken before the increment, so every row uses an index even when it is
            // skipped. Ids stay unique within the batch, but skipped rows leave gaps, e.g. rows 0
            // and 2 with row 1 missing.
            val slot = metaIdx
            metaIdx = run { metaIdx + 1 }
            try {
                val encFile = materializeVaultCipher(entity.encryptedPath, userId)
                val persistedPath = encFile.absolutePath
                // When the cipher resolves to a different location, the row is saved again with
                // that path so the next rebuild reads it directly.
                if (persistedPath != entity.encryptedPath) {
                    encryptedMediaDao.insertAll(listOf(entity.copy(encryptedPath = persistedPath)))
                }
                val decrypted = FileUtils.decryptFile(encFile, dedupeKey)
                val trimmedMeta = decrypted.meta
                val desiredName = trimmedMeta.originalName.ifBlank { entity.originalName }

                val outFile = uniqueSessionFile(sessionDir, desiredName)
                FileOutputStream(outFile).use { it.write(decrypted.plaintext) }

                val providerUri = try {
                    FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.fileprovider",
                        outFile
                    ).toString()
                } catch (e: Exception) {
                    // When no content URI can be made, the absolute path serves as the thumbnail.
                    Log.w(TAG, "FileProvider URI failed for ${outFile.name}, using path", e)
                    outFile.absolutePath
                }

                val mime = trimmedMeta.mimeType.ifBlank { entity.mimeType }
                // Videos get a zero duration, and other media get null.
                val isVideo = entity.mediaType == "video" || mime.startsWith("video/")
                plaintextItems.add(
                    MediaFile(
                        id = "vault_session_${batchStamp}_$slot",
                        uri = outFile.absolutePath,
                        displayName = outFile.name,
                        size = outFile.length(),
                        mimeType = mime,
                        dateAdded = if (entity.dateEncrypted > 0) entity.dateEncrypted
                        else fallbackRestoredAt,
                        dateModified = fallbackRestoredAt,
                        thumbnailUri = providerUri,
                        durationMs = if (isVideo) 0L else null,
                        albumName = batchStamp,
                        monthYear = formatYearMonth(
                            if (entity.dateEncrypted > 0) entity.dateEncrypted
                            else fallbackRestoredAt
                        ),
                    )
                )
            } catch (e: PersistentVaultStore.VaultAccessRequiredException) {
                // Records the batch and key so this unlock can be retried once access is granted.
                // The exception still propagates and ends the rebuild.
                pendingVaultGrantEncrypt = batchStamp to dedupeKey
                pendingVaultGrantAction = "unlock"
                throw e
            } catch (e: SecurityException) {
                throw e
            } catch (e: Exception) {
                // Only a missing encrypted file is skipped. Any other failure aborts the remaining
                // rows.
                if (isMissingEncryptedFile(e, entity.encryptedPath)) {
                    Log.w(
                        TAG,
                        "Skipping missing vault file during unlock: ${entity.encryptedPath}",
                        e
                    )
                    invalidEntityIds.add(entity.id)
                } else {
                    throw e
                }
            }
        }
    }
}
