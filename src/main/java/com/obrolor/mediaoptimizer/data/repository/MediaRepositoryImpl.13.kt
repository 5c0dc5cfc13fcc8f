package com.obrolor.mediaoptimizer.data.repository

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.entity.EncryptedMediaEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore
import com.obrolor.mediaoptimizer.data.vault.VaultMetaCodec
import dagger.hilt.android.qualifiers.ApplicationContext
import app.compression.core.MediaRepository
import java.io.File
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import app.media.FileUtils

@Singleton
class MediaRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val folderDao: FolderDao,
    private val encryptedMediaDao: EncryptedMediaDao,
    private val persistentVaultStore: PersistentVaultStore
) : MediaRepository {

    companion object {
        private const val TAG = "MediaRepositoryImpl"
        private const val USER_CREATED_FOLDERS_PREFS = "user_created_folders_prefs"
        private const val USER_CREATED_FOLDERS_KEY = "user_created_folders_set"
    }

    // Rebuilds folder and encrypted media records from the vault folders found in public
    // storage and writes the vault metadata back. Returns the number of recovered folders.
    private suspend fun recoverPersistentVaultsInternal(): Int {
        return try {
            // Returns before any database or preference change when the vault root cannot be read.
            if (!persistentVaultStore.canAccessVaultRoot()) {
                Log.d(TAG, "Public vault not accessible — recovery deferred")
                return 0
            }

            val sharedPictures = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            )
            val discovered = persistentVaultStore.discoverVaultFolders()
            var recovered = 0
            discovered.forEach { persisted ->
                if (persisted.cipherFiles.isEmpty()) return@forEach
                try {
                    val identity = VaultMetaCodec.resolveRecoveryIdentity(
                        persisted.folderName,
                        persisted.meta,
                        sharedPictures
                    )
                    val dir = java.io.File(identity.picturesPath)
                    if (!dir.exists()) dir.mkdirs()
                    // Mark the recovered folder as user-created
                    val prefs = context.getSharedPreferences(USER_CREATED_FOLDERS_PREFS, Context.MODE_PRIVATE)
                    // The set is copied because the instance returned by SharedPreferences must
                    // not be modified.
                    val set = prefs.getStringSet(USER_CREATED_FOLDERS_KEY, emptySet())?.toMutableSet() ?: mutableSetOf()
                    set.add(identity.folderName)
                    prefs.edit().putStringSet(USER_CREATED_FOLDERS_KEY, set).apply()
                    val resolvedTreeUri = FileUtils.findLinkedFolderByPath(
                        context, identity.picturesPath
                    )?.treeUri?.let { Uri.parse(it) }

                    val scanned = scanFolderForAppVaultInternal(
                        identity.folderId,
                        identity.picturesPath,
                        resolvedTreeUri,
                        identity.folderName
                    )

                    // A positive scan result means the scan already rebuilt the records, so the
                    // folder only needs counting.
                    if (scanned <= 0) {
                        val existing = folderDao.getFolderById(identity.folderId)
                        val fileList = persisted.cipherFiles
                        val baseFolder = existing ?: FolderEntity(
                            id = identity.folderId,
                            name = identity.folderName,
                            sourcePath = identity.picturesPath,
                            mediaCount = fileList.size,
                            totalSize = fileList.sumOf { it.size },
                            thumbnailMediaId = "unknown",
                            isUserCreatedPlaceholder = false,
                            password = null
                        )
                        // Even for an existing row, name, path and counts are overwritten from
                        // disk, while id, thumbnail and password are preserved.
                        val folderEntity = baseFolder.copy(
                            name = identity.folderName,
                            sourcePath = identity.picturesPath,
                            mediaCount = fileList.size,
                            totalSize = fileList.sumOf { it.size },
                            password = existing?.password
                        )
                        folderDao.insertFolder(folderEntity)
                        val existingMedia = encryptedMediaDao.getByFolderId(identity.folderId)
                        val byPath = existingMedia.associateBy { it.encryptedPath }
                        // With duplicate file names, associateBy keeps the last row for each name.
                        val byName = existingMedia.associateBy { File(it.encryptedPath).name }
                        val rebuilt = fileList.map { cipher ->
                            val prev = byPath[cipher.absolutePath] ?: byName[cipher.fileName]
                            if (prev != null) {
                                prev.copy(
                                    folderId = identity.folderId,
                                    encryptedPath = cipher.absolutePath,
                                    size = cipher.size.takeIf { it > 0L } ?: prev.size,
                                    dateEncrypted = cipher.lastModified.takeIf { it > 0L } ?: prev.dateEncrypted
                                )
                            } else {
                                // Only the ".dato" suffix marks a video; every other name is
                                // recorded as a JPEG image.
                                val isVideo = cipher.fileName.endsWith(".dato", ignoreCase = true)
                                EncryptedMediaEntity(
                                    id = UUID.randomUUID().toString(),
                                    folderId = identity.folderId,
                                    encryptedPath = cipher.absolutePath,
                                    originalFilename = cipher.fileName.substringBeforeLast('.', cipher.fileName),
                                    originalExtension = if (isVideo) "mp4" else "jpg",
                                    mimeType = if (isVideo) "video/mp4" else "image/jpeg",
                                    mediaType = if (isVideo) "video" else "image",
                                    size = cipher.size,
                                    dateEncrypted = cipher.lastModified.takeIf { it > 0L }
                                        ?: System.currentTimeMillis()
                                )
                            }
                        }
                        // Delete-then-insert replaces every row of the folder with the rebuilt
                        // list, so rows whose cipher file no longer exists are dropped, while
                        // matched rows keep their ids.
                        encryptedMediaDao.deleteByFolderId(identity.folderId)
                        encryptedMediaDao.insertAll(rebuilt)
                        // Re-read so the metadata written reflects what the DAO actually stored.
                        writeVaultMeta(folderDao.getFolderById(identity.folderId) ?: folderEntity)
                        recovered++
                        Log.d(
                            TAG,
                            "Recovered vault folder ${identity.folderName} with ${rebuilt.size} file(s)"
                        )
                    } else {
                        recovered++
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Failed recovering vault folder ${persisted.folderName}", e)
                }
            }
            recovered
        } catch (e: Exception) {
            Log.e(TAG, "recoverPersistentVaultsInternal aborted", e)
            0
        }
    }
}
