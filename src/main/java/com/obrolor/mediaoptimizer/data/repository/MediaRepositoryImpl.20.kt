package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao
import com.obrolor.mediaoptimizer.data.mapper.MediaFileMapper
import app.compression.core.MediaRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.DeletePermissionRequest
import model.FolderDeleted
import app.model.MediaFile

@Singleton
class MediaRepositoryImpl
@Inject
constructor(
        private val mediaFileDao: MediaFileDao,
        private val folderDao: FolderDao,
        private val encryptedMediaDao: EncryptedMediaDao,
        private val mediaFileMapper: MediaFileMapper
) : MediaRepository {

    // ============ CUSTOM FOLDER OPERATIONS ============

    override suspend fun deleteCustomFolder(folderId: String, password: String?): Result<Any> =
            withContext(Dispatchers.IO) {
                try {
                    // The resolved folder may have no database row; that case is handled below
                    // before the password check.
                    val folder = resolveFolderForDelete(folderId)
                    if (folder == null) {
                        return@withContext Result.failure(IllegalStateException("Folder not found"))
                    }

                    // A password is only required for protected folders or folders holding encrypted media
                    val hasEncrypted = encryptedMediaDao.countByFolderId(folderId) > 0
                    // A password is demanded even when the folder itself has none, as long as any
                    // encrypted media is stored under this folderId.
                    if (folder.password != null || hasEncrypted) {
                        if (password.isNullOrBlank()) {
                            return@withContext Result.failure(
                                    IllegalArgumentException("Password cannot be empty")
                            )
                        }
                        // The missing folder row is inserted first so the password check that
                        // follows runs against a stored row for folderId.
                        val dbFolder = folderDao.getFolderById(folderId)
                        if (dbFolder == null) {
                            folderDao.insertFolder(folder)
                        }
                        verifyAndRestorePasswordHash(folderId, password)
                    }

                    // Load the folder's media files and delete them
                    val mediaFilesEntity = mediaFileDao.getMediaFilesByFolderIdList(folderId)
                    val mediaFiles = mediaFilesEntity.map { mediaFileMapper.toDomain(it) }

                    if (mediaFiles.isNotEmpty()) {
                        // A non-null intent returns early. Files, vault data and the folder shell
                        // all stay untouched, and the result carries the intent with the full file
                        // list.
                        val pendingIntent = requestDeletePermission(mediaFiles)
                        if (pendingIntent != null) {
                            return@withContext Result.success(
                                    DeletePermissionRequest(
                                            pendingIntent,
                                            mediaFiles
                                    )
                            )
                        }

                            val deleteResult = deleteMediaFiles(mediaFiles)
                        // A failed file delete stops here, so the vault data and folder shell are
                        // kept.
                        if (deleteResult.isFailure) {
                                return@withContext Result.failure(
                                    deleteResult.exceptionOrNull()
                                        ?: IllegalStateException("Failed to delete folder files")
                                )
                        }
                    }

                    // Remove the vault data and the folder shell.
                    wipeVaultAndFolderShell(folder)

                    // Reached only after the files are marked deleted or the folder had none.
                    Result.success(FolderDeleted)
                } catch (e: Exception) {
                    Log.e(
                            "MediaRepositoryImpl",
                            "deleteCustomFolder failed for $folderId",
                            e
                    )
                    Result.failure(e)
                }
            }

    override suspend fun deleteMediaFiles(files: List<MediaFile>): Result<Any> =
        withContext(Dispatchers.IO) {
            try {
                // An empty list succeeds without touching the DAO.
                if (files.isEmpty()) return@withContext Result.success(Unit)

                val numericFileIds = files.mapNotNull { file ->
                    val id = file.id.toLongOrNull()
                    if (id == null) {
                        Log.e("MediaRepositoryImpl", "deleteMediaFiles: file id is not numeric: ${file.id}")
                    }
                    id
                }
                // One bad id fails the whole batch before any row is marked. For example, ids "4",
                // "x", "9" give 2 parsed against 3 files.
                if (numericFileIds.size != files.size) {
                    return@withContext Result.failure(IllegalArgumentException("Invalid file id in media files"))
                }

                val updatedRows = mediaFileDao.markMediaFilesDeleted(numericFileIds)
                // A row count that differs from the id count is a failure. Rows already marked are
                // not reverted here.
                if (updatedRows != numericFileIds.size) {
                    return@withContext Result.failure(
                        IllegalStateException(
                            "Delete state update mismatch: requested=${numericFileIds.size}, updated=$updatedRows"
                        )
                    )
                }

                Result.success(Unit)
            } catch (e: Exception) {
                Log.e("MediaRepositoryImpl", "deleteMediaFiles failed", e)
                Result.failure(e)
            }
        }

    suspend fun encryptAdditionalMedia(
            folderId: String,
            mediaFiles: List<MediaFile>,
            password: String
    ): Result<Any> =
            withContext(Dispatchers.IO) {
                try {
                    // Blank input is rejected before any password lookup. Success only means the
                    // password check passed.
                    if (password.isBlank()) {
                        return@withContext Result.failure(
                                IllegalArgumentException("Password cannot be empty")
                        )
                    }

                    verifyAndRestorePasswordHash(folderId, password)
                    Result.success(Unit)
                } catch (e: Exception) {
                    Log.e(
                            "MediaRepositoryImpl",
                            "encryptAdditionalMedia failed for $folderId",
                            e
                    )
                    Result.failure(e)
                }
            }

    override suspend fun encryptFolderMedia(folderId: String, password: String): Result<Any> =
            withContext(Dispatchers.IO) {
                try {
                    // Blank input is rejected before any password lookup. Success only means the
                    // password check passed.
                    if (password.isBlank()) {
                        return@withContext Result.failure(
                                IllegalArgumentException("Password cannot be empty")
                        )
                    }

                    verifyAndRestorePasswordHash(folderId, password)
                    Result.success(Unit)
                } catch (e: Exception) {
                    Log.e("MediaRepositoryImpl", "encryptFolderMedia failed for $folderId", e)
                    Result.failure(e)
                }
            }

}
