package com.obrolor.mediaoptimizer.data.repository

import app.model.CopyResult
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.CompletableDeferred
import android.media.MediaScannerConnection
import app.model.PermissionOutcome
import app.model.AwaitingDeletePermission
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile
import app.compression.core.MediaRepository
import app.media.FileUtils
import app.media.LinkedFolder
import app.model.MediaFile
import app.model.MediaFolder
import com.obrolor.mediaoptimizer.data.local.cache.CachedMediaData
import com.obrolor.mediaoptimizer.data.local.cache.CachedMediaFile
import com.obrolor.mediaoptimizer.data.local.cache.MediaCacheManager
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao
import com.obrolor.mediaoptimizer.data.local.database.entity.EncryptedMediaEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.MediaFileEntity
import com.obrolor.mediaoptimizer.data.mapper.MediaFileMapper
import com.obrolor.mediaoptimizer.data.vault.InFolderVaultIo
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore
import com.obrolor.mediaoptimizer.data.vault.VaultMeta
import com.obrolor.mediaoptimizer.data.vault.VaultMetaCodec
import com.obrolor.mediaoptimizer.data.vault.VaultSessionManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import app.model.DeleteOutcome
import app.model.MediaType

/**
 * Singleton, so the pending-grant and pending add-on fields below are shared by every caller of
 * the repository. Most helpers are internal rather than private because
 * MediaRepositoryImplDecryptFolderMedia2, HiddenFoldersFlow and emitFoldersByMediaType are handed
 * this instance.
 */
