package com.obrolor.mediaoptimizer.data.repository

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.core.net.toUri
import app.compression.core.MediaRepository
import app.media.FileUtils
import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.entity.EncryptedMediaEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.MediaFileEntity
import com.obrolor.mediaoptimizer.data.vault.InFolderVaultIo
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore
import com.obrolor.mediaoptimizer.data.vault.VaultMetaCodec
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class MediaRepositoryImpl @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val folderDao: FolderDao,
    private val encryptedMediaDao: EncryptedMediaDao,
    private val persistentVaultStore: PersistentVaultStore,
    @param:ApplicationContext private val contentResolver: ContentResolver
) : MediaRepository {

    /** Move legacy app-private vault ciphers into the folder on shared/SAF storage. */
    private suspend fun migrateLegacyAppPrivateVaults() {
        // Nothing to migrate when the legacy root is absent or is not a directory.
        val legacyRoot = persistentVaultStore.legacyAppPrivateVaultRoot()
        if (!legacyRoot.isDirectory) return
        for (entity in folderDao.getAllFoldersList()) {
            val legacy = File(legacyRoot, entity.id)
            if (!legacy.isDirectory) continue
            // A null listing counts as empty. Only entries whose names pass the cipher-name check
            // are moved.
            val ciphers = legacy.listFiles()
                ?.filter { it.isFile && VaultMetaCodec.isCipherFileName(it.name) }
                .orEmpty()
            // A folder with no ciphers is skipped here. Its directory is handled by the sweep
            // after this loop.
            if (ciphers.isEmpty()) continue
            try {
                val linked = FileUtils.findLinkedFolderByPath(context, entity.path)
                // treeUri is null when no linked folder matches the path, and it is passed on as
                // null.
                val treeUri = linked?.treeUri?.toUri()
                val updated = mutableListOf<EncryptedMediaEntity>()
                for (src in ciphers) {
                    val dest = InFolderVaultIo.writeCipherIntoFolder(
                        context,
                        entity.path,
                        treeUri,
                        src.name,
                        src
                    )
                    // Rows are re-read for each cipher. A row matches by full path or by file name
                    // alone, so rows recorded under another directory still get repointed.
                    encryptedMediaDao.getByFolderId(entity.id).forEach { row ->
                        if (row.encryptedPath == src.absolutePath ||
                            File(row.encryptedPath).name == src.name
                        ) {
                            updated.add(row.copy(encryptedPath = dest.absolutePath))
                        }
                    }
                    // The source is deleted only after its copy into the folder returns. If the
                    // write throws, the source stays and the catch below skips the rest of this
                    // folder.
                    src.delete()
                }
                if (updated.isNotEmpty()) {
                    // Keeps a single update for each row id.
                    encryptedMediaDao.insertAll(updated.distinctBy { it.id })
                }
                // Repair pass over all of the folder's rows. A row whose recorded file is missing
                // is pointed at the in-folder cipher destination when that file exists. Otherwise
                // the row is left unchanged.
                val remaining = encryptedMediaDao.getByFolderId(entity.id)
                val repaired = remaining.map { row ->
                    if (File(row.encryptedPath).exists()) return@map row
                    val dest = InFolderVaultIo.cipherDest(entity.path, File(row.encryptedPath).name)
                    if (dest.exists()) row.copy(encryptedPath = dest.absolutePath) else row
                }
                encryptedMediaDao.insertAll(repaired)
                writeVaultMeta(entity)
                // The legacy directory is removed only after the rows and the vault meta are
                // written. A failure earlier leaves it in place for a later run.
                legacy.deleteRecursively()
                Log.d(TAG, "Migrated legacy app-private vault for folder ${entity.name}")
            } catch (e: Exception) {
                // The failure is logged and the loop moves on to the next folder.
                Log.e(TAG, "Failed migrating legacy vault for ${entity.name}", e)
            }
        }
        // Removes leftover directories with no cipher-named entry, including those of folders no
        // longer listed. `!= true` also treats an unreadable directory (null listing) as empty, so
        // it is deleted.
        legacyRoot.listFiles()
            ?.filter { it.isDirectory }
            ?.forEach { dir ->
                if (dir.listFiles()?.any { VaultMetaCodec.isCipherFileName(it.name) } != true) {
                    dir.deleteRecursively()
                }
            }
    }

    /** Clear the vault state of a folder whose vault is empty. */
    private suspend fun pruneEmptyVaultFolder(folderId: String) {
        clearBrokenVaultState(folderId)
    }

    /**
     * Runs on the IO dispatcher. Errors are logged rather than thrown, so the caller may get a
     * partial or empty list.
     */
    private suspend fun queryMediaStore(isVideo: Boolean): List<MediaFileEntity> = withContext(Dispatchers.IO) {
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

        // Results come back newest first by capture time.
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
                        // Rows without a display name or MIME type are skipped.
                        val fileName = cursor.getString(displayNameColumn) ?: continue
                        val mimeType = cursor.getString(mimeTypeColumn) ?: continue
                        // Reading DATA may throw SecurityException. A blank value is treated the
                        // same as null.
                        val filePath = try {
                            cursor.getString(pathColumn)?.takeIf { it.isNotBlank() }
                        } catch (e: SecurityException) {
                            null
                        }

                        // The video flag comes from the MIME type, not from which collection was
                        // queried.
                        val isVideoFile = mimeType.startsWith("video/")

                        results.add(
                            MediaFileEntity(
                                id = "mediastore_$id",
                                path = filePath!!,
                                thumbnailPath = contentUri,
                                name = fileName,
                                size = fileSize,
                                isVideo = isVideoFile,
                                lastModified = dateModified,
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

    private suspend fun queryMediaStoreIncremental(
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
            MediaStore.MediaColumns.DATE_TAKEN
        )

        // Query only items modified after the last scan
        val selection = "${MediaStore.MediaColumns.DATE_MODIFIED} > ?"
        // DATE_MODIFIED is in epoch seconds and the comparison is strict. With since = 1000, only
        // items modified at 1001 or later are returned. The value is bound as an argument, not
        // placed in the SQL.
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
                        val filePath = try {
                            cursor.getString(pathColumn)?.takeIf { it.isNotBlank() }
                        } catch (_: SecurityException) { null }

                        results.add(
                            MediaFileEntity(
                                id = "mediastore_$id",
                                path = filePath.orEmpty(),
                                thumbnailPath = contentUri,
                                name = fileName,
                                size = fileSize,
                                isVideo = mimeType.startsWith("video/"),
                                lastModified = dateModified,
                                folderId = null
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

    private fun readMediaBytes(media: MediaFile): ByteArray {
        // MediaStore contentUri is stored in thumbnailPath, not the real file
        // system path (MediaStore.MediaColumns.DATA is deprecated/empty).
        // Use ContentResolver to read original bytes from URI.
        val uri = media.thumbnailPath
        val displayName = media.name

        // The content URI is tried first and the file path is the fallback.
        if (!uri.isNullOrBlank()) {
            try {
                val contentUri = uri.toUri()
                // A null stream or a thrown exception falls through to the file path.
                contentResolver.openInputStream(contentUri)?.use { stream ->
                    return stream.readBytes()
                }
            } catch (e: Exception) {
                Log.w(TAG, "Failed to read media via URI for $displayName, trying file path", e)
            }
        }

        // Fallback: file path (for direct file access)
        val file = File(media.path)
        // Throws IOException when neither source can be read. Either way the whole media item is
        // loaded into memory.
        if (!file.exists() || !file.canRead()) {
            throw IOException("Cannot read media file: $displayName")
        }
        return file.readBytes()
    }

    companion object {
        private const val TAG = "MediaRepositoryImpl"
    }
}
