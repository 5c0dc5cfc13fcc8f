package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao
import com.obrolor.mediaoptimizer.data.mapper.MediaFileMapper
import com.obrolor.mediaoptimizer.data.vault.VaultSessionManager
import app.compression.core.MediaRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.MediaFile

@Singleton
class MediaRepositoryImpl @Inject constructor(
    private val mediaFileDao: MediaFileDao,
    private val folderDao: FolderDao,
    private val encryptedMediaDao: EncryptedMediaDao,
    private val mediaFileMapper: MediaFileMapper,
    private val vaultSessionManager: VaultSessionManager,
) : MediaRepository {

    /**
     * Volatile so a value written on one thread is seen by hasPendingAddonEncrypt on another
     * without locking.
     */
    @Volatile
    private var pendingAddonEncrypt: PendingAddonEncrypt? = null

    /** Returns true if an addon encrypt is pending. */
    override fun hasPendingAddonEncrypt(): Boolean = pendingAddonEncrypt != null

    override suspend fun getMediaFileByPath(path: String): MediaFile? = withContext(Dispatchers.IO) {
        // DAO or mapper failures are logged and returned as null, the same result as an unknown
        // path.
        try {
            mediaFileDao.getMediaFileByPath(path)?.let { mediaFileMapper.toDomain(it) }
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "Error getting media file by path", e)
            null
        }
    }

    /**
     * A missing folder counts as having no password, so only the encrypted-media count decides.
     * Exceptions here are not caught.
     */
    override suspend fun isFolderEncrypted(folderId: String): Boolean = withContext(Dispatchers.IO) {
        val folder = folderDao.getFolderById(folderId)
        val hasJpegPassword = folder?.password != null
        // The encrypted-media count is only queried when the folder has no password
        hasJpegPassword || encryptedMediaDao.countByFolderId(folderId) > 0
    }

    override fun isVaultSessionUnlocked(folderId: String): Boolean =
        vaultSessionManager.isUnlocked(folderId)

    override fun getVaultSessionFiles(folderId: String): List<MediaFile> =
        vaultSessionManager.getSessionFiles(folderId)

    override suspend fun lockFolderSession(folderId: String): Result<Unit> =
        withContext(Dispatchers.IO) { runCatching { vaultSessionManager.lock(folderId) } }

    /**
     * The steps run in order. An exception from any step skips the remaining ones and is returned
     * as a failure, so recovery never runs after a failed migration.
     */
    override suspend fun migrateAndRecoverPersistentVaults(): Result<Int> = withContext(Dispatchers.IO) {
        try {
            migrateLegacyAppPrivateVaults()
            migrateDocumentsVaultIntoCustomFolders()
            val recovered = recoverPersistentVaultsInternal()
            rescanCustomFoldersForVault()
            Result.success(recovered)
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "migrateAndRecoverPersistentVaults failed", e)
            Result.failure(e)
        }
    }
}