@Singleton
class MediaRepositoryImpl @Inject constructor(
    @ApplicationContext internal val context: Context,
    internal val mediaFileDao: MediaFileDao,
    internal val folderDao: FolderDao,
    internal val encryptedMediaDao: EncryptedMediaDao,
    internal val mediaFileMapper: MediaFileMapper,
    internal val cacheManager: MediaCacheManager,
    internal val vaultSessionManager: VaultSessionManager,
    internal val persistentVaultStore: PersistentVaultStore
) : MediaRepository {
    /**
     * Taken once from the application context; nearly all MediaStore queries, inserts, deletes and
     * streams in this class go through this resolver.
     */
    internal val contentResolver: ContentResolver = context.contentResolver
    internal val backgroundScope = kotlinx.coroutines.CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Folder id and plaintext password of an encrypt or unlock that stopped for lack of folder
     * access. encryptFolderMedia, encryptAdditionalMedia, verifyAndRestorePasswordHash and the
     * session rebuild set it. onVaultFolderAccessGranted reads it to link the granted tree to that
     * folder, and only consumePendingVaultGrantEncrypt clears it. It is volatile, so a value
     * written on an IO thread is visible to the thread that reads it.
     */
    @Volatile
    internal var pendingVaultGrantEncrypt: Pair<String, String>? = null

    /**
     * Names the operation the parked pair belongs to, "encrypt" or "unlock". It is always written
     * together with pendingVaultGrantEncrypt, and consumePendingVaultGrantAction resets it to
     * "encrypt".
     */
    internal var pendingVaultGrantAction: String? = null
    
    // Check if files still exist and remove non-existent ones (background operation)
    internal suspend fun checkAndRemoveNonExistentFiles(existingFiles: List<MediaFile>) {
        try {
            Log.d(TAG, "Starting background file existence check for ${existingFiles.size} files")
            val filesToRemove = mutableListOf<String>()
            
            // Process files in chunks
            existingFiles.chunked(50).forEachIndexed { index, chunk ->
                chunk.forEach { file ->
                    val fileExists = java.io.File(file.path).exists()
                    if (!fileExists) {
                        filesToRemove.add(file.id)
                        Log.d(TAG, "File no longer exists: ${file.path}")
                    }
                }
                
                // Small delay between chunks
                if (index < existingFiles.size / 50) {
                    // The pause runs only while index is below size/50. For 120 files the chunks
                    // are 0, 1 and 2 and size/50 is 2, so the pause follows chunks 0 and 1 but not
                    // the last one.
                    kotlinx.coroutines.delay(10)
                }
            }
            
            if (filesToRemove.isNotEmpty()) {
                Log.d(TAG, "Removing ${filesToRemove.size} non-existent files from database")
                filesToRemove.forEach { id ->
                    mediaFileDao.deleteMediaFile(id)
                }
            }
            Log.d(TAG, "Background file existence check completed")
        } catch (e: Exception) {
            Log.e(TAG, "Error during background file existence check", e)
        }
    }

    /**
     * Orphan cleanup:
     * - Recover password and vault state for each user-created folder.
     * - Warn (log-only) if a vault folder has inventory but no password
     *   hash on record. The inventory is not cleared.
     */
    internal suspend fun cleanupOrphanEncryptedMedia() {
        try {
            // Both phases resolve user-created folder names against the public Pictures directory,
            // so a stored name always maps to Pictures/<name> here, whatever path the folder row
            // itself holds.
            val baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

            // Phase A: recover password and vault state per folder.
            val namedFolders = context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
                .getStringSet("user_created_folders_set", emptySet()) ?: emptySet()
            // Folder ids are the absolute path, lowercased, with String.hashCode written as a
            // decimal string, so Pictures/Trip becomes the hash of ".../pictures/trip" and may be
            // negative. rescanCustomFoldersForVault, ensureImportantFolder, resolveFolderForDelete
            // and updateFolderLock derive ids the same way, so changing the formula here would
            // stop these ids from matching stored rows.
            namedFolders.forEach { name ->
                val folderPath = java.io.File(baseDir, name).absolutePath
                val folderId = folderPath.lowercase().hashCode().toString()
                recoverPasswordAndVaultForFolder(folderId, name, folderPath)
            }

            // Phase B: warn if vault inventory exists but no password — surfacing only.
            val currentFolders = context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
                .getStringSet("user_created_folders_set", emptySet()) ?: emptySet()
            val seenFolderIds = currentFolders.map {
                java.io.File(baseDir, it).absolutePath.lowercase().hashCode().toString()
            }.toSet()
            seenFolderIds.forEach { folderId ->
                val folder = folderDao.getFolderById(folderId)
                val inventoryCount = encryptedMediaDao.countByFolderId(folderId)
                // Fires when inventory rows exist but the folder row is absent or has a null
                // password. Nothing is deleted, because verifyAndRestorePasswordHash can later
                // prove the password by decrypting one of these files and store a fresh hash.
                if (inventoryCount > 0 && folder?.password == null) {
                    Log.w(
                        TAG,
                        "Vault inventory present without password hash for $folderId " +
                                "($inventoryCount files); unlock with the original password will restore the lock"
                    )
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "cleanupOrphanEncryptedMedia failed", e)
        }
    }

    /**
     * Add-on encrypt waiting for the user to approve deleting the originals.
     * storePendingAddonEncrypt writes it, completeAddonEncryptAfterDeleteConsent finishes it and
     * rollbackPendingAddonEncrypt undoes it, and both of those clear it. Only one can wait at a
     * time.
     */
    @Volatile
    internal var pendingAddonEncrypt: PendingAddonEncrypt? = null

    /**
     * Drops a folder's vault state but keeps the folder. Inventory rows and the session go first,
     * then the folder row is recounted with its password removed. Cipher files on disk are not
     * touched, and any exception is logged and swallowed.
     */
    internal suspend fun clearBrokenVaultState(folderId: String) {
        try {
            val folder = folderDao.getFolderById(folderId)
            encryptedMediaDao.deleteByFolderId(folderId)
            vaultSessionManager.clear(folderId)
            // The inventory and session are already gone at this point, so even a folder with no
            // row loses its vault state; only the recount below needs the row.
            if (folder == null) return
            // Counts come from plaintext rows only, because the encrypted rows were deleted above.
            // For example, 2 plaintext rows of 3 and 5 bytes give fileCount 2 and totalSize 8.
            val items = mediaFileDao.getMediaFilesByFolderIdList(folderId)
            // Recount the folder and drop its vault state; the folder itself stays.
            folderDao.updateFolder(
                folder.copy(
                    fileCount = items.size,
                    totalSize = items.sumOf { it.size },
                    password = null,
                ),
            )
            Log.d("MediaRepositoryImpl", "Cleared broken vault state for $folderId (${folder.name}); folder kept")
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "clearBrokenVaultState failed for $folderId", e)
        }
    }

    /**
     * Deletes a cipher by path, first from the folder and then from the persistent store. An
     * exception from the folder delete propagates to the caller, while one from the persistent
     * store is ignored.
     */
    internal fun deleteCipherAnywhere(path: String) {
        InFolderVaultIo.deleteCipherFile(path)
        try {
            persistentVaultStore.deleteCipherFile(path)
        } catch (_: Exception) {
        }
    }

    /**
     * Encrypts files into the folder's vault as one batch and returns what it wrote; it neither
     * inserts rows nor touches the originals. The folder row must exist. Any failure deletes every
     * cipher already written in this batch before rethrowing, so on disk the caller gets all of
     * the batch or none of it.
     */
    internal suspend fun encryptFilesToVault(
        folderId: String,
        files: List<MediaFile>,
        password: String,
    ): VaultEncryptBatch {
        val folder = folderDao.getFolderById(folderId)
            ?: throw IllegalStateException("Folder not found")
        // Null when the folder is not a linked SAF folder, in which case writeCipherIntoFolder
        // receives null for the tree URI.
        val safUri = FileUtils.findLinkedFolderByPath(context, folder.path)?.treeUri?.let { Uri.parse(it) }

        val encryptedEntities = mutableListOf<EncryptedMediaEntity>()
        val writtenCiphers = mutableListOf<File>()
        // Per-folder staging directory under cacheDir. Each cipher is built here first and then
        // copied into the folder, and the outer finally removes the whole directory whether the
        // batch succeeds or fails.
        val stagingDir = File(context.cacheDir, "vault_encrypt_tmp/$folderId").apply { mkdirs() }

        try {
            for (mediaFile in files) {
                // Loads the whole original into memory, trying the content URI before the path
                // (see readMediaBytes). A read failure reaches the outer catch and rolls back the
                // batch.
                val sourceBytes = readMediaBytes(mediaFile)
                val isVideo = mediaFile.isVideo()
                val originalName = mediaFile.name
                // The cipher's file name comes from FileUtils.buildTempName and depends only on
                // isVideo. The original name and MIME type travel inside the cipher through
                // encryptFile, which is how rebuildSessionCacheDecryptItems later recovers them.
                val encryptedName = FileUtils.buildTempName(isVideo)
                val tempEncrypted = File(stagingDir, encryptedName)
                try {
                    FileUtils.encryptFile(
                        plain = sourceBytes,
                        outFile = tempEncrypted,
                        password = password,
                        originalName = originalName,
                        mime = mediaFile.mimeType,
                    )
                    val finalPath = InFolderVaultIo.writeCipherIntoFolder(
                        context, folder.path, safUri, encryptedName, tempEncrypted,
                    )
                    // Recorded as soon as the cipher exists on disk, so the outer catch can delete
                    // it if a later file in the batch fails.
                    writtenCiphers.add(finalPath)
                    // Takes the extension after the last dot, or an empty string when there is no
                    // dot: "IMG_1.jpg" gives "jpg", "clip.final.mp4" gives "mp4" and "README"
                    // gives "".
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
                            size = finalPath.length().takeIf { it > 0 } ?: tempEncrypted.length(),
                            dateEncrypted = System.currentTimeMillis(),
                        ),
                    )
                } catch (e: Exception) {
                    // Failures are normalised so callers can tell access problems apart. A
                    // VaultAccessRequiredException passes through unchanged. Permission-like
                    // errors, after mapVaultIoException, become a new VaultAccessRequiredException
                    // that encryptFolderMedia and encryptAdditionalMedia turn into a pending
                    // grant. Anything else is rethrown as mapped.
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
                    // The staged temp file is removed for each item whether the write succeeded or
                    // not, so at most one staged file exists at a time.
                    tempEncrypted.delete()
                }
            }
            try {
                // Vault meta is written once, after every cipher is in place. A failure here is
                // only logged, so the batch still succeeds and the ciphers are kept.
                writeVaultMeta(folder)
            } catch (e: Exception) {
                Log.w("MediaRepositoryImpl", "writeVaultMeta failed after encrypt (ciphertext kept)", e)
            }
            // Entities are returned but not inserted. Callers insert them, handle the originals,
            // and pass these entities and cipherFiles to rollbackAddonCipherBatch if a later step
            // fails. sourceFiles is the input list, unchanged.
            return VaultEncryptBatch(
                entities = encryptedEntities,
                cipherFiles = writtenCiphers,
                sourceFiles = files,
            )
        } catch (e: Exception) {
            // Roll back ciphertext already written for this batch.
            writtenCiphers.forEach { deleteCipherAnywhere(it.absolutePath) }
            throw e
        } finally {
            stagingDir.deleteRecursively()
        }
    }

    /**
     * Brings the folder row in line after an encrypt: totals come from the encrypted rows, key is
     * stored as the password, and the vault meta is rewritten. key is the verifier hash that
     * encryptFolderMedia and completeEncryptAfterDeleteConsent pass in.
     */
    internal suspend fun finalizeEncryptedFolder(folderId: String, key: String) {
        val itemCount = encryptedMediaDao.countByFolderId(folderId)
        // sumSizeByFolderId returns null when the folder has no rows, and that is treated as 0.
        val totalSize = encryptedMediaDao.sumSizeByFolderId(folderId) ?: 0L
        val existing = folderDao.getFolderById(folderId)
        if (existing == null) {
            // With no folder row, updateFolderLock inserts a stub that carries key as its password
            // and isHidden false. The row is then read back so the counts and vault meta can be
            // written on it. If the stub insert fails, the method only logs.
            updateFolderLock(folderId, key, false)
            folderDao.getFolderById(folderId)?.let { f ->
                folderDao.updateFolder(f.copy(fileCount = itemCount, totalSize = totalSize))
                writeVaultMeta(f.copy(fileCount = itemCount, totalSize = totalSize))
            }
        } else {
            // For an existing row, the caller's hash replaces any stored password, and fileCount
            // and totalSize now count only encrypted rows. For example, 4 rows summing 900 bytes
            // give fileCount 4 and totalSize 900.
            val meta = existing.copy(fileCount = itemCount, totalSize = totalSize, password = key)
            folderDao.updateFolder(meta)
            // The vault meta keeps the folder's previous lock flag.
            writeVaultMeta(existing.copy(fileCount = itemCount, totalSize = totalSize, password = key))
        }
        android.util.Log.d("MediaRepositoryImpl", "Finalized encrypted folder $folderId with $itemCount items")
    }

    /**
     * Finds the MediaStore content URI for a file by exact match on the DATA column, checking
     * images before videos. Returns null when neither collection has the file or both queries
     * fail.
     */
    internal fun findMediaStoreUri(file: File): android.net.Uri? {
        val projection = arrayOf(MediaStore.MediaColumns._ID)
        val selection = "${MediaStore.MediaColumns.DATA}=?"
        val selectionArgs = arrayOf(file.absolutePath)

        try {
            // Check Images
            contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
                    // Returning from inside use closes the cursor before the URI is handed back.
                    return android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("MediaRepositoryImpl", "Error finding image MediaStore URI for ${file.name}", e)
        }
        // Reached when the image lookup found nothing or threw. An image-query error is logged,
        // and the video collection is still tried.
        return try {
            // Check Videos
            contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
                    return android.content.ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
                }
            }
            null
        } catch (e: Exception) {
            android.util.Log.e("MediaRepositoryImpl", "Error finding video MediaStore URI for ${file.name}", e)
            null
        }
    }

    /**
     * Returns the folder id of the file's parent directory: separators turned into '/', trailing
     * slashes trimmed, lowercased, and String.hashCode written as text. For example,
     * "/storage/emulated/0/DCIM/Camera/a.jpg" hashes "/storage/emulated/0/dcim/camera". A blank
     * path, or one without a parent, gives "", which callers treat as no folder.
     */
    internal fun folderIdForFilePath(path: String?): String {
        if (path.isNullOrBlank()) return ""
        val parent = File(path).parent ?: return ""
        val normalized = parent.replace('\\', '/').trimEnd('/')
        return normalized.lowercase().hashCode().toString()
    }

    /**
     * Repairs inventory paths after ciphers have moved, then rescans the folder. Returns 0 when
     * the folder has no row.
     */
    internal suspend fun healVaultInventoryPaths(folderId: String): Int {
        val folderEntity = folderDao.getFolderById(folderId) ?: return 0
        var healed = 0
        val remapped = buildList<EncryptedMediaEntity> {
            for (item in encryptedMediaDao.getByFolderId(folderId)) {
                val encrypted = File(item.encryptedPath)
                val relocated = File(folderEntity.path, encrypted.name)
                // A row is remapped only when its stored file is gone and a file with the same
                // name sits directly in the folder's path. For example, a row pointing at
                // /old/Vault/x.dat moves to <folder>/x.dat if that file exists.
                if ((!encrypted.exists() || !encrypted.isFile) && relocated.exists() && relocated.isFile) {
                    add(item.copy(encryptedPath = relocated.absolutePath))
                    healed++
                }
            }
        }
        if (remapped.isNotEmpty()) {
            // Remapped rows are written back with insertAll under their original ids before the
            // scan below reads the inventory by file name.
            encryptedMediaDao.insertAll(remapped)
            android.util.Log.d("MediaRepositoryImpl", "Remapped $healed vault path(s) into ${folderEntity.path}")
        }
        // The tree URI lookup tries the folder's path first and its id second, so a linked folder
        // whose stored path differs still supplies its SAF access.
        var linked = FileUtils.findLinkedFolderByPath(context, folderEntity.path)
            ?: FileUtils.findLinkedFolderById(context, folderId)
        val treeUri = linked?.treeUri?.let { Uri.parse(it) }
        // The result is the scan's count of cipher files present, and the scan also rewrites every
        // row of the folder; it is not the number of rows healed. Only when the scan throws does
        // the method return how many rows were remapped.
        return try {
            scanFolderForAppVaultInternal(folderId, folderEntity.path, treeUri, folderEntity.name)
        } catch (e: Exception) {
            android.util.Log.w("MediaRepositoryImpl", "healVaultInventoryPaths scan failed for $folderId", e)
            remapped.size
        }
    }

    /**
     * Indexes a linked folder's media into the media table in three passes: MediaStore images,
     * MediaStore videos, then files on disk that have no row yet for their path. Only direct
     * children of the folder are taken, and all of them go under the given folderId.
     */
    internal suspend fun indexMediaForLinkedFolder(folderId: String, folderPath: String) {
        val normalizedPath = folderPath.trimEnd('/', '\\')
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DURATION
        )

        // Match any path below the folder, then keep only files whose parent is the folder itself.
        val selection = "(${MediaStore.MediaColumns.DATA} LIKE ? OR ${MediaStore.MediaColumns.DATA} LIKE ?)"
        // Two patterns cover both separators. For example, "/storage/emulated/0/Pictures/Trip/" is
        // trimmed to ".../Trip" and matched as ".../Trip/%" or ".../Trip\%". A file in
        // .../Trip/sub/ matches as well and is dropped by the parent check below.
        val selectionArgs = arrayOf("$normalizedPath/%", "$normalizedPath\\%")

        // Scan Images
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
            val mimeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
            val dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
            val dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
            // WIDTH and HEIGHT are read with getColumnIndex, so a column index of -1 means the
            // column is absent and yields null. A stored value of 0 or less also becomes null.
            val widthColumn = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)
            val heightColumn = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)

            while (cursor.moveToNext()) {
                // Rows without a DATA path cannot be placed in a folder and are skipped.
                val data = cursor.getString(dataColumn) ?: continue
                val actualParent = java.io.File(data).parentFile ?: continue
                // Keeps only direct children: the file's parent must equal the folder path
                // ignoring case, so /Pictures/trip and /Pictures/Trip count as the same folder.
                if (!actualParent.absolutePath.equals(normalizedPath, ignoreCase = true)) continue
                
                // The MediaStore _ID becomes the row id, the same id form that
                // queryMediaStoreIncremental produces, so a later sync writes the same item under
                // the same id.
                val id = cursor.getLong(idColumn).toString()
                val mime = cursor.getString(mimeColumn) ?: "image/*"
                // MediaStore DATE_ADDED and DATE_MODIFIED are in seconds. Multiplying by 1000
                // gives the milliseconds expected by dateAdded, dateModified and formatYearMonth.
                val added = cursor.getLong(dateAddedColumn) * 1000L
                val modified = cursor.getLong(dateModifiedColumn) * 1000L
                // The content URI is stored in thumbnailPath, and readMediaBytes and
                // requestDeletePermission read originals and build delete requests from that
                // field.
                val contentUriActual = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn))

                val workerMedia = MediaFile(
                    id = id,
                    path = data,
                    name = cursor.getString(nameColumn) ?: java.io.File(data).name,
                    size = cursor.getLong(sizeColumn),
                    mimeType = mime,
                    dateAdded = added,
                    dateModified = modified,
                    width = if (widthColumn >= 0) cursor.getInt(widthColumn).takeIf { it > 0 } else null,
                    height = if (heightColumn >= 0) cursor.getInt(heightColumn).takeIf { it > 0 } else null,
                    duration = null,
                    folderId = folderId,
                    monthKey = formatYearMonth(added),
                    thumbnailPath = contentUriActual.toString(),
                    false
                )
                // upsertMediaFile logs its own failures and returns a Result that is not inspected
                // here, so one bad row does not stop the scan.
                upsertMediaFile(workerMedia)
            }
        }

        // Scan Videos
        contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
            val mimeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
            val dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
            val dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
            val widthColumn = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)
            val heightColumn = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)
            // Only the video pass reads DURATION; image rows get a null duration.
            val durationColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)

            while (cursor.moveToNext()) {
                val data = cursor.getString(dataColumn) ?: continue
                val actualParent = java.io.File(data).parentFile ?: continue
                if (!actualParent.absolutePath.equals(normalizedPath, ignoreCase = true)) continue

                val id = cursor.getLong(idColumn).toString()
                val mime = cursor.getString(mimeColumn) ?: "video/*"
                val added = cursor.getLong(dateAddedColumn) * 1000L
                val modified = cursor.getLong(dateModifiedColumn) * 1000L
                val contentUriActual = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn))

                val workerMedia = MediaFile(
                    id = id,
                    path = data,
                    name = cursor.getString(nameColumn) ?: java.io.File(data).name,
                    size = cursor.getLong(sizeColumn),
                    mimeType = mime,
                    dateAdded = added,
                    dateModified = modified,
                    width = if (widthColumn >= 0) cursor.getInt(widthColumn).takeIf { it > 0 } else null,
                    height = if (heightColumn >= 0) cursor.getInt(heightColumn).takeIf { it > 0 } else null,
                    duration = if (durationColumn >= 0) cursor.getLong(durationColumn) else null,
                    folderId = folderId,
                    monthKey = formatYearMonth(added),
                    thumbnailPath = contentUriActual.toString(),
                    false
                )
                upsertMediaFile(workerMedia)
            }
        }
        
        // Also index the files found directly in the folder on disk
        val physFolder = java.io.File(normalizedPath)
        // The third pass adds files straight from the directory listing when no row exists yet for
        // their absolute path.
        if (physFolder.isDirectory) {
            // An unreadable directory gives a null listing and returns from the method. This is
            // the last pass, so the MediaStore results above are already stored.
            val scannedFiles = physFolder.listFiles() ?: return
            // Extensions are matched against the lowercased name, so "IMG.JPG" counts as an image;
            // files with any other extension are ignored.
            val supportedImgExt = listOf(".jpg", ".jpeg", ".png", ".webp", ".heic")
            val supportedVidExt = listOf(".mp4", ".mkv", ".3gp", ".webm", ".mov")
            
            scannedFiles.forEach { f ->
                if (!f.isFile) return@forEach
                val fName = f.name
                val fLower = fName.lowercase()
                val isVideo = supportedVidExt.any { fLower.endsWith(it) }
                if (supportedImgExt.any { fLower.endsWith(it) } || isVideo) {
                    // Looks up rows by exact absolute path. Files already written by the
                    // MediaStore passes are found here when their DATA path equals the absolute
                    // path.
                    val existing = mediaFileDao.getMediaFileByPath(f.absolutePath)
                    if (existing == null) {
                        val modTime = f.lastModified()
                        // The MIME type is guessed by family only: every accepted video gets
                        // "video/mp4" and every image "image/jpeg", so a .png file is stored as
                        // image/jpeg.
                        val guessedMime = if (isVideo) "video/mp4" else "image/jpeg"
                        val workerMedia = MediaFile(
                            id = f.absolutePath.hashCode().toString(),
                            path = f.absolutePath,
                            name = fName,
                            size = f.length(),
                            mimeType = guessedMime,
                            dateAdded = modTime,
                            dateModified = modTime,
                            width = null,
                            height = null,
                            duration = if (isVideo) 0L else null,
                            folderId = folderId,
                            monthKey = formatYearMonth(modTime),
                            thumbnailPath = Uri.fromFile(f).toString(),
                            false
                        )
                        upsertMediaFile(workerMedia)
                    } else if (existing.folderId != folderId) {
                        // A row already known under another folder id is moved to this folder, and
                        // its other fields stay as stored.
                        val updated = existing.copy(folderId = folderId)
                        mediaFileDao.insertMediaFiles(listOf(updated))
                    }
                }
            }
        }
    }


    /**
     * Adds files copied into an encrypted folder straight into its vault, using the plaintext
     * password; the originals and their rows are not removed. Any failure is returned as
     * Result.failure after this batch's new rows and ciphers have been rolled back.
     */
    internal suspend fun ingestSourcesIntoEncryptedFolder(
        folderId: String,
        pendingFiles: List<MediaFile>,
        password: String
    ): Result<CopyResult> {
        return try {
            // Checks the password before any file is read. It may copy a hash from a same-named
            // folder or rebuild one from the ciphers. A wrong password throws SecurityException
            // and ends in Result.failure with nothing written.
            verifyAndRestorePasswordHash(folderId = folderId, password = password)
            // If encryption itself fails, encryptFilesToVault has already deleted the ciphers it
            // wrote, so only the later steps need the rollback below.
            val batch = encryptFilesToVault(
                folderId = folderId,
                files = pendingFiles,
                password = password
            )
            try {
                encryptedMediaDao.insertAll(batch.entities)
                updateEncryptedFolderStats(folderId)

                // The session is rebuilt when a password is cached for the folder or it is the
                // unlocked folder, so an open vault view picks up the new items. A failure during
                // the rebuild also rolls this batch back.
                if (
                    vaultSessionManager.getSessionPassword(folderId) != null ||
                    vaultSessionManager.unlockedFolderId == folderId
                ) {
                    rebuildSessionCache(folderId, password)
                }

                android.util.Log.d(
                    "MediaRepositoryImpl",
                    "Ingested ${pendingFiles.size} file(s) directly into vault for $folderId"
                )
                // copiedCount is the number of inputs.
                Result.success(CopyResult(copiedCount = pendingFiles.size))
            } catch (e: Exception) {
                // Remove the already written cipher files and rows before reporting the failure
                rollbackAddonCipherBatch(
                    ids = batch.entities.map { it.id },
                    files = batch.cipherFiles
                )
                throw e
            }
        } catch (e: Exception) {
            android.util.Log.e("MediaRepositoryImpl", "ingestSourcesIntoEncryptedFolder failed for $folderId", e)
            Result.failure(e)
        }
    }

    /**
     * Writes decrypted bytes back as visible media and reports where they went. Android 10 and
     * above go through MediaStore under RELATIVE_PATH privatePlaintextRoot; older versions write a
     * file into documentsTarget.
     */
    internal fun insertRestoredMedia(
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
                    // IS_PENDING = 1 keeps the new item hidden from other apps until the bytes are
                    // written and the flag is cleared below.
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
                    // "is_pending" is the column name behind MediaColumns.IS_PENDING, and setting
                    // it to 0 publishes the item.
                    put("is_pending", 0)
                }
                contentResolver.update(uri, publishValues, null, null)

                // On this branch the MediaStore id is the last segment of the inserted URI.
                val mediaStoreId = android.content.ContentUris.parseId(uri).toString()
                // Default path used when the DATA column is missing or blank; when MediaStore
                // reports a real path, that path replaces it.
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
                    contentUri = uri.toString()
                )
            } catch (e: Exception) {
                // Deleting the inserted row keeps a half-written, still-pending entry out of
                // MediaStore before the error is rethrown.
                contentResolver.delete(uri, null, null)
                throw e
            }
        } else {
            // Below Android 10 the bytes go straight to documentsTarget through java.io, after the
            // name has been made unique.
            documentsTarget.mkdirs()
            var target = java.io.File(documentsTarget, originalName)
            if (target.exists()) {
                val base = originalName.substringBeforeLast('.', originalName)
                val ext = originalName.substringAfterLast('.', "")
                var index = 1
                // Suffixes count up from 1 until a free name is found. With a.jpg and a_1.jpg
                // present the target is a_2.jpg, and a name without an extension such as "notes"
                // becomes "notes_1".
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
            val mediaStoreId = target.absolutePath.hashCode().toString()
            val mediaUri = Uri.fromFile(target).toString()
            RestoredMediaInfo(
                path = target.absolutePath,
                mediaStoreId = mediaStoreId,
                contentUri = mediaUri
            )
        }
    }

    /**
     * Decides whether a failure means the cipher file is gone, which lets unlock and verify skip
     * the row, or is a real error. Access and permission messages are excluded first, so a message
     * containing both "Grant folder access" and "missing" does not count as missing.
     */
    internal fun isMissingEncryptedFile(e: Exception, newEntityId: String): Boolean {
        if (e is PersistentVaultStore.VaultAccessRequiredException) return false
        val message = e.message.orEmpty()
        if (message.contains("Grant folder access", ignoreCase = true)) return false
        if (message.contains("Cannot read encrypted files", ignoreCase = true)) return false
        if (message.contains("Cannot write encrypted files", ignoreCase = true)) return false
        // A failure counts as missing in these cases: the message contains "Encrypted file
        // missing" (as thrown by materializeVaultCipher), or it contains the second argument,
        // which both callers pass as the row's encryptedPath. A FileNotFoundException also counts,
        // as does an IllegalStateException or IllegalArgumentException whose message mentions
        // "missing".
        return message.contains("Encrypted file missing", ignoreCase = true) ||
            message.contains(newEntityId) ||
            e is java.io.FileNotFoundException ||
            (e is IllegalStateException && message.contains("missing", ignoreCase = true)) ||
            (e is IllegalArgumentException && message.contains("missing", ignoreCase = true))
    }

    /**
     * Counts a media row as plaintext unless its path ends in .dat or .dato in any case, or lies
     * under the persistent vault root or the legacy app-private vault root.
     * encryptPlaintextAdditionsInFolder and encryptAdditionalMedia use it to keep ciphers out of
     * an encrypt batch.
     */
    internal fun isPlaintextMediaInFolder(mediaFile: MediaFile, folderPath: String): Boolean {
        if (mediaFile.path.endsWith(".dat", ignoreCase = true) || mediaFile.path.endsWith(".dato", ignoreCase = true)) {
            return false
        }
        if (mediaFile.path.startsWith(persistentVaultStore.vaultRootFile().absolutePath)) return false
        if (mediaFile.path.startsWith(persistentVaultStore.legacyAppPrivateVaultRoot().absolutePath)) return false
        return true
    }

    /**
     * Matches more cases than mapVaultIoException. Besides SecurityException and permission text,
     * it matches EACCES, VaultAccessRequiredException, and messages this class produces itself
     * ("Storage permission blocked", "Cannot write encrypted files into this folder"). An error
     * that was already mapped is therefore still recognised.
     */
    internal fun isStoragePermissionFailure(e: Throwable): Boolean {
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
     * Rewraps permission errors as an IOException whose message names the operation and whose
     * cause is the original. For example, operation "unlock" gives "Storage permission blocked
     * while trying to unlock files. …". Other exceptions are returned unchanged.
     */
    internal fun mapVaultIoException(e: Exception, operation: String): Exception {
        val message = e.message.orEmpty()
        if (
            e is SecurityException ||
            message.contains("EPERM", ignoreCase = true) ||
            message.contains("Operation not permitted", ignoreCase = true) ||
            message.contains("Permission denied", ignoreCase = true)
        ) {
            return java.io.IOException(
                "Storage permission blocked while trying to $operation files. " +
                    "Encrypted files stay in this folder — grant folder access and try again.",
                e
            )
        }
        return e
    }

    /**
     * Returns a readable local copy of a cipher. It tries the folder first, using the SAF tree
     * found by folderPath, then the persistent store, and both write into
     * cacheDir/vault_read_cache. At every call site in this class, fileName is the row's stored
     * encryptedPath.
     */
    internal fun materializeVaultCipher(fileName: String, folderPath: String? = null): File {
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
            // An access-required failure is not hidden by the fallback, so callers can still park
            // a grant and ask for folder access.
            throw e
        } catch (_: Exception) {
            try {
                persistentVaultStore.materializeCipherFile(
                    encryptedPath = fileName,
                    cacheDir = File(context.cacheDir, "vault_read_cache")
                )
            } catch (e: Exception) {
                // The message starts with "Encrypted file missing", which isMissingEncryptedFile
                // recognises, so unlock and verify skip or prune this row instead of failing.
                throw IllegalStateException("Encrypted file missing: $fileName", e)
            }
        }
    }

    // Moves vaults found in the public Documents vault into per-folder vaults under Pictures.
    internal suspend fun migrateDocumentsVaultIntoCustomFolders() {
        // Without access to the public vault root nothing is migrated. syncMediaFiles and
        // onVaultFolderAccessGranted call this method again later.
        if (!persistentVaultStore.canAccessVaultRoot()) {
            Log.d("MediaRepositoryImpl", "Skip Documents vault migrate \u2014 public vault not accessible yet")
            return
        }
        val picturesRoot =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val docFolders = persistentVaultStore.discoverVaultFolders()

        // Each Documents vault folder is handled in its own try, so one failing folder is logged
        // and the rest still migrate. Folders with no cipher files are skipped.
        docFolders.forEach { folder ->
            if (folder.cipherFiles.isEmpty()) return@forEach
            try {
                // resolveRecoveryIdentity supplies the Pictures path, the stable folder id and the
                // logical name, using the directory name and stored meta. Rows and the folder row
                // below are keyed by that id.
                val identity = VaultMetaCodec.resolveRecoveryIdentity(
                    directoryName = folder.folderName,
                    meta = folder.meta,
                    picturesRoot = picturesRoot
                )
                val picturesPath = identity.picturesPath
                val stableFolderId = identity.folderId
                val logicalFolderName = identity.folderName
                val picturesDir = File(picturesPath)
                picturesDir.mkdirs()

                val userCreatedFolder = context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
                // The set from getStringSet is copied before adding, because SharedPreferences
                // does not allow changes to the instance it returns.
                val existingFolders = userCreatedFolder.getStringSet("user_created_folders_set", emptySet())?.toMutableSet() ?: mutableSetOf()
                existingFolders.add(logicalFolderName)
                userCreatedFolder.edit().putStringSet("user_created_folders_set", existingFolders).apply()

                val linkedFolder = FileUtils.findLinkedFolderByPath(context, picturesPath)
                val treeUri: Uri? = linkedFolder?.treeUri?.let(Uri::parse)
                val tempDir = File(context.cacheDir, "vault_migrate_docs").apply { mkdirs() }

                val migratedRows = mutableListOf<EncryptedMediaEntity>()
                folder.cipherFiles.forEach { entry ->
                    val tempCiphertext = try {
                        // A cipher that cannot be materialised is skipped with a warning, and the
                        // others still move.
                        persistentVaultStore.materializeCipherFile(entry.absolutePath, tempDir)
                    } catch (e: Exception) {
                        Log.w("MediaRepositoryImpl", "Skip missing docs cipher ${entry.fileName}", e)
                        return@forEach
                    }
                    val destination = InFolderVaultIo.writeCipherIntoFolder(
                        context = context,
                        folderPath = picturesPath,
                        folderTreeUri = treeUri,
                        fileName = entry.fileName,
                        source = tempCiphertext,
                    )
                    // The temp copy is deleted unless writeCipherIntoFolder handed back that same
                    // file.
                    if (tempCiphertext.absolutePath != destination.absolutePath) {
                        tempCiphertext.delete()
                    }
                    // Rows of the stable folder are matched by old absolute path or by bare file
                    // name and repointed at the new location; rows of other folder ids are not
                    // touched.
                    encryptedMediaDao.getByFolderId(stableFolderId).forEach { row ->
                        if (row.encryptedPath == entry.absolutePath ||
                            File(row.encryptedPath).name == entry.fileName
                        ) {
                            migratedRows += row.copy(encryptedPath = destination.absolutePath)
                        }
                    }
                }

                if (migratedRows.isNotEmpty()) {
                    // distinctBy keeps the first copy of each row id, because one row can match
                    // more than one cipher entry by name.
                    encryptedMediaDao.insertAll(migratedRows.distinctBy { it.id })
                }

                val existingFolder = folderDao.getFolderById(stableFolderId)
                // Upserts the folder with the logical name and the Pictures path while keeping any
                // stored password. A new row starts with zero counts, type "unknown", not hidden
                // and no password, and the scan below fills in the counts.
                folderDao.insertFolder(
                    (existingFolder ?: FolderEntity(stableFolderId, logicalFolderName, picturesPath, 0, 0L, "unknown", false, null))
                        .copy(
                            name = logicalFolderName,
                            path = picturesPath,
                            password = existingFolder?.password,
                        )
                )

                // The scan rewrites every inventory row of the folder from what is actually in the
                // Pictures folder, including ciphers that had no row.
                scanFolderForAppVaultInternal(stableFolderId, picturesPath, treeUri, logicalFolderName)
                try {
                    // The Documents copy is removed only after the folder scan. A delete failure
                    // is logged and leaves that copy in place.
                    persistentVaultStore.deleteFolderVault(folder.folderName)
                } catch (e: Exception) {
                    Log.w("MediaRepositoryImpl", "Failed deleting empty docs vault ${folder.folderName}", e)
                }

                Log.d("MediaRepositoryImpl", "Migrated Documents vault ${folder.folderName} into $picturesPath")
            } catch (e: Exception) {
                Log.e("MediaRepositoryImpl", "Failed migrating Documents vault ${folder.folderName}", e)
            }
        }
    }

    /** Move legacy app-private vault ciphers into the folder on shared/SAF storage. */
    internal suspend fun migrateLegacyAppPrivateVaults() {
        val legacyRoot = persistentVaultStore.legacyAppPrivateVaultRoot()
        if (!legacyRoot.isDirectory) return
        for (entity in folderDao.getAllFoldersList()) {
            val legacy = File(legacyRoot, entity.id)
            // Folders with no subdirectory in the legacy layout are skipped.
            if (!legacy.isDirectory) continue
            val ciphers = legacy.listFiles()
                ?.filter { it.isFile && VaultMetaCodec.isCipherFileName(it.name) }
                .orEmpty()
            if (ciphers.isEmpty()) continue
            try {
                val linked = FileUtils.findLinkedFolderByPath(context, entity.path)
                val treeUri = linked?.treeUri?.toUri()
                val updated = mutableListOf<EncryptedMediaEntity>()
                for (src in ciphers) {
                    // Each cipher is copied into the folder, through the SAF tree when the folder
                    // is linked, before its rows are repointed and the source file deleted.
                    val dest = InFolderVaultIo.writeCipherIntoFolder(
                        context,
                        entity.path,
                        treeUri,
                        src.name,
                        src
                    )
                    encryptedMediaDao.getByFolderId(entity.id).forEach { row ->
                        if (row.encryptedPath == src.absolutePath ||
                            File(row.encryptedPath).name == src.name
                        ) {
                            updated.add(row.copy(encryptedPath = dest.absolutePath))
                        }
                    }
                    src.delete()
                }
                if (updated.isNotEmpty()) {
                    encryptedMediaDao.insertAll(updated.distinctBy { it.id })
                }
                val remaining = encryptedMediaDao.getByFolderId(entity.id)
                // A second pass over all rows of the folder points any row whose file is gone at
                // InFolderVaultIo.cipherDest for its name, when that file exists. Other rows are
                // left as they are.
                val repaired = remaining.map { row ->
                    if (File(row.encryptedPath).exists()) return@map row
                    val dest = InFolderVaultIo.cipherDest(entity.path, File(row.encryptedPath).name)
                    if (dest.exists()) row.copy(encryptedPath = dest.absolutePath) else row
                }
                encryptedMediaDao.insertAll(repaired)
                writeVaultMeta(entity)
                // The folder's legacy directory is removed only after every cipher has been copied
                // and the rows saved. Any exception above skips this step and leaves the directory
                // for the next run.
                legacy.deleteRecursively()
                Log.d(TAG, "Migrated legacy app-private vault for folder ${entity.name}")
            } catch (e: Exception) {
                Log.e(TAG, "Failed migrating legacy vault for ${entity.name}", e)
            }
        }
        // Leftover directories under the legacy root are deleted when they hold no cipher-named
        // file. A directory whose listing fails (returns null) also counts as empty and is
        // deleted.
        legacyRoot.listFiles()
            ?.filter { it.isDirectory }
            ?.forEach { dir ->
                if (dir.listFiles()?.any { VaultMetaCodec.isCipherFileName(it.name) } != true) {
                    dir.deleteRecursively()
                }
            }
    }

    /** Clear the vault state of a folder whose vault is empty. */
    internal suspend fun pruneEmptyVaultFolder(folderId: String) {
        // Has the same effect as clearBrokenVaultState: inventory rows and the session are
        // cleared, and the folder is kept with a plaintext recount and no password.
        clearBrokenVaultState(folderId)
    }

    /**
     * Runs a full query of one MediaStore collection (images or videos) into media entities.
     * Width, height and duration are left null. A per-row error skips that row, and a query error
     * returns whatever was collected so far.
     */
    internal suspend fun queryMediaStore(isVideo: Boolean): List<MediaFileEntity> = withContext(Dispatchers.IO) {
        val uri = if (isVideo) {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.TITLE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_TAKEN
        )

        // Sorted by DATE_TAKEN, newest first; this sort sets the order of the returned list.
        val sortOrder = "${MediaStore.MediaColumns.DATE_TAKEN} DESC"
        val results = mutableListOf<MediaFileEntity>()

        try {
            contentResolver.query(uri, projection, null, null, sortOrder)?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                val dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
                val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                val displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                val mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)

                while (cursor.moveToNext()) {
                    try {
                        val id = cursor.getLong(idColumn)
                        val contentUri = Uri.withAppendedPath(uri, id.toString()).toString()
                        val dateModified = cursor.getLong(dateModifiedColumn)
                        val fileSize = cursor.getLong(sizeColumn)
                        // Rows without a display name or a MIME type are skipped.
                        val fileName = cursor.getString(displayNameColumn) ?: continue
                        val mimeType = cursor.getString(mimeTypeColumn) ?: continue
                        // Reading DATA may throw SecurityException; that case and a blank value
                        // both give null.
                        val filePath = try {
                            cursor.getString(pathColumn)?.takeIf { it.isNotBlank() }
                        } catch (e: SecurityException) {
                            null
                        }

                        val isVideoFile = mimeType.startsWith("video/")

                        // A null path makes the !! assertions throw, and the per-row catch logs
                        // it, so only rows with a path are added. dateAdded and dateModified are
                        // both DATE_MODIFIED seconds times 1000. folderId is folderIdForFilePath
                        // of the path. isScreenshot is true when the path contains "Screenshots"
                        // in any case.
                        results.add(
                            MediaFileEntity(
                                id = id.toString(),
                                path = filePath!!,
                                thumbnailPath = contentUri,
                                name = fileName,
                                size = fileSize,
                                mimeType = mimeType,
                                dateAdded = dateModified * 1000,
                                dateModified = dateModified * 1000,
                                width = null, height = null, duration = null,
                                folderId = folderIdForFilePath(filePath!!),
                                monthKey = formatYearMonth(dateModified * 1000),
                                accessFrequency = 0, lastAccessTime = 0L, blurScore = 0f, faceCount = 0,
                                isScreenshot = filePath!!.contains("Screenshots", ignoreCase = true),
                                similarFileCount = 0
                            )
                        )
                    } catch (e: Exception) {
                        Log.e(TAG, "Error processing MediaStore media item", e)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error querying MediaStore for ${if (isVideo) "videos" else "photos"}", e)
        }

        results
    }

    /**
     * Like queryMediaStore, but limited to items whose DATE_MODIFIED is after sinceEpochSeconds.
     * It also reads width, height and, for videos, duration. syncMediaFiles uses this query.
     */
    internal suspend fun queryMediaStoreIncremental(
        isVideo: Boolean,
        sinceEpochSeconds: Long
    ): List<MediaFileEntity> = withContext(Dispatchers.IO) {
        val uri = if (isVideo) {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DURATION
        )

        // Query only items modified after the last scan
        val selection = "${MediaStore.MediaColumns.DATE_MODIFIED} > ?"
        // The threshold is compared with DATE_MODIFIED. A value of 0 matches every item, which is
        // how syncMediaFiles runs a full sync.
        val selectionArgs = arrayOf(sinceEpochSeconds.toString())
        val sortOrder = "${MediaStore.MediaColumns.DATE_TAKEN} DESC"
        val results = mutableListOf<MediaFileEntity>()

        try {
            contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                val dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
                val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                val displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                val mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)

                while (cursor.moveToNext()) {
                    try {
                        val id = cursor.getLong(idColumn)
                        val contentUri = Uri.withAppendedPath(uri, id.toString()).toString()
                        val dateModified = cursor.getLong(dateModifiedColumn)
                        val fileSize = cursor.getLong(sizeColumn)
                        val fileName = cursor.getString(displayNameColumn) ?: continue
                        val mimeType = cursor.getString(mimeTypeColumn) ?: continue
                        // A missing or unreadable path becomes null here and "" below.
                        // folderIdForFilePath then gives "", which updateFolderStatistics filters
                        // out.
                        val filePath = try {
                            cursor.getString(pathColumn)?.takeIf { it.isNotBlank() }
                        } catch (_: SecurityException) { null }

                        // Unlike queryMediaStore, this reads WIDTH and HEIGHT on every row, reads
                        // DURATION only for videos, and keeps rows without a path, storing an
                        // empty path.
                        results.add(
                            MediaFileEntity(
                                id = id.toString(),
                                path = filePath.orEmpty(),
                                thumbnailPath = contentUri,
                                name = fileName,
                                size = fileSize,
                                mimeType = mimeType,
                                dateAdded = dateModified * 1000,
                                dateModified = dateModified * 1000,
                                width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH)),
                                height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT)),
                                duration = if (isVideo) cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION)) else null,
                                folderId = folderIdForFilePath(filePath.orEmpty()),
                                monthKey = formatYearMonth(dateModified * 1000),
                                accessFrequency = 0, lastAccessTime = 0L, blurScore = 0f, faceCount = 0,
                                isScreenshot = filePath.orEmpty().contains("Screenshots", ignoreCase = true),
                                similarFileCount = 0
                            )
                        )
                    } catch (e: Exception) {
                        Log.e(TAG, "Error processing incremental media item", e)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error querying MediaStore incrementally", e)
        }

        results
    }

    internal fun readMediaBytes(media: MediaFile): ByteArray {
        // MediaStore contentUri is stored in thumbnailPath, not the real file
        // system path (MediaStore.MediaColumns.DATA is deprecated/empty).
        // Use ContentResolver to read original bytes from URI.
        val uri = media.thumbnailPath
        val displayName = media.name

        // The URI route is tried first. An exception is logged and falls through to the path, and
        // a null stream also falls through.
        if (!uri.isNullOrBlank()) {
            try {
                val contentUri = uri.toUri()
                // Returning inside use closes the stream before the bytes leave the method.
                contentResolver.openInputStream(contentUri)?.use { stream ->
                    return stream.readBytes()
                }
            } catch (e: Exception) {
                Log.w(TAG, "Failed to read media via URI for $displayName, trying file path", e)
            }
        }

        // Fallback: file path (for direct file access)
        val file = File(media.path)
        // The fallback throws IOException when the file is missing or unreadable. Either way, the
        // whole file is read into memory.
        if (!file.exists() || !file.canRead()) {
            throw IOException("Cannot read media file: $displayName")
        }
        return file.readBytes()
    }


    /**
     * Decrypts the folder's vault items into a fresh session cache. When nothing can be read,
     * either asks for folder access (cipher files or rows still exist) or clears the vault lock.
     */
    suspend fun rebuildSessionCache(folderId: String, sessionKey: String): List<MediaFile> {
        // Any earlier session for the folder is dropped first, so a failed rebuild leaves no stale
        // files listed as unlocked.
        vaultSessionManager.clear(folderId)
        // Paths are healed before reading, so rows that point at a moved cipher are repointed at
        // the copy inside the folder.
        healVaultInventoryPaths(folderId)
        val folderPath = folderDao.getFolderById(folderId)?.path
        val cacheDir = vaultSessionManager.sessionCacheDir(folderId)
        val rows = encryptedMediaDao.getByFolderId(folderId)
        val decrypted = mutableListOf<MediaFile>()
        val now = System.currentTimeMillis()
        val failedOrigins = mutableListOf<String>()
        // Local helper that binds the fixed arguments: folderPath goes in the userId slot, the
        // session key in dedupeKey, the folder id in batchStamp and the current time in
        // fallbackRestoredAt.
        suspend fun decryptItems(
            failed: MutableList<String>,
            items: List<com.obrolor.mediaoptimizer.data.local.database.entity.EncryptedMediaEntity>
        ) {
            rebuildSessionCacheDecryptItems(folderPath, sessionKey, cacheDir, decrypted, folderId, now, failed, items)
        }

        decryptItems(failedOrigins, rows)

        // Rows whose cipher file turned out to be missing are deleted from the inventory.
        for (oldId in failedOrigins) {
            encryptedMediaDao.deleteById(oldId)
        }

        // Nothing could be decrypted: repair inventory paths and try once more.
        if (decrypted.isEmpty()) {
            // Second and last attempt: paths are healed again and whatever rows remain are
            // decrypted.
            healVaultInventoryPaths(folderId)
            val retryRows = encryptedMediaDao.getByFolderId(folderId)
            failedOrigins.clear()
            decryptItems(failedOrigins, retryRows)
            for (oldId in failedOrigins) {
                encryptedMediaDao.deleteById(oldId)
            }
        }

        // When at least one item decrypted, the session is stored with the files and key and
        // returned, even if some rows were dropped above.
        if (decrypted.isNotEmpty()) {
            vaultSessionManager.setSession(folderId, decrypted, sessionKey)
            return decrypted
        }

        // Nothing decrypted, but evidence of a vault remains: cipher files are listed in the
        // folder or rows exist in the database. This is treated as an access problem, and the
        // folder id and key are parked for the grant flow with action "unlock".
        if (folderPath != null) {
            val tree = treeUriForFolderPath(folderPath, folderId)
            val hasOnDisk = InFolderVaultIo.listCipherFiles(context, folderPath, tree).isNotEmpty()
            if (hasOnDisk || encryptedMediaDao.countByFolderId(folderId) > 0) {
                pendingVaultGrantEncrypt = folderId to sessionKey
                pendingVaultGrantAction = "unlock"
                throw PersistentVaultStore.VaultAccessRequiredException(
                    "Cannot read encrypted files in this folder. Grant folder access and try again."
                )
            }
        }

        // With no files and no rows, the vault state is cleared (the folder stays, its password is
        // removed) and the caller gets an IllegalStateException.
        clearBrokenVaultState(folderId)
        throw IllegalStateException("Encrypted files are missing. Vault lock was cleared.")
    }

    /**
     * Decrypts each vault entry into [sessionDir] and adds the resulting items to [plaintextItems].
     * Entries whose encrypted file is missing are skipped and their ids collected in [invalidEntityIds].
     */
    internal suspend fun rebuildSessionCacheDecryptItems(
        userId: String?,
        dedupeKey: String,
        sessionDir: File,
        plaintextItems: MutableList<MediaFile>,
        batchStamp: String,
        fallbackRestoredAt: Long,
        invalidEntityIds: MutableList<String>,
        metaRows: List<EncryptedMediaEntity>
    ) {
        // Slot numbers come from each row's position in metaRows and are counted for every row,
        // including skipped ones, so ids can have gaps. If the second of three rows is missing,
        // the items get ids vault_session_<stamp>_0 and vault_session_<stamp>_2.
        var metaIdx = 0
        for (entity in metaRows) {
            val slot = metaIdx
            metaIdx = run { metaIdx + 1 }
            try {
                // userId here carries the folder path (see rebuildSessionCache), which selects the
                // SAF tree URI used to read the cipher.
                val encFile = materializeVaultCipher(entity.encryptedPath, userId)
                val persistedPath = encFile.absolutePath
                // When the readable copy's path differs from the stored one, the row is rewritten
                // to that path before decrypting.
                if (persistedPath != entity.encryptedPath) {
                    encryptedMediaDao.insertAll(listOf(entity.copy(encryptedPath = persistedPath)))
                }
                // Decryption uses dedupeKey as the password. The embedded metadata supplies the
                // original name and MIME type, and the row's values fill in when those are blank.
                val decrypted = FileUtils.decryptFile(encFile, dedupeKey)
                val trimmedMeta = decrypted.meta
                val desiredName = trimmedMeta.originalName.ifBlank { entity.originalName }

                // uniqueSessionFile appends _1, _2 and so on, so two items with the same original
                // name do not overwrite each other in the session directory.
                val outFile = uniqueSessionFile(sessionDir, desiredName)
                FileOutputStream(outFile).use { it.write(decrypted.plaintext) }

                // Tries a FileProvider URI with authority <packageName>.fileprovider. If that
                // fails, the absolute path is stored as thumbnailPath instead.
                val providerUri = try {
                    FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.fileprovider",
                        outFile
                    ).toString()
                } catch (e: Exception) {
                    Log.w(TAG, "FileProvider URI failed for ${outFile.name}, using path", e)
                    outFile.absolutePath
                }

                val mime = trimmedMeta.mimeType.ifBlank { entity.mimeType }
                // A row counts as video if its mediaType says so or its MIME type starts with
                // video/. Videos get duration 0, since no duration is known here.
                val isVideo = entity.mediaType == "video" || mime.startsWith("video/")
                plaintextItems.add(
                    MediaFile(
                        id = "vault_session_${batchStamp}_$slot",
                        path = outFile.absolutePath,
                        name = outFile.name,
                        size = outFile.length(),
                        mimeType = mime,
                        dateAdded = if (entity.dateEncrypted > 0) entity.dateEncrypted
                        else fallbackRestoredAt,
                        dateModified = fallbackRestoredAt,
                        width = null, height = null,
                        thumbnailPath = providerUri,
                        duration = if (isVideo) 0L else null,
                        folderId = batchStamp,
                        monthKey = formatYearMonth(
                            if (entity.dateEncrypted > 0) entity.dateEncrypted
                            else fallbackRestoredAt
                        ),
                        isScreenshot = false,
                    )
                )
            } catch (e: PersistentVaultStore.VaultAccessRequiredException) {
                // An access failure parks the unlock for the grant flow and aborts the whole
                // batch. The parked pair is batchStamp, which rebuildSessionCache passes as the
                // folder id, and the key.
                pendingVaultGrantEncrypt = batchStamp to dedupeKey
                pendingVaultGrantAction = "unlock"
                throw e
            } catch (e: SecurityException) {
                // SecurityException is rethrown untouched, so it is never mistaken for a missing
                // file.
                throw e
            } catch (e: Exception) {
                // Only errors classified as a missing file are skipped, with the row id collected
                // for deletion; every other error aborts the batch.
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
    /**
     * Removes DB rows when originals were deleted outside the app.
     */
    internal suspend fun reconcileDeletedDeviceMedia() {
        // Runs on IO and swallows every exception with a log; a failure anywhere stops the cleanup
        // at that point, and rows already deleted stay deleted.
        withContext(Dispatchers.IO) {
            try {
                // Collects every image and video _ID in MediaStore as strings, the same form used
                // for row ids.
                val mediaStoreIds = HashSet<String>()
                contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media._ID),
                    null, null, null
                )?.use { cursor ->
                    val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    while (cursor.moveToNext()) {
                        mediaStoreIds.add(cursor.getLong(idColumn).toString())
                    }
                }
                contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Video.Media._ID),
                    null, null, null
                )?.use { cursor ->
                    val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                    while (cursor.moveToNext()) {
                        mediaStoreIds.add(cursor.getLong(idColumn).toString())
                    }
                }
                // An empty MediaStore result stops here, so no rows are ever deleted because of an
                // empty query.
                if (mediaStoreIds.isEmpty()) return@withContext
                
                val dbIds = mediaFileDao.getAllMediaIds()
                if (dbIds.isEmpty()) return@withContext
                
                // A row becomes a candidate whenever its id is not a MediaStore id. Rows with
                // path-hash ids, as written by indexMediaForLinkedFolder, are candidates too and
                // are kept while their file exists.
                val orphanIds = dbIds.filterNot { it in mediaStoreIds }
                if (orphanIds.isEmpty()) return@withContext
                
                android.util.Log.d("MediaRepositoryImpl", "Reconciling device deletions: ${orphanIds.size} files not found in MediaStore")
                
                // Candidates are loaded in chunks of 500, so 1200 ids give chunks of 500, 500 and
                // 200. Within each chunk, only rows whose file is also missing on disk are
                // deleted.
                for (chunk in orphanIds.chunked(500)) {
                    val rows = mediaFileDao.getMediaFilesByIds(chunk)
                    val missingOnDisk = rows.filter { !File(it.path).exists() }
                    if (missingOnDisk.isEmpty()) continue
                    
                    mediaFileDao.deleteMediaFilesByIds(missingOnDisk.map { it.id })
                    val folderIds = missingOnDisk.map { it.folderId }.toSet()
                    if (folderIds.isNotEmpty()) {
                        // Folder totals are recomputed per chunk for the folders that lost rows,
                        // which may delete a folder row that became empty.
                        updateFolderStatistics(folderIds)
                    }
                    android.util.Log.d("MediaRepositoryImpl", "Cleaned ${missingOnDisk.size} externally deleted files from database")
                }
            } catch (e: Exception) {
                android.util.Log.e("MediaRepositoryImpl", "Error in reconcileDeletedDeviceMedia", e)
            }
        }
    }
    // Moves vault records from folders with the same name into the folder with the given id,
    // takes over a password from them, inserts or updates that folder with its counts and sizes,
    // and then removes the duplicate folder stubs that were left empty.
    internal suspend fun recoverPasswordAndVaultForFolder(
        encryptedFolderId: String,
        normalizedEncryptedName: String,
        encryptedPath: String
    ) {
        val allFolders = folderDao.getAllFoldersList()
        // Siblings are all folder rows with the same name ignoring case, including the target row
        // itself if its name matches.
        val siblings = allFolders.filter { folder ->
            folder.name.equals(normalizedEncryptedName, ignoreCase = true)
        }

        for (sibling in siblings) {
            if (sibling.id == encryptedFolderId) continue
            val encryptedCount = encryptedMediaDao.countByFolderId(sibling.id)
            if (encryptedCount > 0) {
                // Only encrypted rows move to the target id; plaintext rows stay with the sibling.
                encryptedMediaDao.reassignFolderId(sibling.id, encryptedFolderId)
                Log.d("MediaRepositoryImpl", "Reassigned vault inventory from ${sibling.id} to $encryptedFolderId")
            }
        }

        // Takes the first non-null password in list order among the siblings. The target row's own
        // password still wins below when it has one.
        val recoveredPassword = siblings.firstNotNullOfOrNull { it.password }
        val folder = folderDao.getFolderById(encryptedFolderId)
        val encryptedCount = encryptedMediaDao.countByFolderId(encryptedFolderId)
        val encryptedSize = encryptedMediaDao.sumSizeByFolderId(encryptedFolderId)
        val mediaFiles = mediaFileDao.getMediaFilesByFolderIdList(encryptedFolderId)
        // Totals combine plaintext and encrypted rows. For example, 3 plaintext rows of 1, 2 and 3
        // bytes plus 2 encrypted rows summing 4 give fileCount 5 and totalSize 10.
        val totalCount = mediaFiles.size + encryptedCount
        val totalSize = mediaFiles.sumOf { it.size } + (encryptedSize ?: 0L)

        if (folder == null) {
            folderDao.insertFolder(
                FolderEntity(
                    id = encryptedFolderId,
                    name = normalizedEncryptedName,
                    path = encryptedPath,
                    fileCount = totalCount,
                    totalSize = totalSize,
                    "unknown",
                    false,
                    password = recoveredPassword
                )
            )
        } else {
            // An empty encryptedPath keeps the row's current path, while the name is always
            // replaced by normalizedEncryptedName.
            folderDao.updateFolder(
                folder.copy(
                    name = normalizedEncryptedName,
                    path = encryptedPath.ifEmpty { folder.path },
                    fileCount = totalCount,
                    totalSize = totalSize,
                    password = folder.password ?: recoveredPassword
                )
            )
        }

        for (sibling in siblings) {
            if (sibling.id == encryptedFolderId) continue
            val remainingEncrypted = encryptedMediaDao.countByFolderId(sibling.id)
            // A sibling row is deleted only when neither encrypted nor plaintext rows are left for
            // it, so a sibling that still holds plaintext media survives.
            if (remainingEncrypted == 0) {
                val remainingPlain = mediaFileDao.getMediaFilesByFolderIdList(sibling.id)
                if (remainingPlain.isEmpty()) {
                    folderDao.deleteFolderById(sibling.id)
                    Log.d("MediaRepositoryImpl", "Removed duplicate folder stub ${sibling.id} for $normalizedEncryptedName")
                }
            }
        }
    }
    companion object {
        private const val TAG = "MediaRepositoryImpl"
        /**
         * The preference file and key names also appear as string literals in other methods. Both
         * spellings must stay equal, or those methods will read a different set.
         */
        private const val USER_CREATED_FOLDERS_PREFS = "user_created_folders_prefs"
        private const val USER_CREATED_FOLDERS_KEY = "user_created_folders_set"

        /** Month key "yyyy-MM" of a time in milliseconds, in the device's time zone. */
        internal fun formatYearMonth(millis: Long): String =
            java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.US).format(java.util.Date(millis))
    }

    // Rebuilds folder and encrypted media records from the vault folders found in public
    // storage and writes the vault metadata back. Returns the number of recovered folders.
    internal suspend fun recoverPersistentVaultsInternal(): Int {
        return try {
            // Without access to the public vault root, recovery returns 0;
            // onVaultFolderAccessGranted and later syncs call it again.
            if (!persistentVaultStore.canAccessVaultRoot()) {
                Log.d(TAG, "Public vault not accessible — recovery deferred")
                return 0
            }

            val sharedPictures = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            )
            val discovered = persistentVaultStore.discoverVaultFolders()
            var recovered = 0
            // Each discovered vault folder is handled in its own try. A failure is logged, and
            // that folder is not counted as recovered.
            discovered.forEach { persisted ->
                if (persisted.cipherFiles.isEmpty()) return@forEach
                try {
                    val identity = VaultMetaCodec.resolveRecoveryIdentity(
                        persisted.folderName,
                        persisted.meta,
                        sharedPictures
                    )
                    val dir = java.io.File(identity.picturesPath)
                    // The Pictures directory is created and its name added to the user-created set
                    // before scanning, so the folder is listed as a custom folder.
                    if (!dir.exists()) dir.mkdirs()
                    // Mark the recovered folder as user-created
                    val prefs = context.getSharedPreferences(USER_CREATED_FOLDERS_PREFS, Context.MODE_PRIVATE)
                    val set = prefs.getStringSet(USER_CREATED_FOLDERS_KEY, emptySet())?.toMutableSet() ?: mutableSetOf()
                    set.add(identity.folderName)
                    prefs.edit().putStringSet(USER_CREATED_FOLDERS_KEY, set).apply()
                    val resolvedTreeUri = FileUtils.findLinkedFolderByPath(
                        context, identity.picturesPath
                    )?.treeUri?.let { Uri.parse(it) }

                    // The first choice is to scan the Pictures folder itself. A positive count
                    // means the ciphers are already there and the scan has rebuilt the rows and
                    // the folder row.
                    val scanned = scanFolderForAppVaultInternal(
                        identity.folderId,
                        identity.picturesPath,
                        resolvedTreeUri,
                        identity.folderName
                    )

                    // When the Pictures folder holds nothing, the folder row and inventory are
                    // rebuilt from the persistent store's own listing, with paths pointing at
                    // those files.
                    if (scanned <= 0) {
                        val existing = folderDao.getFolderById(identity.folderId)
                        val fileList = persisted.cipherFiles
                        val baseFolder = existing ?: FolderEntity(
                            id = identity.folderId,
                            name = identity.folderName,
                            path = identity.picturesPath,
                            fileCount = fileList.size,
                            totalSize = fileList.sumOf { it.size },
                            mediaType = "unknown",
                            isHidden = false,
                            password = null
                        )
                        // Counts and size come from the listing. An existing row keeps its
                        // password, and a new row has none.
                        val folderEntity = baseFolder.copy(
                            name = identity.folderName,
                            path = identity.picturesPath,
                            fileCount = fileList.size,
                            totalSize = fileList.sumOf { it.size },
                            password = existing?.password
                        )
                        folderDao.insertFolder(folderEntity)
                        val existingMedia = encryptedMediaDao.getByFolderId(identity.folderId)
                        // Previous rows are matched by exact path first and by file name second.
                        // When names repeat, associateBy keeps the last row.
                        val byPath = existingMedia.associateBy { it.encryptedPath }
                        val byName = existingMedia.associateBy { File(it.encryptedPath).name }
                        val rebuilt = fileList.map { cipher ->
                            val prev = byPath[cipher.absolutePath] ?: byName[cipher.fileName]
                            if (prev != null) {
                                // A matched row keeps its id and original name and gets the new
                                // path. Size and time are taken from the listing only when they
                                // are positive.
                                prev.copy(
                                    folderId = identity.folderId,
                                    encryptedPath = cipher.absolutePath,
                                    size = cipher.size.takeIf { it > 0L } ?: prev.size,
                                    dateEncrypted = cipher.lastModified.takeIf { it > 0L } ?: prev.dateEncrypted
                                )
                            } else {
                                // Unmatched files get defaults based on their suffix. "x.dato"
                                // becomes a video named "x" with mp4 and video/mp4; any other name
                                // becomes an image with jpg and image/jpeg.
                                val isVideo = cipher.fileName.endsWith(".dato", ignoreCase = true)
                                EncryptedMediaEntity(
                                    id = UUID.randomUUID().toString(),
                                    folderId = identity.folderId,
                                    encryptedPath = cipher.absolutePath,
                                    originalName = cipher.fileName.substringBeforeLast('.', cipher.fileName),
                                    originalExtension = if (isVideo) "mp4" else "jpg",
                                    mimeType = if (isVideo) "video/mp4" else "image/jpeg",
                                    mediaType = if (isVideo) "video" else "image",
                                    size = cipher.size,
                                    dateEncrypted = cipher.lastModified.takeIf { it > 0L }
                                        ?: System.currentTimeMillis()
                                )
                            }
                        }
                        // The folder's rows are replaced wholesale, so rows for files no longer
                        // listed disappear.
                        encryptedMediaDao.deleteByFolderId(identity.folderId)
                        encryptedMediaDao.insertAll(rebuilt)
                        // Meta is written from the stored row when it can be read back, and
                        // otherwise from the entity just built.
                        writeVaultMeta(folderDao.getFolderById(identity.folderId) ?: folderEntity)
                        recovered++
                        Log.d(
                            TAG,
                            "Recovered vault folder ${identity.folderName} with ${rebuilt.size} file(s)"
                        )
                    } else {
                        // A folder whose own scan found ciphers also counts as recovered.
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
    /**
     * Maps an absolute path under a public directory to "<directoryName>/<rest>". With Pictures at
     * /storage/emulated/0/Pictures, ".../Pictures/Trip" gives "Pictures/Trip" and ".../Pictures"
     * gives "Pictures". ".../PicturesOld" gives null, because a separator must follow the
     * directory path.
     */
    internal fun relativeUnder(path: String, directory: String, directoryName: String): String? {
        val absolutePath = Environment.getExternalStoragePublicDirectory(directory).absolutePath
        if (path == absolutePath || path.startsWith("$absolutePath/")) {
            val suffix = path.substring(absolutePath.length).trim('/', '\\')
            return if (suffix.isBlank()) {
                directoryName
            } else {
                "$directoryName/$suffix"
            }
        }
        return null
    }

    /**
     * Converts an absolute on-disk folder path into a path relative to shared storage.
     * Falls back to Pictures/[FolderEntity.name] when no known directory or the storage root matches.
     */
    fun relativePicturesPathForFolder(folder: FolderEntity): String {
        val absolutePath = folder.path
        val primaryRoot = Environment.getExternalStorageDirectory().absolutePath

        // Try standard directories first
        relativeUnder(absolutePath, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_PICTURES)?.let { return it }
        // Public directories are tried in a fixed order (Pictures, DCIM, Downloads, Documents,
        // Movies), and the first match wins.
        relativeUnder(absolutePath, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_DCIM)?.let { return it }
        relativeUnder(absolutePath, Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DOWNLOADS)?.let { return it }
        relativeUnder(absolutePath, Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_DOCUMENTS)?.let { return it }
        relativeUnder(absolutePath, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_MOVIES)?.let { return it }

        // Try generic primary storage root mapping
        if (absolutePath.startsWith(primaryRoot)) {
            // Any other path on primary storage keeps its part below the root, so
            // /storage/emulated/0/MyStuff/x gives "MyStuff/x". The root itself gives a blank
            // suffix and falls through.
            val relativeFromRoot = absolutePath.substring(primaryRoot.length).trim('/', '\\')
            if (relativeFromRoot.isNotBlank()) {
                return relativeFromRoot
            }
        }

        // Fallback: Pictures/<folder name>, or Pictures when the name is blank
        return if (folder.name.isNotBlank()) {
            "${Environment.DIRECTORY_PICTURES}/${folder.name}"
        } else {
            Environment.DIRECTORY_PICTURES
        }
    }

    /**
     * Remaps media rows whose [MediaFileEntity.folderId] differs from [folderIdForFilePath] of their path.
     * Returns both the old and the new folder ids of every remapped row.
     */
    internal suspend fun remapMediaFolderIdsToPathHash(): Set<String> {
        val foldersToDelete = mutableSetOf<String>()
        try {
            // Loads every row through getAllMediaFilesUnfiltered into memory, so the pass covers
            // the whole table.
            val all = mediaFileDao.getAllMediaFilesUnfiltered()
            val updates = ArrayList<MediaFileEntity>()
            for (m in all) {
                val newId = folderIdForFilePath(m.path)
                // Rows with a blank path (newId "") are left alone. Other rows move when their
                // stored id differs, and both ids are returned so the caller can recount the
                // folder that lost rows and the one that gained them.
                if (newId.isNotEmpty() && m.folderId != newId) {
                    foldersToDelete.add(m.folderId)
                    foldersToDelete.add(newId)
                    updates.add(m.copy(folderId = newId))
                }
            }
            if (updates.isNotEmpty()) {
                mediaFileDao.insertMediaFiles(updates)
                Log.d("MediaRepositoryImpl", "Remapped ${updates.size} media files to path-hash folderIds")
            }
        } catch (e: Exception) {
            // A failure is logged, and the ids gathered so far are still returned.
            Log.e("MediaRepositoryImpl", "remapMediaFolderIdsToPathHash failed", e)
        }
        return foldersToDelete
    }

    /**
     * Rebuilds vault inventory for three groups of folders: user-created Pictures folders, linked
     * SAF folders from preferences, and folder rows that already hold vault rows or a password. A
     * folder that appears in more than one group is scanned once per group. Each scan runs in its
     * own try, so one failure only logs.
     */
    internal suspend fun rescanCustomFoldersForVault() {
        val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

        // 1. Rescan folders the user created under Pictures
        val sharedPref = context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
        val folderNames = sharedPref.getStringSet("user_created_folders_set", emptySet()) ?: emptySet()

        folderNames.forEach { folderName ->
            val folderPath = File(picturesDir, folderName).absolutePath
            val folderId = folderPath.lowercase().hashCode().toString()
            try {
                // These folders are scanned without a tree URI.
                scanFolderForAppVaultInternal(folderId, folderPath, null, folderName)
            } catch (e: Exception) {
                Log.w("MediaRepositoryImpl", "Rescan vault failed for Pictures/$folderName", e)
            }
        }

        // 2. Rescan linked folders
        val linkedEntries = context.getSharedPreferences("linked_folders_prefs", Context.MODE_PRIVATE)
            .getString("linked_folder_entries_v1", null)
        // Linked folders are read straight from the stored text, one entry per line with fields
        // separated by '|'. Lines with fewer than three fields are ignored.
        val linkedFolders = if (!linkedEntries.isNullOrBlank()) {
            // One linked folder entry per line
            linkedEntries.lineSequence().mapNotNull { line ->
                val fields = line.split('|')
                if (fields.size >= 3) LinkedFolder(fields[0], fields[1], fields[2]) else null
            }.toList()
        } else {
            emptyList()
        }
        for (lf in linkedFolders) {
            // The id is the hash of the lowercased stored path, without the slash normalisation
            // that folderIdForFilePath applies.
            val id = lf.path.lowercase().hashCode().toString()
            try {
                scanFolderForAppVaultInternal(id, lf.path, Uri.parse(lf.treeUri), lf.name)
            } catch (e: Exception) {
                Log.w("MediaRepositoryImpl", "Rescan vault failed for linked ${lf.name}", e)
            }
        }

        // 3. Rescan Room folders that hold vault items or have a password
        val allRoomFolders = folderDao.getAllFoldersList()
        for (folder in allRoomFolders) {
            val cnt = encryptedMediaDao.countByFolderId(folder.id)
            // Only folders that already have vault rows or a stored password are rescanned here.
            if (cnt > 0 || folder.password != null) {
                val linked = FileUtils.findLinkedFolderByPath(context, folder.path)
                try {
                    scanFolderForAppVaultInternal(
                        folder.id,
                        folder.path,
                        linked?.treeUri?.let { Uri.parse(it) },
                        folder.name
                    )
                } catch (e: Exception) {
                    Log.w("MediaRepositoryImpl", "Rescan vault failed for room folder ${folder.name}", e)
                }
            }
        }
    }


    /**
     * Derive a real absolute filesystem path from an SAF tree URI.
     * For "primary:Pictures/MyFolder" → "/storage/emulated/0/Pictures/MyFolder"
     * Falls back to the internal storage path on any error.
     */
    internal fun resolveAbsolutePathFromTreeUri(uri: Uri, folderName: String): String {
        return try {
            val docId = DocumentsContract.getTreeDocumentId(uri)
            // Tree document ids have the form "<volume>:<path>". Splitting with limit 2 keeps any
            // later colons inside the path part.
            val parts = docId.split(":", limit = 2)
            if (parts.size == 2) {
                val volume = parts[0]
                val relPath = parts[1].trimStart('/')
                if (volume.equals("primary", ignoreCase = true)) {
                    val ext = Environment.getExternalStorageDirectory()
                    if (relPath.isBlank()) ext.absolutePath else File(ext, relPath).absolutePath
                } else {
                    // SD card: /storage/XXXX/relPath — unreliable but best effort
                    val sdPath = File("/storage/$volume", relPath)
                    // Non-primary volumes map to /storage/<volume>/<path>. Only when the path is
                    // blank and that directory does not exist does the method fall back to the
                    // app's linked_folders directory.
                    if (sdPath.exists() || !relPath.isBlank()) sdPath.absolutePath
                    else File(File(context.filesDir, "linked_folders"), VaultMetaCodec.sanitizeFolderName(folderName)).absolutePath
                }
            } else File(File(context.filesDir, "linked_folders"), VaultMetaCodec.sanitizeFolderName(folderName)).absolutePath
        } catch (e: Exception) {
            Log.w("MediaRepositoryImpl", "resolveAbsolutePathFromTreeUri failed for $uri", e)
            // Any exception, such as a URI that is not a tree URI, yields the fallback under
            // filesDir/linked_folders with a sanitised folder name.
            File(File(context.filesDir, "linked_folders"), VaultMetaCodec.sanitizeFolderName(folderName)).absolutePath
        }
    }

    /** Look up folder by DB id, or synthesize a FolderEntity from linked-folder prefs so UI-list ids still resolve. */
    internal suspend fun resolveFolderForDelete(folderId: String): FolderEntity? {
        // A stored row wins. The entities built below carry no password and zero counts and are
        // not written to the database here.
        folderDao.getFolderById(folderId)?.let { return it }
        val linkedBase = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val prefs = context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
        for (name in prefs.getStringSet("user_created_folders_set", emptySet()).orEmpty()) {
            val candidatePath = File(linkedBase, name).absolutePath
            // Matches by recomputing the user-created folder id from Pictures/<name>, using the
            // same derivation as cleanupOrphanEncryptedMedia.
            if (candidatePath.lowercase().hashCode().toString() == folderId) {
                return FolderEntity(
                    id = folderId, name = name, path = candidatePath,
                    fileCount = 0, totalSize = 0L, mediaType = "ALL",
                    isHidden = false
                )
            }
        }
        FileUtils.findLinkedFolderById(context, folderId)?.let { lf ->
            return FolderEntity(
                id = folderId, name = lf.name, path = lf.path,
                fileCount = 0, totalSize = 0L, mediaType = "unknown",
                isHidden = false
            )
        }
        return null
    }

    /**
     * Rows are deleted first, then their cipher files through deleteCipherAnywhere; an exception
     * in either step stops the rest.
     */
    internal suspend fun rollbackAddonCipherBatch(ids: List<String>, files: List<File>) {
        ids.forEach { encryptedMediaDao.deleteById(it) }
        files.forEach { deleteCipherAnywhere(it.absolutePath) }
    }

    /**
     * Registers the cipher files found in [realPath] as encrypted media rows of [folderId],
     * then updates or creates the folder row and its vault meta. Returns the number of files.
     */
    internal suspend fun scanFolderForAppVaultInternal(
        folderId     : String,
        realPath     : String,
        treeUri      : Uri?,
        folderName   : String
    ): Int {
        // List the cipher files in the folder
        val cipherFiles: List<InFolderVaultIo.CipherListing> =
            InFolderVaultIo.listCipherFiles(context, realPath, treeUri)
        // Each listing contributes an (absolute path, size) pair. An empty listing returns 0
        // without touching any row or the folder, so existing inventory survives a scan that sees
        // nothing.
        val files: List<Pair<String, Long>> = cipherFiles.map { it.absolutePath to it.size }
        if (files.isEmpty()) return 0

        // Build filename → existing row index for upsert
        val existingByName = encryptedMediaDao.getByFolderId(folderId)
            .associateBy { File(it.encryptedPath).name }

        // Existing rows are matched by file name only, so a cipher that moved keeps its id,
        // original name and type. An existing size is kept when the listing reports 0 or less.
        val rows = files.map { (filePath, sizeFromDocFile) ->
            val fileName = File(filePath).name
            val existing = existingByName[fileName]
            if (existing != null) {
                // Existing row: update folder, path and size, keep the rest
                existing.copy(
                    folderId      = folderId,
                    encryptedPath = filePath,
                    size          = if (sizeFromDocFile > 0L) sizeFromDocFile else existing.size
                )
            } else {
                // New row: minimal metadata
                val id        = UUID.randomUUID().toString()
                // New rows get defaults based on their suffix: "a1b2.dato" becomes a video named
                // "a1b2" with extension mp4, and any other name becomes an image with jpg.
                val baseName  = fileName.substringBeforeLast('.', fileName)
                val isVideo   = fileName.endsWith(".dato", ignoreCase = true)
                val ext       = if (isVideo) "mp4"  else "jpg"
                val mime      = if (isVideo) "video/mp4" else "image/jpeg"
                val type      = if (isVideo) "video" else "image"
                // File.lastModified gives 0 when the path cannot be read through java.io, for
                // example in a SAF-only folder, and then the current time is used.
                val mtime     = File(filePath).lastModified().takeIf { it > 0L }
                    ?: System.currentTimeMillis()
                EncryptedMediaEntity(
                    id            = id,
                    folderId      = folderId,
                    encryptedPath = filePath,
                    originalName  = baseName,
                    originalExtension = ext,
                    mimeType      = mime,
                    mediaType     = type,
                    size          = sizeFromDocFile,
                    dateEncrypted     = mtime
                )
            }
        }

        // Delete all rows of the folder, then insert the new/updated rows
        encryptedMediaDao.deleteByFolderId(folderId)
        // Rows of this folder that are missing from the listing are dropped by the delete above,
        // so the stored inventory always matches the listing.
        encryptedMediaDao.insertAll(rows)

        // Sync folder statistics
        val refreshed = folderDao.getFolderById(folderId)
        // fileCount and totalSize here count only vault rows. scanFolderForAppVault and
        // registerLinkedFolder run updateFolderStatistics afterwards to add plaintext rows.
        if (refreshed != null) {
            folderDao.updateFolder(
                refreshed.copy(fileCount = rows.size, totalSize = rows.sumOf { it.size })
            )
            // Refresh the vault meta file for the folder
            try { writeVaultMeta(refreshed) } catch (e: Exception) { Log.w("MediaRepositoryImpl", "writeVaultMeta for linked folder failed", e) }
        } else {
            // A folder found only on disk gets a new row with type "unknown" that is not hidden,
            // and no password argument is passed.
            val newFolder = FolderEntity(
                id               = folderId,
                name             = folderName,
                path             = realPath,
                fileCount        = rows.size,
                totalSize        = rows.sumOf { it.size },
                mediaType  = "unknown",
                isHidden       = false
            )
            folderDao.insertFolder(newFolder)
            // Write the vault meta file for the newly discovered folder
            try { writeVaultMeta(newFolder) } catch (e: Exception) { Log.w("MediaRepositoryImpl", "writeVaultMeta for scanned vault folder failed", e) }
        }

        return rows.size
    }

    /**
     * Replaces any earlier pending add-on encrypt, so only one can wait for delete consent at a
     * time.
     */
    internal fun storePendingAddonEncrypt(
        folderId           : String,
        intent             : PendingIntent,
        sourceFiles        : List<MediaFile>,
        entityIds          : List<String>,
        cipherPaths        : List<String>,
        passwordForSession : String?
    ) {
        pendingAddonEncrypt = PendingAddonEncrypt(
            folderId          = folderId,
            pendingIntent     = intent,
            originals         = sourceFiles,
            entityIds         = entityIds,
            cipherPaths       = cipherPaths,
            sessionPassword   = passwordForSession
        )
    }

    /**
     * Looks up the SAF tree URI of a linked folder by [folderPath], then by [folderId].
     * Returns null when no linked folder matches or it has no tree URI.
     */
    internal fun treeUriForFolderPath(folderPath: String?, folderId: String? = null): Uri? {
        // Primary lookup by filesystem path
        if (!folderPath.isNullOrBlank()) {
            FileUtils.findLinkedFolderByPath(context, folderPath)?.treeUri?.let {
                return Uri.parse(it)
            }
        }
        // Fallback lookup by folder id
        if (!folderId.isNullOrBlank()) {
            FileUtils.findLinkedFolderById(context, folderId)?.treeUri?.let {
                return Uri.parse(it)
            }
        }
        return null
    }

    /**
     * Returns baseName if it is free, otherwise adds _1, _2 and so on before the extension:
     * "a.jpg" becomes "a_1.jpg", then "a_2.jpg". A dot at position 0 does not count as an
     * extension, so ".hidden" becomes ".hidden_1".
     */
    internal fun uniqueSessionFile(dir: File, baseName: String): File {
        var candidate = File(dir, baseName)
        if (!candidate.exists()) return candidate
        val dot = baseName.lastIndexOf('.')
        val name = if (dot > 0) baseName.substring(0, dot) else baseName
        val ext  = if (dot > 0) baseName.substring(dot)     else ""
        var counter = 1
        while (candidate.exists()) { candidate = File(dir, "${name}_$counter$ext"); counter++ }
        return candidate
    }
    /** Merges the given media into the stored cache on the IO dispatcher */
    internal suspend fun updateCacheAsync(newMedia: List<MediaFileEntity>) {
        // Merges by id: entries in newMedia replace cached entries with the same id, and the
        // others stay. Folders are carried over unchanged, the version is 1 and the timestamp is
        // the save time. Failures are logged and never reach the caller.
        withContext(Dispatchers.IO) {
            try {
                // Start from an empty cache when none is stored yet
                val currentCache = cacheManager.getCache() ?: CachedMediaData(
                    version = 1,
                    timestamp = 0L,
                    mediaFiles = emptyList(),
                    folders = emptyList()
                )
                // Merge with existing cache
                val existingMap = currentCache.mediaFiles.associateBy { it.id }.toMutableMap()
                newMedia.forEach { file ->
                    existingMap[file.id] = CachedMediaFile(
                        id = file.id,
                        path = file.path,
                        name = file.name,
                        size = file.size,
                        mimeType = file.mimeType,
                        dateAdded = file.dateAdded,
                        dateModified = file.dateModified,
                        width = file.width,
                        height = file.height,
                        duration = file.duration,
                        folderId = file.folderId,
                        monthKey = file.monthKey
                    )
                }

                val updatedCache = CachedMediaData(
                    version = 1,
                    timestamp = System.currentTimeMillis(),
                    mediaFiles = existingMap.values.toList(),
                    folders = currentCache.folders
                )

                cacheManager.saveCache(updatedCache)
                Log.d(TAG, "Cache updated asynchronously")
            } catch (e: Exception) {
                Log.e(TAG, "Error updating cache asynchronously", e)
            }
        }
    }

    /** Recomputes the file count and total size of an encrypted folder and stores them on the folder */
    internal suspend fun updateEncryptedFolderStats(folderId: String) {
        // Counts only encrypted rows, so plaintext rows of the folder are left out of fileCount
        // and totalSize. With no folder row, nothing is stored and the method only logs.
        val count = encryptedMediaDao.countByFolderId(folderId)
        val totalSize = encryptedMediaDao.sumSizeByFolderId(folderId) ?: 0L
        val folder: FolderEntity? = folderDao.getFolderById(folderId)
        if (folder != null) {
            folderDao.updateFolder(folder.copy(fileCount = count, totalSize = totalSize))
        }
        Log.d(TAG, "Updated encrypted folder stats for $folderId: $count files")
    }


    /**
     * Recomputes each folder row from the database. Vault folders get combined plaintext and
     * encrypted totals, empty non-vault folders are deleted, and the rest get plaintext totals.
     * Blank and duplicate ids are dropped first. Rows are written with insertFolder under the same
     * id, carrying over isHidden and password.
     */
    internal suspend fun updateFolderStatistics(folderIds: Collection<String>) {
        // Iterate over distinct folder IDs to avoid redundant work
        folderIds.distinct().filter { it.isNotEmpty() }.forEach { folderId ->
            // Get all files for this folder
            val allFiles = mediaFileDao.getMediaFilesByFolderIdList(folderId)
            
            // Get existing folder entity from DB to preserve attributes (like password)
            val existingFolder = folderDao.getFolderById(folderId)

            // Calculate encrypted files stats
            val encryptedCount = encryptedMediaDao.countByFolderId(folderId)
            val encryptedSize = encryptedMediaDao.sumSizeByFolderId(folderId) ?: 0L
            
            val plainSize = allFiles.sumOf { it.size }
            val isHidden = existingFolder?.isHidden ?: false
            val password = existingFolder?.password
            
            // The first plaintext row decides the folder path (its parent directory), the name and
            // the media type. A folder mixing images and videos takes the type of whichever row
            // comes first.
            val representativeMediaFile = allFiles.firstOrNull()
            
            // Check if it's a vault folder (has password or encrypted files)
            val isVaultFolder = existingFolder?.password != null || encryptedCount > 0
            
            // Vault example: 2 encrypted rows totalling 5 bytes and 3 plaintext rows totalling 6
            // bytes give fileCount 5 and totalSize 11.
            if (isVaultFolder) {
                // Update stats for vault folder using DB count
                val folderPath = representativeMediaFile?.path?.let { File(it).parent } ?: existingFolder?.path ?: ""
                
                // Parse folder name from path
                val folderName = if (folderPath.isNotEmpty()) {
                    // The name is the last segment of the derived path. A blank path or segment
                    // falls back to the stored name, then to "Folder".
                    File(folderPath).name
                } else {
                    existingFolder?.name ?: "Folder"
                }.ifEmpty { existingFolder?.name ?: "Folder" }

                // Parse media type
                val mediaType = representativeMediaFile?.mimeType?.let { mime ->
                    when {
                        mime.startsWith("image/") -> "image"
                        mime.startsWith("video/") -> "video"
                        else -> "unknown"
                    }
                } ?: existingFolder?.mediaType ?: "unknown"
                
                val updatedFolder = FolderEntity(
                    id = folderId,
                    name = folderName,
                    path = folderPath.ifEmpty { existingFolder?.path ?: "" },
                    fileCount = encryptedCount + allFiles.size, // Use total count
                    totalSize = plainSize + encryptedSize,
                    mediaType = mediaType,
                    isHidden = isHidden,
                    password = password
                )
                folderDao.insertFolder(updatedFolder)
                Log.d(TAG, "Updated vault folder stats $folderName ($folderId): $encryptedCount encrypted + ${allFiles.size} plaintext")
            } else if (allFiles.isEmpty()) {
                // Folder is empty (no files, no encrypted files), DELETE IT from DB
                folderDao.deleteFolderById(folderId)
                Log.d(TAG, "Deleted empty folder from DB: $folderId")
            } else {
                // Update regular folder stats
                val folderPath = representativeMediaFile?.path?.let { File(it).parent } ?: existingFolder?.path ?: ""
                
                // Parse folder name from path
                val folderName = File(folderPath).name.ifEmpty { existingFolder?.name ?: "Unknown" }
                
                // Parse media type
                val mediaType = representativeMediaFile?.mimeType?.let { mime ->
                    when {
                        mime.startsWith("image/") -> "image"
                        mime.startsWith("video/") -> "video"
                        else -> "unknown"
                    }
                } ?: "unknown"
                
                // In the non-vault case the path comes from the first row or the stored row, and
                // the media type does not fall back to the stored type.
                val updatedFolder = FolderEntity(
                    id = folderId,
                    name = folderName,
                    path = folderPath,
                    fileCount = allFiles.size,
                    totalSize = plainSize,
                    mediaType = mediaType,
                    isHidden = isHidden,
                password = password
                )
                folderDao.insertFolder(updatedFolder)
                Log.d(TAG, "Updated folder stats for $folderName ($folderId): ${allFiles.size} files")
            }
        }
    }

    // Folder id and password of an unlock that waits for a folder access grant

    internal suspend fun verifyAndRestorePasswordHash(folderId: String, password: String): String {
        // Returns the stored password hash after proving the password, trying three sources in
        // order. First the folder's own hash. Then a same-named sibling's hash, which is copied
        // onto this row. Finally a decryption of one of the folder's ciphers, after which a new
        // verifier is stored. A wrong password throws SecurityException; unreadable files park the
        // unlock for a folder-access grant.
        val entity = folderDao.getFolderById(folderId) ?: error("Folder not found")
        entity.password?.let { stored ->
            if (!FileUtils.verifyPassword(password, stored)) throw SecurityException("Incorrect password")
            return stored
        }

        // Picks the first other row in list order that has the same name ignoring case and a
        // stored hash. The password is checked against that hash before it is copied.
        val sibling = folderDao.getAllFoldersList().firstOrNull { other ->
            other.id != folderId &&
                other.password != null &&
                other.name.equals(entity.name, ignoreCase = true)
        }?.password
        if (sibling != null) {
            if (!FileUtils.verifyPassword(password, sibling)) throw SecurityException("Incorrect password")
            folderDao.updateFolder(entity.copy(password = sibling))
            Log.d("MediaRepositoryImpl", "Restored password hash for $folderId from sibling folder row")
            return sibling
        }

        // Before decrypting, paths are healed and the folder must have inventory rows; having none
        // means the folder is not encrypted at all.
        healVaultInventoryPaths(folderId)
        val cipherFiles = encryptedMediaDao.getByFolderId(folderId)
        if (cipherFiles.isEmpty()) error("Folder is not encrypted")

        var verified = false
        val broken = mutableListOf<String>()
        // One successful decryption is enough proof, so the loop stops at the first success.
        for (item in cipherFiles) {
            try {
                val cipher = materializeVaultCipher(item.encryptedPath, entity.path)
                FileUtils.decryptFile(cipher, password)
                verified = true
                break
            } catch (e: PersistentVaultStore.VaultAccessRequiredException) {
                pendingVaultGrantEncrypt = folderId to password
                pendingVaultGrantAction = "unlock"
                throw e
            } catch (e: SecurityException) {
                // A SecurityException from decryption is reported as a wrong password.
                throw SecurityException("Incorrect password")
            } catch (e: Exception) {
                // Missing files are collected and deleted after the loop. Any other error counts
                // as a wrong password or a corrupted file and ends the check.
                if (isMissingEncryptedFile(e, item.encryptedPath)) {
                    Log.w("MediaRepositoryImpl", "Pruning missing vault file: ${item.encryptedPath}", e)
                    broken.add(item.id)
                } else {
                    throw SecurityException("Incorrect password or corrupted file", e)
                }
            }
        }
        for (id in broken) {
            encryptedMediaDao.deleteById(id)
        }
        // A second pass runs after another heal; this time missing files are skipped but not
        // deleted.
        if (!verified) {
            healVaultInventoryPaths(folderId)
            val remaining = encryptedMediaDao.getByFolderId(folderId)
            for (item in remaining) {
                try {
                    val cipher = materializeVaultCipher(item.encryptedPath, entity.path)
                    FileUtils.decryptFile(cipher, password)
                    verified = true
                    break
                } catch (e: PersistentVaultStore.VaultAccessRequiredException) {
                    pendingVaultGrantEncrypt = folderId to password
                    pendingVaultGrantAction = "unlock"
                    throw e
                } catch (e: SecurityException) {
                    throw SecurityException("Incorrect password")
                } catch (e: Exception) {
                    if (!isMissingEncryptedFile(e, item.encryptedPath)) {
                        throw SecurityException("Incorrect password or corrupted file", e)
                    }
                }
            }
        }
        if (verified) {
            // A new verifier is computed from the proven password and stored, so the next call
            // succeeds in the first branch.
            val hash = FileUtils.passwordVerifier(password)
            folderDao.updateFolder(entity.copy(password = hash))
            Log.d("MediaRepositoryImpl", "Restored missing password hash for folder $folderId via vault verify")
            return hash
        }

        // With no cipher files listed and no rows left, the vault state is cleared and the call
        // fails.
        if (InFolderVaultIo.listCipherFiles(context, entity.path, treeUriForFolderPath(entity.path, folderId)).isEmpty() &&
            encryptedMediaDao.countByFolderId(folderId) <= 0
        ) {
            clearBrokenVaultState(folderId)
            error("Encrypted files are missing. Vault lock was cleared.")
        }
        // Otherwise files exist but none could be read, so the folder id and password are parked
        // with action "unlock" and folder access is requested.
        pendingVaultGrantEncrypt = folderId to password
        pendingVaultGrantAction = "unlock"
        throw PersistentVaultStore.VaultAccessRequiredException(
            "Cannot read encrypted files in this folder. Grant folder access and try again.",
        )
    }

    /**
     * Removes a folder completely: the cipher file of every row, the rows, the session, the
     * remaining vault files in the folder, the persistent-store vault for the folder name, the
     * legacy app-private directory, the folder row, matching linked-folder entries and the name in
     * the user-created set. For a folder that was not linked, the directory itself is deleted
     * recursively with everything still in it.
     */
    internal suspend fun wipeVaultAndFolderShell(folder: FolderEntity) {
        val entries = encryptedMediaDao.getByFolderId(folder.id)
        for (e in entries) {
            deleteCipherAnywhere(e.encryptedPath)
        }
        encryptedMediaDao.deleteByFolderId(folder.id)
        vaultSessionManager.clear(folder.id)
        InFolderVaultIo.deleteAllVaultFilesInFolder(folder.path)
        try {
            persistentVaultStore.deleteFolderVault(folder.name)
        } catch (_: Exception) {
        }
        val legacyDir = java.io.File(persistentVaultStore.legacyAppPrivateVaultRoot(), folder.id)
        if (legacyDir.exists()) {
            legacyDir.deleteRecursively()
        }
        folderDao.deleteFolderById(folder.id)
        // This is checked before the linked entries are removed below. For a linked folder, the
        // directory is left on disk.
        val wasLinked = FileUtils.findLinkedFolderByPath(context, folder.path) != null
        // Drop every linked folder entry that points at this folder's path
        val normalizedPath = FileUtils.normalizePath(folder.path)
        // Drops every entry whose path, with backslashes turned into slashes and trailing slashes
        // trimmed, equals the normalised folder path ignoring case, then saves the remaining list.
        val remainingLinks = FileUtils.loadLinkedFolders(context).filterNot {
            it.path.replace('\\', '/').trimEnd('/').equals(normalizedPath, ignoreCase = true)
        }
        FileUtils.saveLinkedFolders(context, ArrayList(remainingLinks))
        // Forget the folder in the list of user-created folders
        val prefs = context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
        val storedNames = prefs.getStringSet("user_created_folders_set", emptySet())
        val folderNames = storedNames?.toMutableSet() ?: LinkedHashSet()
        // The preference is rewritten only when the name was actually in the set.
        if (folderNames.remove(folder.name)) {
            prefs.edit().putStringSet("user_created_folders_set", folderNames).apply()
        }
        if (!wasLinked) {
            val dir = java.io.File(folder.path)
            if (dir.exists()) {
                dir.deleteRecursively()
            }
        }
        Log.d("MediaRepositoryImpl", "Removed custom folder shell: ${folder.name} linked=$wasLinked")
    }
    /**
     * The meta records only the folder's name, path and id, and is written into the folder through
     * its SAF tree when the folder is linked. Exceptions propagate; some callers wrap the call in
     * a try and only log.
     */
    internal fun writeVaultMeta(folder: FolderEntity) {
        val meta = VaultMeta(folderName = folder.name, picturesPath = folder.path, folderId = folder.id)
        val treeUri = FileUtils.findLinkedFolderByPath(context, folder.path)?.treeUri
            ?.let { Uri.parse(it) }
        InFolderVaultIo.writeMetaIntoFolder(folder.path, treeUri, context, meta)
    }


    override suspend fun completeAddonEncryptAfterDeleteConsent(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Fails when nothing is pending; the pending state comes from storePendingAddonEncrypt
            // in encryptAdditionalMedia.
            val pending = pendingAddonEncrypt ?: return@withContext Result.failure(
                IllegalStateException("No pending add-on encrypt")
            )
            // This method removes only the originals' rows; the files themselves are not touched
            // here.
            for (original in pending.originals) {
                mediaFileDao.deleteMediaFile(original.id)
            }
            updateEncryptedFolderStats(pending.folderId)
            // The session cache is only rebuilt while this folder is the unlocked one
            if (pending.sessionPassword != null && vaultSessionManager.unlockedFolderId == pending.folderId) {
                rebuildSessionCache(pending.folderId, pending.sessionPassword)
            }
            // Cleared only after everything above has succeeded, so after a failure the pending
            // state is still there for rollbackPendingAddonEncrypt.
            pendingAddonEncrypt = null
            Log.d("MediaRepositoryImpl", "Completed add-on encrypt for folder ${pending.folderId}")
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "completeAddonEncryptAfterDeleteConsent failed", e)
            Result.failure(e)
        }
    }

    override suspend fun completeDeleteCustomFolder(folderId: String, files: List<MediaFile>): Result<Unit> {
        return try {
            // No password check happens here. The files' rows are marked deleted first, and a
            // failure stops the method before the folder is wiped.
            if (files.isNotEmpty()) {
                val deleteResult = deleteMediaFiles(files)
                if (deleteResult.isFailure) {
                    return Result.failure(
                        deleteResult.exceptionOrNull() ?: IllegalStateException("Failed to delete folder files")
                    )
                }
            }

            // The folder may be an entity built from preferences; wipeVaultAndFolderShell works
            // from its id, name and path either way.
            val folder: FolderEntity = resolveFolderForDelete(folderId)
                ?: return Result.failure(IllegalStateException("Folder not found"))

            wipeVaultAndFolderShell(folder)
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "completeDeleteCustomFolder failed for $folderId", e)
            Result.failure(e)
        }
    }

    /**
     * Called after the user grants delete consent for the original files. Removes their DB rows,
     * then finalizes the encrypted folder.
     */
    override suspend fun completeEncryptAfterDeleteConsent(folderId: String, passwordHash: String, originalFiles: List<MediaFile>): Result<Unit> {
        return try {
            // Each original row is deleted one at a time before the folder gets its password hash
            // and encrypted totals. A failure part-way leaves the earlier deletions in place.
            originalFiles.forEach { file ->
                mediaFileDao.deleteMediaFile(file.id)
            }
            finalizeEncryptedFolder(folderId, passwordHash)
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
        // Delegates to the MediaRepository interface's default implementation of this overload.
        return super.copyMediaFiles(mediaFiles, sourceFolderId, targetFolderId)
    }

    override suspend fun copyMediaFiles(
        mediaFiles: List<MediaFile>,
        sourceFolderId: String?,
        targetFolderId: String,
        onProgress: (Int, Int) -> Unit
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // Only database rows are copied, through copyMediaFileToFolder; no file is touched.
        // onProgress runs on the IO dispatcher with a 1-based count, such as (1,3), (2,3), (3,3)
        // for three files. A failure stops at that file, and earlier copies are kept.
        try {
            mediaFiles.forEachIndexed { index, mediaFile ->
                mediaFileDao.copyMediaFileToFolder(mediaFile.id, targetFolderId)
                onProgress(index + 1, mediaFiles.size)
            }
            Log.d("MediaRepositoryImpl", "Copied ${mediaFiles.size} files from $sourceFolderId to $targetFolderId")
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "copyMediaFiles failed", e)
            Result.failure(e)
        }
    }

    /**
     * The helper receives this repository and is invoked with the IO coroutine scope.
     */
    override suspend fun decryptFolderMedia(folderId: String, password: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            // Restores every vault entry of the folder as visible media and removes the vault.
            MediaRepositoryImplDecryptFolderMedia2(this@MediaRepositoryImpl, folderId, password).invoke(this)
        }

    /**
     * Returns the waiting intent without clearing pendingAddonEncrypt;
     * completeAddonEncryptAfterDeleteConsent and rollbackPendingAddonEncrypt clear it.
     */
    override fun consumePendingAddonEncryptDeleteIntent(): android.app.PendingIntent? =
        pendingAddonEncrypt?.pendingIntent

    // Reading the action resets it to the default "encrypt" action
    override fun consumePendingVaultGrantAction(): String? {
        // The field starts as null, so null is returned only before any action has been stored.
        // After a failed unlock, for example, the first read gives "unlock" and the next gives
        // "encrypt".
        val action = pendingVaultGrantAction
        pendingVaultGrantAction = "encrypt"
        return action
    }

    /**
     * The intent comes from persistentVaultStore.createOpenTreeIntent.
     */
    fun createVaultFolderAccessIntent(): Intent = persistentVaultStore.createOpenTreeIntent()

    override fun consumePendingVaultGrantEncrypt(): Pair<String, String>? {
        // Read-and-clear: the pair is returned once, and later calls give null until it is set
        // again.
        val pending = pendingVaultGrantEncrypt
        pendingVaultGrantEncrypt = null
        return pending
    }
    // ============ CUSTOM FOLDER OPERATIONS ============

    override suspend fun deleteCustomFolder(folderId: String, password: String?): Result<Any> =
            withContext(Dispatchers.IO) {
                // Deletes a custom folder and its vault, possibly in two steps. A protected folder
                // needs a password. When media rows remain on Android 11 and above,
                // AwaitingPermission is returned with a MediaStore delete request and the rest is
                // left to the caller. Without a request, rows are marked deleted and the folder is
                // wiped right away, returning DeleteOutcome.Deleted.
                try {
                    val folder = resolveFolderForDelete(folderId)
                    if (folder == null) {
                        return@withContext Result.failure(IllegalStateException("Folder not found"))
                    }

                    // A password is only required for protected folders or folders holding encrypted media
                    val hasEncrypted = encryptedMediaDao.countByFolderId(folderId) > 0
                    // A folder built from preferences always has a null password, so for it only
                    // existing encrypted rows trigger the check.
                    if (folder.password != null || hasEncrypted) {
                        if (password.isNullOrBlank()) {
                            return@withContext Result.failure(
                                    IllegalArgumentException("Password cannot be empty")
                            )
                        }
                        val dbFolder = folderDao.getFolderById(folderId)
                        if (dbFolder == null) {
                            // verifyAndRestorePasswordHash needs a folder row, so a folder built
                            // from preferences is inserted first.
                            folderDao.insertFolder(folder)
                        }
                        verifyAndRestorePasswordHash(folderId, password)
                    }

                    // Load the folder's media files and delete them
                    val mediaFilesEntity = mediaFileDao.getMediaFilesByFolderIdList(folderId)
                    val mediaFiles = mediaFilesEntity.map { mediaFileMapper.toDomain(it) }

                    if (mediaFiles.isNotEmpty()) {
                        // Null below Android 11 or when no file has a usable URI, and the rows are
                        // then marked deleted directly.
                        val pendingIntent = requestDeletePermission(mediaFiles)
                        if (pendingIntent != null) {
                            return@withContext Result.success(
                                    DeleteOutcome.AwaitingPermission(
                                            pendingIntent,
                                            mediaFiles
                                    )
                            )
                        }

                            val deleteResult = deleteMediaFiles(mediaFiles)
                        if (deleteResult.isFailure) {
                                return@withContext Result.failure(
                                    deleteResult.exceptionOrNull()
                                        ?: IllegalStateException("Failed to delete folder files")
                                )
                        }
                    }

                    // Remove the vault data and the folder shell.
                    wipeVaultAndFolderShell(folder)

                    Result.success(DeleteOutcome.Deleted)
                } catch (e: Exception) {
                    Log.e(
                            "MediaRepositoryImpl",
                            "deleteCustomFolder failed for $folderId",
                            e
                    )
                    Result.failure(e)
                }
            }

    /**
     * Marks rows as deleted in the database by numeric id; no file or MediaStore entry is removed
     * here. An empty list succeeds without calling the DAO.
     */
    override suspend fun deleteMediaFiles(files: List<MediaFile>): Result<Any> =
        withContext(Dispatchers.IO) {
            try {
                if (files.isEmpty()) return@withContext Result.success(Unit)

                // Every id must parse as a Long. MediaStore ids and path-hash ids such as "-12345"
                // parse, but a vault session id such as "vault_session_…" does not, and then the
                // whole call fails before anything is marked.
                val numericFileIds = files.mapNotNull { file ->
                    val id = file.id.toLongOrNull()
                    if (id == null) {
                        Log.e("MediaRepositoryImpl", "deleteMediaFiles: file id is not numeric: ${file.id}")
                    }
                    id
                }
                if (numericFileIds.size != files.size) {
                    return@withContext Result.failure(IllegalArgumentException("Invalid file id in media files"))
                }

                val updatedRows = mediaFileDao.markMediaFilesDeleted(numericFileIds)
                // The DAO must report exactly one updated row per id. For example, 3 ids with 2
                // rows updated returns a failure, and the 2 updates are not undone here.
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

    /**
     * Encrypts every plaintext row of a folder that is not yet encrypted. On an access problem,
     * the folder id and plaintext password are parked with action "encrypt". Otherwise the rows
     * are inserted, and the originals either wait on a delete request (AwaitingDeletePermission
     * carrying the verifier hash) or are marked deleted at once, after which the folder is
     * finalised. A later failure rolls the work back and is returned as Result.failure.
     */
    override suspend fun encryptFolderMedia(folderId: String, password: String): Result<Any> {
        return try {
        if (password.isBlank()) return Result.failure(IllegalArgumentException("Password cannot be empty"))
        if (isFolderEncrypted(folderId)) return Result.failure(IllegalStateException("Folder is already encrypted"))
        if (encryptedMediaDao.countByFolderId(folderId) > 0)
          return Result.failure(IllegalStateException("Encryption already in progress for this folder"))

        val mediaFiles =
          mediaFileDao.getMediaFilesByFolderIdList(folderId).map { mediaFileMapper.toDomain(it) }
        if (mediaFiles.isEmpty())
          return Result.failure(IllegalStateException("No images or videos in this folder to encrypt"))

        // The verifier hash is computed up front; finalizeEncryptedFolder stores it as the folder
        // password, and the awaiting result carries it.
        val passwordHash = FileUtils.passwordVerifier(password)
        val batch = try {
            encryptFilesToVault(folderId, mediaFiles, password)
        } catch (e: PersistentVaultStore.VaultAccessRequiredException) {
            pendingVaultGrantEncrypt = folderId to password
            pendingVaultGrantAction = "encrypt"
            return Result.failure(e)
        } catch (e: Exception) {
            // Permission-like errors are reported as a VaultAccessRequiredException without a
            // message, after the request has been parked.
            if (isStoragePermissionFailure(e)) {
                pendingVaultGrantEncrypt = folderId to password
                pendingVaultGrantAction = "encrypt"
                return Result.failure(PersistentVaultStore.VaultAccessRequiredException())
            }
            throw e
        }

        try {
            encryptedMediaDao.insertAll(batch.entities)
            // On Android 11 and above with usable URIs, the method returns here with the rows
            // already inserted. completeEncryptAfterDeleteConsent later removes the original rows
            // and finalises the folder.
            requestDeletePermission(batch.sourceFiles)?.let { intent ->
                return Result.success(
                    AwaitingDeletePermission(
                        intent,
                        batch.sourceFiles,
                        passwordHash,
                        emptyList(),
                        emptyList(),
                    )
                )
            }
            val deleteResult = deleteMediaFiles(batch.sourceFiles)
            if (deleteResult.isFailure) {
                throw deleteResult.exceptionOrNull() ?: IllegalStateException("Failed to remove original media")
            }
            finalizeEncryptedFolder(folderId, passwordHash)
            Result.success(PermissionOutcome.Result)
        } catch (e: Exception) {
            // The rollback removes this batch's rows and ciphers, then every remaining encrypted
            // row of the folder.
            rollbackAddonCipherBatch(batch.entities.map { it.id }, batch.cipherFiles)
            encryptedMediaDao.deleteByFolderId(folderId)
            throw e
        }
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "encryptFolderMedia failed for $folderId", e)
            Result.failure(e)
        }
      }



    /**
     * Encrypts plaintext media that was added to an already encrypted folder, removes the originals
     * and rolls the new vault entries back if storing them fails.
     */
    suspend fun encryptPlaintextAdditionsInFolder(folderId: String, password: String): Result<Int> = withContext(Dispatchers.IO) {
        // Returns 0 without checking the password when the folder is not encrypted or has no
        // plaintext rows; the password is verified only when there is something to encrypt.
        return@withContext try {
            val isEncrypted = isFolderEncrypted(folderId)
            if (!isEncrypted) {
                return@withContext Result.success(0)
            }

            val folderMedia = mediaFileDao.getMediaFilesByFolderIdList(folderId).map { mediaFileMapper.toDomain(it) }
            // Plaintext means not a .dat or .dato file and not under a vault root; see
            // isPlaintextMediaInFolder.
            val plaintextToEncrypt = folderMedia.filter { isPlaintextMediaInFolder(it, folderId) }

            if (plaintextToEncrypt.isEmpty()) {
                return@withContext Result.success(0)
            }

            verifyAndRestorePasswordHash(folderId, password)

            val batch = encryptFilesToVault(folderId, plaintextToEncrypt, password)
            try {
                encryptedMediaDao.insertAll(batch.entities)
                // Originals are removed directly, without a delete request. The file is deleted
                // through java.io and the MediaStore entry when thumbnailPath is a content URI,
                // each step ignoring errors, and then the row is deleted.
                for (file in plaintextToEncrypt) {
                    try { File(file.path).delete() } catch (_: Exception) {}
                    try {
                        val uri = Uri.parse(file.thumbnailPath)
                        if (uri.scheme == "content") {
                            contentResolver.delete(uri, null, null)
                        }
                    } catch (_: Exception) {}
                    mediaFileDao.deleteMediaFile(file.id)
                }
                updateEncryptedFolderStats(folderId)
            } catch (e: Exception) {
                val batchIds = batch.entities.map { it.id }
                // The rollback covers this batch's rows and ciphers; originals already deleted in
                // the loop are not restored.
                rollbackAddonCipherBatch(batchIds, batch.cipherFiles)
                throw e
            }

            Result.success(plaintextToEncrypt.size)

        } catch (e: Exception) {
            Log.e(TAG, "encryptPlaintextAdditionsInFolder failed for $folderId", e)
            Result.failure(e)
        }
    }
    override suspend fun ensureImportantFolder(): Result<Unit> {
        // Runs startup housekeeping, then makes sure Pictures/Important exists, is in the
        // user-created set and has a folder row with its recovered password and vault data.
        return withContext(Dispatchers.IO) {
            try {
                // Clean up orphaned encrypted media
                cleanupOrphanEncryptedMedia()

                // Vault recovery failures are logged and do not stop the folder setup
                try {
                    // Runs in the same order as syncMediaFiles and
                    // migrateAndRecoverPersistentVaults. A failure in any step skips only the
                    // later steps of this block.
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
                val created = prefs.getStringSet("user_created_folders_set", emptySet())?.toMutableSet() ?: mutableSetOf()
                created.add("Important")
                prefs.edit().putStringSet("user_created_folders_set", created).apply()

                // Folder ID is the hash of the lowercased absolute path
                val importantId = importantDir.absolutePath.lowercase().hashCode().toString()
                // The id is derived as for every user-created folder, from the hash of the
                // lowercased absolute path, so it matches the ids computed in
                // cleanupOrphanEncryptedMedia.
                recoverPasswordAndVaultForFolder(importantId, "Important", importantDir.absolutePath)

                Log.d(TAG, "Ensured Important folder at ${importantDir.absolutePath}")
                Result.success(Unit)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to ensure Important folder", e)
                Result.failure(e)
            }
        }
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
        // Searches all current session files by id, whichever folder they belong to.
        return vaultSessionManager.sessionFiles.find { it.id == fileId }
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
    override fun getFoldersByMediaType(mediaType: MediaType): Flow<List<MediaFolder>> =
        flow { emitFoldersByMediaType(mediaType, this@MediaRepositoryImpl) }
            .flowOn(Dispatchers.IO)
            .catch { emit(emptyList()) }

    /**
     * Returns all media files for the by-month view.
     */
    override fun getMediaByMonth(): Flow<List<MediaFile>> {
        // Emits the same mapped list as getAllMediaFiles, with no grouping or filter. An upstream
        // error emits an empty list and ends the flow.
        return mediaFileDao.getAllMediaFiles()
            .map { entities -> entities.map { mediaFileMapper.toDomain(it) } }
            .flowOn(Dispatchers.IO)
            .catch { emit(emptyList()) }
    }

    /**
     * Returns media files for a specific month.
     */
    override suspend fun getMediaByMonthKey(monthKey: String): List<MediaFile> = withContext(Dispatchers.IO) {
        // Loads every row and filters it in memory by exact monthKey, a "yyyy-MM" string produced
        // by formatYearMonth.
        try {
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
        return mediaFileDao.getMediaFilesByFolderId(folderId)
            .map { entities -> entities.map { mediaFileMapper.toDomain(it) } }
            .flowOn(Dispatchers.IO)
            .catch { emit(emptyList()) }
    }

    /**
     * Retrieves a single media file by ID.
     */
    override suspend fun getMediaFileById(id: String): MediaFile? = withContext(Dispatchers.IO) {
        // Vault session files are checked before the database, so an id such as
        // vault_session_<folder>_<n> resolves to the decrypted copy.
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
    override fun getHiddenFolders(): Flow<List<MediaFolder>> = HiddenFoldersFlow(folderDao.getHiddenFolders(), this)
        .flowOn(Dispatchers.IO)

    /** Returns true if an addon encrypt is pending. */
    override fun hasPendingAddonEncrypt(): Boolean = pendingAddonEncrypt != null

    override suspend fun getMediaFileByPath(path: String): MediaFile? = withContext(Dispatchers.IO) {
        try {
            mediaFileDao.getMediaFileByPath(path)?.let { mediaFileMapper.toDomain(it) }
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "Error getting media file by path", e)
            null
        }
    }

    override suspend fun isFolderEncrypted(folderId: String): Boolean = withContext(Dispatchers.IO) {
        // A missing folder row counts as having no password. The result is true when a hash is
        // stored or any encrypted row exists.
        val folder = folderDao.getFolderById(folderId)
        val hasJpegPassword = folder?.password != null
        // The encrypted-media count is only queried when the folder has no password
        hasJpegPassword || encryptedMediaDao.countByFolderId(folderId) > 0
    }

    /**
     * Only one folder can be unlocked at a time, because unlockedFolderId holds a single value.
     */
    override fun isVaultSessionUnlocked(folderId: String): Boolean =
        vaultSessionManager.unlockedFolderId == folderId

    override fun getVaultSessionFiles(folderId: String): List<MediaFile> =
        vaultSessionManager.getSessionFiles(folderId)

    override suspend fun lockFolderSession(folderId: String): Result<Unit> =
        withContext(Dispatchers.IO) { lockFolderSessionResult(folderId) }

    override suspend fun migrateAndRecoverPersistentVaults(): Result<Int> = withContext(Dispatchers.IO) {
        // Unlike ensureImportantFolder and syncMediaFiles, an exception from any step here becomes
        // the result. The count returned is the one from recoverPersistentVaultsInternal.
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
    // Pending encrypt request waiting for folder access; first holds the folder id, second the password

    suspend fun moveMediaFiles(
        files: List<MediaFile>,
        destinationPath: String
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // A move is copyMediaFiles to the path (a plain copy or a vault ingest) followed by
        // marking the source rows deleted; the source files are not removed here. A copy result
        // with success == false, as returned for an encrypted destination without a password,
        // fails the move before anything is marked.
        try {
            val copyResult = copyMediaFiles(files, destinationPath, null, null)
            if (copyResult.isFailure || copyResult.getOrNull()?.success == false) {
                return@withContext Result.failure(copyResult.exceptionOrNull() ?: IllegalStateException("Copy failed during move"))
            }
            val deleteResult = deleteMediaFiles(files)
            if (deleteResult.isFailure) {
                return@withContext Result.failure(deleteResult.exceptionOrNull() ?: IllegalStateException("Delete failed during move"))
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "Error moving files", e)
            Result.failure(e)
        }
    }

    /**
     * True while an encrypt or unlock waits for a grant, or when the persistent store asks to
     * offer vault recovery.
     */
    override fun needsVaultFolderAccess(): Boolean =
        pendingVaultGrantEncrypt != null || persistentVaultStore.needsVaultRecoveryOffer()

    override suspend fun onVaultFolderAccessGranted(treeUri: Uri): Result<Int> = withContext(Dispatchers.IO) {
        // Works in one of two modes. With a parked encrypt or unlock, the tree is recorded as the
        // linked folder for that folder row and 0 is returned, leaving the parked pair for
        // consumePendingVaultGrantEncrypt. Otherwise the tree is stored as the vault root, the
        // full migration and recovery run, and the recovered count is returned.
        try {
            val pending = pendingVaultGrantEncrypt
            if (pending != null) {
                val entity = folderDao.getFolderById(pending.first)
                if (entity != null) {
                    try {
                        // A failure to persist the permission is only logged, and the
                        // linked-folder entry is still saved.
                        context.contentResolver.takePersistableUriPermission(
                            treeUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                    } catch (e: SecurityException) {
                        Log.w("MediaRepositoryImpl", "takePersistableUriPermission for encrypt folder failed", e)
                    }
                    FileUtils.addOrReplaceLinkedFolder(
                        context,
                        LinkedFolder(
                            name = entity.name,
                            path = entity.path,
                            treeUri = treeUri.toString()
                        )
                    )
                }
                return@withContext Result.success(0)
            }

            // The vault root tree is stored before the migration and recovery steps run.
            persistentVaultStore.persistTreeUri(treeUri)
            migrateLegacyAppPrivateVaults()
            migrateDocumentsVaultIntoCustomFolders()
            val n = recoverPersistentVaultsInternal()
            rescanCustomFoldersForVault()
            Result.success(n)
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "onVaultFolderAccessGranted failed", e)
            Result.failure(e)
        }
    }


    override suspend fun registerLinkedFolder(treeUri: Uri): Result<MediaFolder> = withContext(Dispatchers.IO) {
        // Registers a folder picked through SAF. It persists access, derives a filesystem path,
        // records the linked entry and upserts the folder row. It then indexes the folder's media,
        // scans its vault files, recomputes totals and returns a MediaFolder built from the
        // refreshed row.
        try {
            try {
                context.contentResolver.takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            } catch (e: SecurityException) {
                Log.w("MediaRepositoryImpl", "takePersistableUriPermission for linked folder failed", e)
            }

            val documentFile = DocumentFile.fromTreeUri(context, treeUri) ?: return@withContext Result.failure(IllegalStateException("Selected folder is not readable"))
            // The picked tree must exist and be readable; otherwise nothing is recorded.
            if (!documentFile.exists() || !documentFile.canRead()) return@withContext Result.failure(IllegalStateException("Selected folder is not readable"))

            // The display name is trimmed, and a blank or null name becomes "Linked folder".
            val folderName = documentFile.name?.trim().orEmpty().ifBlank { "Linked folder" }
            val absolutePath = resolveAbsolutePathFromTreeUri(treeUri, folderName)
            val folderId = FileUtils.folderIdFromPath(absolutePath)
            FileUtils.addOrReplaceLinkedFolder(
                context,
                LinkedFolder(name = folderName, path = absolutePath, treeUri = treeUri.toString())
            )

            val existing = folderDao.getFolderById(folderId)
            // Keeps the counts, type and password of an existing row, but always sets isHidden to
            // false.
            val entity = FolderEntity(
                id = folderId,
                name = folderName,
                path = absolutePath,
                fileCount = existing?.fileCount ?: 0,
                totalSize = existing?.totalSize ?: 0L,
                mediaType = existing?.mediaType ?: "unknown",
                isHidden = false,
                password = existing?.password
            )
            folderDao.insertFolder(entity)

            indexMediaForLinkedFolder(folderId, absolutePath)
            val inventoryCount = scanFolderForAppVaultInternal(folderId, absolutePath, treeUri, folderName)
            updateFolderStatistics(listOf(folderId))
            // Fall back to the entity just inserted if the refreshed row is not available
            val updated = folderDao.getFolderById(folderId) ?: entity
            // hasVaultInventory is true when the folder has encrypted rows or the scan found
            // cipher files. The mediaType strings "image" and "video" map to IMAGE and VIDEO, and
            // anything else maps to ALL.
            val folderIdsWithInventory = encryptedMediaDao.getFolderIdsWithInventory().toSet()
            val folder = MediaFolder(
                id = updated.id,
                name = updated.name,
                path = updated.path,
                fileCount = updated.fileCount,
                totalSize = updated.totalSize,
                mediaType = when (updated.mediaType) {
                    "image" -> MediaType.IMAGE
                    "video" -> MediaType.VIDEO
                    else -> MediaType.ALL
                },
                isHidden = updated.isHidden,
                password = updated.password,
                hasVaultInventory = folderIdsWithInventory.contains(updated.id) || inventoryCount > 0
            )
            Log.d("MediaRepositoryImpl", "Registered linked folder ${updated.name} path=$absolutePath vaultFiles=$inventoryCount")
            Result.success(folder)
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "registerLinkedFolder failed", e)
            Result.failure(e)
        }
    }

    override suspend fun renameFolder(oldName: String, newName: String): Result<Unit> {
        // Renames a folder directly under Pictures and brings the database in line. MediaStore is
        // rescanned for the old and new paths and the media table is fully resynced. Rows and the
        // folder row for the old path are then removed, and the user-created name is replaced.
        return try {
            val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val oldDir = File(picturesDir, oldName)
            val newDir = File(picturesDir, newName)
        
            if (!oldDir.exists()) {
                return Result.failure(Exception("Source folder does not exist"))
            }
        
            if (newDir.exists()) {
                return Result.failure(Exception("Destination folder already exists"))
            }

            // Collect the old paths BEFORE renaming so they can be rescanned and cleaned up afterwards
            val oldFiles = oldDir.listFiles()?.toList() ?: emptyList()
            // Only direct children are listed, so files in subfolders are not rescanned or cleaned
            // up here.
            val oldPaths = oldFiles.map { it.absolutePath }

            val success = oldDir.renameTo(newDir)
            if (success) {
                // Paths of the files at their new location
                val newFiles = newDir.listFiles()?.toList() ?: emptyList()
                val newPaths = newFiles.map { it.absolutePath }
            
                val pathsToScan = oldPaths + newPaths
                if (pathsToScan.isNotEmpty()) {
                    // One scanner callback arrives per path, and the deferred completes once all
                    // have reported. The wait is capped at 3 seconds, after which the method goes
                    // on regardless.
                    val scanDone = CompletableDeferred<Unit>()
                    var scanCount = 0
                    MediaScannerConnection.scanFile(context, pathsToScan.toTypedArray(), null) { _, _ ->
                        scanCount++
                        if (scanCount >= pathsToScan.size) {
                            scanDone.complete(Unit)
                        }
                    }
                    // Wait at most 3 seconds for the scanner callbacks
                    withTimeoutOrNull(3000L) {
                        scanDone.await()
                    }
                }
            
                // Resync media files after the rename
                // A rename keeps the files' modified times, which an incremental sync skips: sync them all.
                cacheManager.clearCache()
                syncMediaFiles()
            
                // Cleanup ghost records of the old folder path
                oldPaths.forEach { oldPath ->
                    val file = mediaFileDao.getMediaFileByPath(oldPath)
                    if (file != null) {
                        mediaFileDao.deleteMediaFile(file.id)
                    }
                }
            
                // Cleanup existing old folder tracked in our DB
                val deterministicId = File(oldDir.absolutePath).absolutePath.lowercase().hashCode().toString()
                folderDao.deleteFolderById(deterministicId)

                // Keep the user-created folder name set in sync with the rename
                val prefs = context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
                val names = prefs.getStringSet("user_created_folders_set", emptySet())?.toMutableSet() ?: mutableSetOf()
                // Only a name that was tracked as user-created is replaced.
                if (names.remove(oldName)) {
                    names.add(newName)
                    prefs.edit().putStringSet("user_created_folders_set", names).apply()
                }
            
                Result.success(Unit)
            } else {
                Result.failure(Exception("Failed to rename directory"))
            }
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "Error renaming folder $oldName to $newName", e)
            Result.failure(e)
        }
    }

    /**
     * Returns a MediaStore delete-request PendingIntent covering the image and video items among
     * files. Returns null below Android 11 or when no item yields a URI, and callers then delete
     * directly.
     */
    override fun requestDeletePermission(files: List<MediaFile>): android.app.PendingIntent? {
        android.util.Log.d("MediaRepositoryImpl", "requestDeletePermission called for ${files.size} files, Android SDK: ${Build.VERSION.SDK_INT}")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            android.util.Log.d("MediaRepositoryImpl", "Below Android 11 - no MediaStore delete request")
            return null
        }
        
        val uris = files.filter { it.isImage() || it.isVideo() }
            .mapNotNull { file ->
                try {
                    val u = Uri.parse(file.thumbnailPath)
                    // thumbnailPath is used when it is a content URI; otherwise the MediaStore id
                    // is looked up by file path. Items that fail both ways are left out, so the
                    // request can cover fewer files than were passed.
                    if (u.scheme == "content") u else findMediaStoreUri(File(file.path))
                } catch (e: Exception) {
                    android.util.Log.e("MediaRepositoryImpl", "Invalid URI for file: ${file.name}", e)
                    null
                }
            }
        android.util.Log.d("MediaRepositoryImpl", "Creating delete request for ${uris.size} URIs")
        return if (uris.isNotEmpty()) {
            val result = MediaStore.createDeleteRequest(contentResolver, uris)
            android.util.Log.d("MediaRepositoryImpl", "Created PendingIntent: $result")
            result
        } else {
            android.util.Log.w("MediaRepositoryImpl", "No valid URIs to delete")
            null
        }
    }

    /**
     * Maps a path to a folder id through four increasingly loose tests and returns the first hit.
     * The tests are: exact normalised path, a folder whose path is a prefix of the path, a folder
     * whose name equals the last segment (case-sensitive), and any folder whose name occurs
     * anywhere in the path.
     */
    suspend fun resolveFolderIdForPath(path: String): String? = withContext(Dispatchers.IO) {
        // 1. Try direct folder match by path (with trailing slash handling)
        val normalized = path.replace("\\", "/").trimEnd('/')
        val directFolder = folderDao.getFolderByPathNormalized(normalized)
        if (directFolder != null) {
            return@withContext directFolder.id
        }
        
        // 2. Try matching by parent path containment
        val folders = folderDao.getAllFoldersSync()
        val containingFolder = folders.find { folder -> 
            normalized.startsWith(folder.path.trimEnd('/') + "/")
        }
        if (containingFolder != null) {
            return@withContext containingFolder.id
        }
        
        // 3. Try matching by folder name (last path segment)
        val name = normalized.substringAfterLast('/').trim()
        if (name.isNotEmpty()) {
            val byName = folders.find { it.name == name }
            if (byName != null) {
                return@withContext byName.id
            }
        }
        
        // 4. Try matching by folder name anywhere in path
        val folderByNameInPath = folders.find { folder ->
            normalized.contains(folder.name)
        }
        // The last test is a plain substring check in list order. The result is null only when no
        // test matches.
        if (folderByNameInPath != null) {
            return@withContext folderByNameInPath.id
        }
        
        null
    }

    override suspend fun rollbackEncrypt(folderId: String): Result<Unit> = withContext(Dispatchers.IO) {
        // Removes every cipher and encrypted row of the folder, the meta file in the folder and
        // the persistent-store vault for its name. The folder row, its password and its plaintext
        // rows are left as they are.
        try {
            val folder = folderDao.getFolderById(folderId)
            val rows = encryptedMediaDao.getByFolderId(folderId)
            rows.forEach { deleteCipherAnywhere(it.encryptedPath) }
            encryptedMediaDao.deleteByFolderId(folderId)
            folder?.let {
                InFolderVaultIo.deleteMeta(it.path)
                // Also delete from app vault if it exists
                try {
                    persistentVaultStore.deleteFolderVault(it.name)
                } catch (e: Exception) { }
            }
            Log.d("MediaRepositoryImpl", "Rolled back encrypt for folder $folderId")
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "rollbackEncrypt failed", e)
            Result.failure(e)
        }
    }

    override suspend fun rollbackPendingAddonEncrypt(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // With nothing pending this succeeds without doing anything. Otherwise the parked rows
            // and ciphers are removed and the pending state cleared. The originals were not
            // touched by the add-on encrypt, so they stay.
            pendingAddonEncrypt?.let { pending ->
                rollbackAddonCipherBatch(
                    pending.entityIds,
                    pending.cipherPaths.map { File(it) }
                )
                pendingAddonEncrypt = null
                Log.d("MediaRepositoryImpl", "Rolled back pending add-on encrypt for folder ${pending.folderId}")
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "rollbackPendingAddonEncrypt failed", e)
            Result.failure(e)
        }
    }

    /**
     * Scan existing files in a folder into the app vault.
     */
    suspend fun scanFolderForAppVault(folderId: String): Result<Int> = withContext(Dispatchers.IO) {
        // The tree URI is looked up by folder id only. The scan counts vault rows, and
        // updateFolderStatistics then adds plaintext rows to the totals.
        try {
            val folder = folderDao.getFolderById(folderId) ?: 
                return@withContext Result.failure(IllegalStateException("Folder not found"))
            
            val linkedRow = FileUtils.findLinkedFolderById(context, folderId)
            val treeUri = linkedRow?.treeUri?.let { Uri.parse(it) }
            
            val scannedCount = scanFolderForAppVaultInternal(folderId, folder.path, treeUri, folder.name)
            updateFolderStatistics(listOf(folderId))
            
            Result.success(scannedCount)
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "scanFolderForAppVault failed for $folderId", e)
            Result.failure(e)
        }
    }


    override suspend fun syncMediaFiles(): Result<Unit> = withContext(Dispatchers.IO) {
        // Sync runs in this order: vault migration and recovery, an incremental or full MediaStore
        // query, removal of rows for deleted media, then insert, folder-id remap, cache merge and
        // folder recount. Cancellation is checked between steps and rethrown; any other exception
        // becomes Result.failure.
        try {
            Log.d("MediaRepositoryImpl", "Starting optimized media sync...")
            ensureActive()

            // Runs outside the inner try, so an exception escaping it fails the whole sync, unlike
            // the steps below.
            migrateLegacyAppPrivateVaults()
            // Dibungkus try supaya migrasi yang gagal tidak menjatuhkan seluruh syncMediaFiles.
            try {
                migrateDocumentsVaultIntoCustomFolders()
                recoverPersistentVaultsInternal()
                rescanCustomFoldersForVault()
            } catch (e: Exception) {
                Log.e("MediaRepositoryImpl", "Vault recovery during sync failed (continuing media sync)", e)
            }

            // lastSyncTimestamp comes from the cache metadata, and 0 means there was no previous
            // sync.
            val dbCount = mediaFileDao.getMediaFileCount()
            val cachedMetadata = cacheManager.getCacheMetadata()
            val metaLastSync = cachedMetadata?.lastSyncTimestamp ?: 0L

            // Cache bisa tetap valid sementara DB media kosong; dalam hal itu lakukan full resync.
            val lastSyncTimestamp = when {
                // For example, an empty media table with lastSync 1000 in the cache resets the
                // threshold to 0, so every MediaStore item is queried again.
                dbCount == 0 && metaLastSync > 0L -> {
                    Log.w("MediaRepositoryImpl", "Media DB empty but cache has lastSync=$metaLastSync — forcing full resync")
                    0L
                }
                dbCount == 0 -> 0L
                else -> metaLastSync
            }

            // A full sync never takes the early return below, even when MediaStore reports
            // nothing.
            val isFullSync = lastSyncTimestamp == 0L

            ensureActive()
            // The timestamp is passed as the DATE_MODIFIED threshold; items modified at or before
            // it are not returned.
            val newImages = queryMediaStoreIncremental(false, lastSyncTimestamp)
            Log.d("MediaRepositoryImpl", "Found ${newImages.size} new/modified images")
            ensureActive()
            val newVideos = queryMediaStoreIncremental(true, lastSyncTimestamp)
            Log.d("MediaRepositoryImpl", "Found ${newVideos.size} new/modified videos")
            ensureActive()
            val newMediaFiles = newImages + newVideos

            // Deleted-media cleanup runs on every sync before the early return, so incremental
            // runs still drop rows for removed files.
            coroutineContext.ensureActive()
            // Hapus entri media yang sudah dihapus dari perangkat
            reconcileDeletedDeviceMedia()

            if (newMediaFiles.isEmpty() && !isFullSync) {
                Log.d("MediaRepositoryImpl", "No new media to sync")
                // On the idle path, only folder ids are remapped and the vault inventory
                // rescanned; the cache and MediaStore rows are not written.
                val updatedFolderIds = remapMediaFolderIdsToPathHash()
                if (updatedFolderIds.isNotEmpty()) {
                    updateFolderStatistics(updatedFolderIds)
                }

                try {
                    rescanCustomFoldersForVault()
                } catch (e: Exception) {
                    Log.w("MediaRepositoryImpl", "Vault rescan on idle sync failed", e)
                }

                return@withContext Result.success(Unit)
            }

            ensureActive()
            if (newMediaFiles.isNotEmpty()) {
                // Rows are written before the remap so that the remap sees them. Their ids are
                // MediaStore _IDs, so an item seen again is written under the same id.
                mediaFileDao.insertMediaFiles(newMediaFiles)
                Log.d("MediaRepositoryImpl", "Saved ${newMediaFiles.size} files to database")
            }

            val remapFolderIds = remapMediaFolderIdsToPathHash()

            ensureActive()
            if (newMediaFiles.isNotEmpty()) {
                // The cache merge runs only when there were new rows; a full sync with no results
                // leaves the cache as it was.
                updateCacheAsync(newMediaFiles)
            }

            // Folders touched by new rows and by the remap are recounted; the empty id of
            // path-less rows is dropped inside updateFolderStatistics.
            val affectedFolders = (newMediaFiles.map { it.folderId } + remapFolderIds).toSet()
            if (affectedFolders.isNotEmpty()) {
                ensureActive()
                updateFolderStatistics(affectedFolders)
            }

            Log.d("MediaRepositoryImpl", "Media sync completed successfully")
            Result.success(Unit)
        } catch (e: CancellationException) {
            // Cancellation must propagate, so it is caught ahead of the general handler and
            // rethrown rather than turned into a failure result.
            Log.d("MediaRepositoryImpl", "Media sync cancelled")
            throw e
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "Error syncing media files", e)
            Result.failure(e)
        }
    }


    override suspend fun unlockFolderToCache(folderId: String, password: String): Result<List<MediaFile>> {
        // Unlocking runs these steps in order: a non-blank password check, proof of the password,
        // encryption of plaintext added to the folder, a check that inventory exists, then
        // decryption into the session cache. Any failure clears the folder's session. Errors other
        // than SecurityException pass through mapVaultIoException with operation "unlock".
        return try {
            if (password.isBlank()) {
                return Result.failure(IllegalArgumentException("Password cannot be empty"))
            }
            verifyAndRestorePasswordHash(folderId, password)

            // The return inside onFailure exits unlockFolderToCache itself, because fold is
            // inline. When an add-on encrypt is waiting for delete consent, the error says so.
            encryptPlaintextAdditionsInFolder(folderId, password).fold(
                onSuccess = { count ->
                    if (count > 0) {
                        Log.d(
                            "MediaRepositoryImpl",
                            "Encrypted $count plaintext addition(s) in folder $folderId on unlock",
                        )
                    }
                },
                onFailure = { err ->
                    return if (hasPendingAddonEncrypt()) {
                        Result.failure(
                            IllegalStateException(
                                "Approve deletion to finish adding files to vault",
                                err,
                            ),
                        )
                    } else {
                        Result.failure(err)
                    }
                },
            )

            // Checked after the add-on encrypt, which may have just created the folder's first
            // rows.
            if (encryptedMediaDao.getByFolderId(folderId).isEmpty()) {
                return Result.failure(IllegalStateException("No encrypted files in this folder"))
            }

            val unlocked = rebuildSessionCache(folderId, password)
            Log.d(
                "MediaRepositoryImpl",
                "Unlocked folder $folderId with ${unlocked.size} cached previews",
            )
            Result.success(unlocked)
        } catch (e: CancellationException) {
            vaultSessionManager.clear(folderId)
            throw e
        } catch (e: Exception) {
            vaultSessionManager.clear(folderId)
            Log.e("MediaRepositoryImpl", "unlockFolderToCache failed for $folderId", e)
            Result.failure(if (e is SecurityException) e else mapVaultIoException(e, "unlock"))
        }
    }

    suspend fun updateFolderLock(folderId: String, passwordHash: String?, isHidden: Boolean): Result<Unit> = withContext(Dispatchers.IO) {
        // Sets password and isHidden on the folder row, and a null passwordHash removes the
        // password. Without a row, a stub is inserted so the lock state is stored.
        try {
            val folder = folderDao.getFolderById(folderId)
            if (folder != null) {
                val updated = folder.copy(
                    isHidden = isHidden,
                    password = passwordHash
                )
                folderDao.updateFolder(updated)
                Log.d(TAG, "Updated lock for folder $folderId: password=${passwordHash != null}, isHidden=$isHidden")
            } else {
                // Attempt to resolve folder name if it's a device folder without a database entry;
                // the last saved folder whose lowercased path hash matches wins
                val picturesDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)
                val prefs = context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
                val savedFolders = prefs.getStringSet("user_created_folders_set", emptySet()) ?: emptySet()
                
                var resolvedName = "Custom Folder"
                var resolvedPath = ""
                
                // With no matching name, the stub keeps the name "Custom Folder" and an empty
                // path.
                for (name in savedFolders) {
                    val potentialFolder = File(picturesDir, name)
                    val hash = potentialFolder.absolutePath.lowercase().hashCode().toString()
                    if (hash == folderId) {
                        resolvedName = name
                        resolvedPath = potentialFolder.absolutePath
                    }
                }

                // Create a stub entry so hidden/locked status is persisted.
                val stub = com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity(
                    id = folderId,
                    name = resolvedName,
                    path = resolvedPath,
                    fileCount = 0,
                    totalSize = 0L,
                    mediaType = "image",
                    isHidden = isHidden,
                    password = passwordHash
                )
                folderDao.insertFolder(stub)
                Log.d(TAG, "Inserted new locked/hidden folder stub $folderId")
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "Error updating folder lock for $folderId", e)
            Result.failure(e)
        }
    }

    suspend fun updateMediaFile(file: MediaFile): Result<Unit> = withContext(Dispatchers.IO) {
        // Maps the file to an entity and calls the DAO update; errors are logged and returned as a
        // failure.
        try {
            val entity = mediaFileMapper.toEntity(file)
            mediaFileDao.updateMediaFile(entity)
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "Error updating media file", e)
            Result.failure(e)
        }
    }

    override suspend fun upsertMediaFile(file: MediaFile): Result<Unit> = withContext(Dispatchers.IO) {
        // Writes through insertMediaFile. indexMediaForLinkedFolder calls this for each item and
        // does not inspect the returned Result.
        try {
            val entity = mediaFileMapper.toEntity(file)
            mediaFileDao.insertMediaFile(entity)
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "Error upserting media file", e)
            Result.failure(e)
        }
    }

    /**
     * State of an add-on encrypt waiting for delete consent. originals are the rows to remove on
     * completion, entityIds and cipherPaths are what a rollback deletes, and sessionPassword is
     * the key used to rebuild the session if the folder is unlocked at completion.
     */
    data class PendingAddonEncrypt(
        val folderId: String,
        val pendingIntent: PendingIntent,
        val originals: List<MediaFile>,
        val entityIds: List<String>,
        val cipherPaths: List<String>,
        val sessionPassword: String?,
    )
    data class RestoredMediaInfo(
        val path: String,
        val mediaStoreId: String,
        val contentUri: String,
    )
    /**
     * Output of encryptFilesToVault: entities are not yet inserted, cipherFiles are what a
     * rollback deletes, and sourceFiles are the originals to remove.
     */
    data class VaultEncryptBatch(
        val entities: List<EncryptedMediaEntity>,
        val cipherFiles: List<File>,
        val sourceFiles: List<MediaFile>,
    )


    suspend fun encryptAdditionalMedia(
        password: String,
        folderId: String,
        files: List<MediaFile>
    ): Result<PermissionOutcome> = withContext(Dispatchers.IO) {
        /**
         * Adds plaintext files to an already encrypted folder. Files that do not count as
         * plaintext are dropped, and an empty input, or one with none left, succeeds without doing
         * any work. After encryption the rows are inserted, and the originals either wait on a
         * delete request, with the batch parked in pendingAddonEncrypt, or are marked deleted at
         * once.
         */
        try {
            if (password.isBlank()) return@withContext Result.failure(IllegalArgumentException("Password cannot be empty"))
            if (!isFolderEncrypted(folderId)) {
                return@withContext Result.failure(IllegalStateException("Folder is not encrypted"))
            }
            if (files.isEmpty()) return@withContext Result.success(PermissionOutcome.Result)

            val plaintextFiles = files.filter { isPlaintextMediaInFolder(it, folderId) }
            if (plaintextFiles.isEmpty()) return@withContext Result.success(PermissionOutcome.Result)

            // The value returned is the folder's stored verifier hash, which ends up as
            // passwordHash in the awaiting result.
            val sessionPassword = verifyAndRestorePasswordHash(folderId, password)
            val outcome = try {
                encryptFilesToVault(folderId, plaintextFiles, password)
            } catch (e: PersistentVaultStore.VaultAccessRequiredException) {
                pendingVaultGrantEncrypt = folderId to password
                pendingVaultGrantAction = "encrypt"
                return@withContext Result.failure(e)
            } catch (e: Exception) {
                if (!isStoragePermissionFailure(e)) throw e
                // Storage permission failures are reported as a vault access request
                pendingVaultGrantEncrypt = folderId to password
                pendingVaultGrantAction = "encrypt"
                return@withContext Result.failure(PersistentVaultStore.VaultAccessRequiredException())
            }

            // Any failure after encryption rolls back the inserted rows and cipher files
            try {
                encryptedMediaDao.insertAll(outcome.entities)

                val pendingIntent = requestDeletePermission(outcome.sourceFiles)
                if (pendingIntent != null) {
                    // The cached session password wins over the given one, so a later session
                    // rebuild uses the key that opened the folder.
                    val currentSessionPassword = vaultSessionManager.getSessionPassword(folderId)
                    storePendingAddonEncrypt(
                        folderId = folderId,
                        intent = pendingIntent,
                        sourceFiles = outcome.sourceFiles,
                        entityIds = outcome.entities.map { it.id },
                        cipherPaths = outcome.cipherFiles.map { it.absolutePath },
                        passwordForSession = currentSessionPassword ?: password
                    )
                    // Returned with the rows inserted and the originals untouched;
                    // completeAddonEncryptAfterDeleteConsent or rollbackPendingAddonEncrypt
                    // finishes the batch. addonEntityIds is sent empty, while the cipher paths are
                    // filled in.
                    return@withContext Result.success(
                        AwaitingDeletePermission(
                            pendingIntent = pendingIntent,
                            originalFiles = outcome.sourceFiles,
                            passwordHash = sessionPassword,
                            addonEntityIds = emptyList(),
                            addonCipherPaths = outcome.cipherFiles.map { it.absolutePath }
                        )
                    )
                }

                val deleteResult = deleteMediaFiles(outcome.sourceFiles)
                if (deleteResult.isFailure) {
                    throw deleteResult.exceptionOrNull() ?: IllegalStateException("Failed to remove original media")
                }
                // After this, folder totals count only vault rows.
                updateEncryptedFolderStats(folderId)
            } catch (e: Exception) {
                // Rolls back only this batch's rows and ciphers, so earlier inventory of the
                // folder is kept.
                rollbackAddonCipherBatch(outcome.entities.map { it.id }, outcome.cipherFiles)
                throw e
            }
            Result.success(PermissionOutcome.Result)
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "encryptAdditionalMedia failed for $folderId", e)
            Result.failure(e)
        }
    }

    override suspend fun copyMediaFiles(files: List<MediaFile>, destinationPath: String, onProgress: ((Int, Int) -> Unit)?, encryptPassword: String?): Result<CopyResult> {
        // Copies files into a destination path. An encrypted destination folder takes the files as
        // new vault items; any other destination gets plain file copies, followed by a MediaStore
        // scan and a sync.
        return try {
            val folderId = resolveFolderIdForPath(destinationPath)
            if (folderId != null && isFolderEncrypted(folderId)) {
                // The explicit password wins over the cached session password. With neither,
                // nothing is copied and a CopyResult with success false is returned rather than a
                // failure.
                val password = encryptPassword ?: vaultSessionManager.getSessionPassword(folderId)
                if (password.isNullOrBlank()) {
                    return Result.success(CopyResult(copiedCount = 0, success = false))
                }
                return ingestSourcesIntoEncryptedFolder(folderId, files, password)
            }
            val destFolder = File(destinationPath)
            if (!destFolder.exists()) {
                destFolder.mkdirs()
            }

            val copiedPaths = mutableListOf<String>()
            val totalFiles = files.size

            files.forEachIndexed { index, mediaFile ->
                val sourceFile = File(mediaFile.path)
                val destFile = File(destFolder, sourceFile.name)

                // overwrite = true replaces an existing file of the same name at the destination.
                // An exception stops the loop, and earlier copies remain.
                sourceFile.copyTo(destFile, overwrite = true)
                copiedPaths.add(destFile.absolutePath)

                Log.d("MediaRepositoryImpl", "Copied ${mediaFile.name} to $destinationPath")
                onProgress?.invoke(index + 1, totalFiles)
            }

            // Scan copied files so MediaStore picks them up
            if (copiedPaths.isNotEmpty()) {
                // Uses the same wait as renameFolder: one callback per path, at most 3 seconds,
                // then the method continues even if not every path has reported.
                val scanCompleteJob = kotlinx.coroutines.CompletableDeferred<Unit>()
                var scannedCount = 0
                android.media.MediaScannerConnection.scanFile(
                    context,
                    copiedPaths.toTypedArray(),
                    null
                ) { path, uri ->
                    scannedCount++
                    if (scannedCount >= copiedPaths.size) {
                        scanCompleteJob.complete(Unit)
                    }
                }
            
                // Wait for scan with a 3-second timeout
                kotlinx.coroutines.withTimeoutOrNull(3000) {
                    scanCompleteJob.await()
                }
            }

            // Re-sync media files
            syncMediaFiles()

            Result.success(CopyResult())
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "Error copying files", e)
            Result.failure(e)
        }
    }
}
