package com.obrolor.mediaoptimizer.data.repository

import android.content.Context
import android.os.Environment
import android.util.Log
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao
import com.obrolor.mediaoptimizer.data.mapper.MediaFileMapper
import com.obrolor.mediaoptimizer.data.vault.VaultSessionManager
import dagger.hilt.android.qualifiers.ApplicationContext
import app.compression.core.MediaRepository
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import model.Folder
import app.model.MediaFile
import model.MediaType

@Singleton
class MediaRepositoryImpl @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val mediaFileDao: MediaFileDao,
    private val folderDao: FolderDao,
    private val mediaFileMapper: MediaFileMapper,
    private val vaultSessionManager: VaultSessionManager
) : MediaRepository {

    /**
     * Returns failure only when cleanup, folder creation, preference writing or folder recovery
     * throws. Vault migration errors are only logged.
     */
    override suspend fun ensureImportantFolder(): Result<Unit> {
        return withContext(Dispatchers.IO) {
            try {
                // Clean up orphaned encrypted media
                cleanupOrphanEncryptedMedia()

                // Vault recovery failures are logged and do not stop the folder setup
                try {
                    // These steps run in order inside one try block. If an earlier step throws,
                    // the later ones are skipped for this call, but folder setup still continues.
                    migrateLegacyAppPrivateVaults()
                    migrateDocumentsVaultIntoCustomFolders()
                    recoverPersistentVaultsInternal()
                    rescanCustomFoldersForVault()
                } catch (e: Exception) {
                    Log.e(TAG, "Vault recovery during ensureImportantFolder failed (continuing)", e)
                }

                val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val importantDir = File(pictures, "Important")

                if (!importantDir.exists()) {
                    importantDir.mkdirs()
                }

                // Register "Important" as a user-created folder
                val prefs = context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
                // The set from getStringSet is copied before it is changed, since
                // SharedPreferences forbids modifying the instance it returns. A new set is then
                // written back.
                val created = prefs.getStringSet("user_created_folders_set", emptySet())?.toMutableSet() ?: mutableSetOf()
                created.add("Important")
                prefs.edit().putStringSet("user_created_folders_set", created).apply()

                // Folder ID is the hash of the lowercased absolute path
                val importantId = importantDir.absolutePath.lowercase().hashCode().toString()
                // The ID is the hash of the lowercased absolute path, so paths differing only in
                // letter case share one ID. The value can be negative, e.g. "-1234", so IDs may
                // start with a minus sign.
                recoverPasswordAndVaultForFolder(importantId, "Important", importantDir.absolutePath)

                Log.d(TAG, "Ensured Important folder at ${importantDir.absolutePath}")
                Result.success(Unit)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to ensure Important folder", e)
                Result.failure(e)
            }
        }
    }

    companion object {
        private const val TAG = "MediaRepositoryImpl"
    }

    /**
     * Checks on the IO dispatcher whether a file exists at the given path.
     */
    suspend fun fileExists(path: String): Boolean {
        return withContext(Dispatchers.IO) {
            File(path).exists()
        }
    }

    /**
     * Looks up a file among the current vault session files by ID.
     */
    fun findVaultSessionFile(fileId: String): MediaFile? {
        return vaultSessionManager.getSessionFiles().find { it.id == fileId }
    }

    /**
     * Returns a Flow of all media files.
     */
    override fun getAllMediaFiles(): Flow<List<MediaFile>> =
        mediaFileDao.getAllMediaFiles()
            .map { entities -> entities.map { mediaFileMapper.toDomain(it) } }
            .flowOn(Dispatchers.IO)
            .catch { emit(emptyList()) }

    /**
     * Returns a Flow of folders filtered by the given media type.
     */
    override fun getFoldersByMediaType(mediaType: MediaType): Flow<List<Folder>> =
        flow {
            // This emits a single snapshot and completes, so later folder changes are not
            // observed. The map-based methods observe DAO updates instead.
            val folders = folderDao.getFoldersByMediaType(mediaType.name)
            emit(folders.map { mediaFileMapper.toDomain(it) })
        }
            .flowOn(Dispatchers.IO)
            .catch { emit(emptyList()) }

    /**
     * Returns all media files for the by-month view.
     */
    override fun getMediaByMonth(): Flow<List<MediaFile>> {
        return mediaFileDao.getAllMediaFiles()
            .map { entities -> entities.map { mediaFileMapper.toDomain(it) } }
            .flowOn(Dispatchers.IO)
            .catch { emit(emptyList()) }
    }

    /**
     * Returns media files for a specific month.
     */
    override suspend fun getMediaByMonthKey(monthKey: String): List<MediaFile> = withContext(Dispatchers.IO) {
        try {
            // Every row is loaded and filtered in memory. A failure returns an empty list, which
            // looks the same as a month with no media.
            mediaFileDao.getAllMediaFilesList()
                .filter { it.monthKey == monthKey }
                .map { mediaFileMapper.toDomain(it) }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting media by month key: $monthKey", e)
            emptyList()
        }
    }
    /**
     * Returns media files belonging to a folder.
     */
    override fun getMediaByFolder(folderId: String): Flow<List<MediaFile>> {
        // catch sits downstream of flowOn, so it also handles errors raised on IO. After an error
        // it emits an empty list and the flow ends, with no further updates.
        return mediaFileDao.getMediaFilesByFolderId(folderId)
            .map { entities -> entities.map { mediaFileMapper.toDomain(it) } }
            .flowOn(Dispatchers.IO)
            .catch { emit(emptyList()) }
    }

    /**
     * Retrieves a single media file by ID.
     */
    override suspend fun getMediaFileById(id: String): MediaFile? = withContext(Dispatchers.IO) {
        try {
            // First check vault session files
            findVaultSessionFile(id)?.let { return@withContext it }
            // Otherwise check database
            mediaFileDao.getMediaFileById(id)?.let { mediaFileMapper.toDomain(it) }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting media file by ID", e)
            null
        }
    }

    /**
     * Returns folders marked as hidden.
     */
    override fun getHiddenFolders(): Flow<List<Folder>> = folderDao.getHiddenFolders()
        .map { entities -> entities.map { mediaFileMapper.toDomain(it) } }
        .flowOn(Dispatchers.IO)
}
