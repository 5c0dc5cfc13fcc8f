package com.obrolor.mediaoptimizer.data.repository

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.compression.core.MediaRepository
import app.media.FileUtils
import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity
import com.obrolor.mediaoptimizer.data.vault.InFolderVaultIo
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore
import com.obrolor.mediaoptimizer.data.vault.VaultMeta
import com.obrolor.mediaoptimizer.data.vault.VaultSessionManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class MediaRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mediaFileDao: MediaFileDao,
    private val vaultSessionManager: VaultSessionManager,
    private val persistentVaultStore: PersistentVaultStore
) : MediaRepository {
    private var pendingVaultGrantAction: String? = null
    @Volatile private var pendingVaultGrantEncrypt: Triple<String, List<MediaFile>, String>? = null

    private fun writeVaultMeta(folder: FolderEntity) {
        val meta = VaultMeta(folderName = folder.name, folderPath = folder.path, folderId = folder.id)
        // If no linked folder matches the path, the tree URI is null and the meta is written by
        // path alone.
        val treeUri = FileUtils.findLinkedFolderByPath(context, folder.path)?.treeUri
            ?.let { Uri.parse(it) }
        InFolderVaultIo.writeMetaIntoFolder(folder.path, treeUri, context, meta)
    }

    @Volatile private var pendingAddonEncrypt: PendingAddonEncrypt? = null

    override suspend fun completeAddonEncryptAfterDeleteConsent(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val pending = pendingAddonEncrypt ?: return@withContext Result.failure(
                IllegalStateException("No pending add-on encrypt")
            )
            // Original rows are deleted before the stats are recomputed, so the counts no longer
            // include them.
            for (original in pending.originals) {
                mediaFileDao.deleteMediaFile(original.id)
            }
            updateEncryptedFolderStats(pending.folderId)
            // The session cache is only rebuilt while this folder is the unlocked one
            if (pending.sessionPassword != null && vaultSessionManager.getUnlockedFolderId() == pending.folderId) {
                rebuildSessionCache(pending.folderId, pending.sessionPassword)
            }
            // This is cleared only after deletions, stats and any cache rebuild have all
            // succeeded. If a step throws, the pending work stays and a later call repeats it from
            // the start.
            pendingAddonEncrypt = null
            Log.d("MediaRepositoryImpl", "Completed add-on encrypt for folder ${pending.folderId}")
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "completeAddonEncryptAfterDeleteConsent failed", e)
            Result.failure(e)
        }
    }

    override suspend fun completeDeleteCustomFolder(
        folderId: String, originals: List<MediaFile>
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            for (original in originals) {
                mediaFileDao.deleteMediaFile(original.id)
            }
            Log.d("MediaRepositoryImpl", "Completed delete of custom folder $folderId")
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "completeDeleteCustomFolder failed", e)
            Result.failure(e)
        }
    }

    override suspend fun completeEncryptAfterDeleteConsent(
        folderId: String, password: String, originals: List<MediaFile>
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Each row is deleted on its own. If one throws, rows already removed stay removed and
            // the failure is returned.
            for (original in originals) {
                mediaFileDao.deleteMediaFile(original.id)
            }
            updateEncryptedFolderStats(folderId)
            if (vaultSessionManager.getUnlockedFolderId() == folderId) {
                rebuildSessionCache(folderId, password)
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "completeEncryptAfterDeleteConsent failed", e)
            Result.failure(e)
        }
    }

    override suspend fun copyMediaFiles(
        mediaFiles: List<MediaFile>,
        sourceFolderId: String?,
        targetFolderId: String
    ): Result<Unit> {
        // Calls the interface's default body for the variant without a progress callback.
        return super.copyMediaFiles(mediaFiles, sourceFolderId, targetFolderId)
    }

    override suspend fun copyMediaFiles(
        mediaFiles: List<MediaFile>,
        sourceFolderId: String?,
        targetFolderId: String,
        onProgress: (Int, Int) -> Unit
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            mediaFiles.forEachIndexed { index, mediaFile ->
                mediaFileDao.copyMediaFileToFolder(mediaFile.id, targetFolderId)
                // Progress is reported as (done, total). For three files that is (1,3), (2,3),
                // (3,3). An empty list never calls onProgress.
                onProgress(index + 1, mediaFiles.size)
            }
            Log.d("MediaRepositoryImpl", "Copied ${mediaFiles.size} files from $sourceFolderId to $targetFolderId")
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "copyMediaFiles failed", e)
            Result.failure(e)
        }
    }

    override suspend fun decryptFolderMedia(folderId: String, password: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                // Decrypting rebuilds the session cache, and the size of the returned list is what
                // gets logged.
                val decrypted = rebuildSessionCache(folderId, password)
                updateEncryptedFolderStats(folderId)
                Log.d("MediaRepositoryImpl", "Decrypted ${decrypted.size} files in folder $folderId")
                Result.success(Unit)
            } catch (e: Exception) {
                Log.e("MediaRepositoryImpl", "decryptFolderMedia failed", e)
                Result.failure(e)
            }
        }

    /**
     * This getter does not clear the pending add-on encrypt. It stays set until
     * completeAddonEncryptAfterDeleteConsent finishes every step.
     */
    override fun consumePendingAddonEncryptDeleteIntent(): android.app.PendingIntent? =
        pendingAddonEncrypt?.pendingIntent

    // Reading the action resets it to the default "encrypt" action
    override fun consumePendingVaultGrantAction(): String? {
        val action = pendingVaultGrantAction
        // Before any action has been stored, the first call returns null. Every later call returns
        // at least "encrypt".
        pendingVaultGrantAction = "encrypt"
        return action
    }

    fun createVaultFolderAccessIntent(): Intent = persistentVaultStore.createOpenTreeIntent()

    override fun consumePendingVaultGrantEncrypt(): Triple<String, List<MediaFile>, String>? {
        val pending = pendingVaultGrantEncrypt
        // This is read then cleared, so a second call returns null until a new pending encrypt is
        // stored.
        pendingVaultGrantEncrypt = null
        return pending
    }
}
