package com.obrolor.mediaoptimizer.data.repository

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.entity.EncryptedMediaEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity
import dagger.hilt.android.qualifiers.ApplicationContext
import app.compression.core.MediaRepository
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import app.media.FileUtils

@Singleton
class MediaRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val folderDao: FolderDao,
    private val encryptedMediaDao: EncryptedMediaDao,
    private val contentResolver: ContentResolver
) : MediaRepository {

    private suspend fun finalizeEncryptedFolder(folderId: String, key: String) {
        val itemCount = encryptedMediaDao.countByFolderId(folderId)
        val totalSize = encryptedMediaDao.sumSizeByFolderId(folderId)
        val existing = folderDao.getFolderById(folderId)
        if (existing == null) {
            updateFolderLock(folderId, key, false)
            // The row is read again after updateFolderLock; if it is still absent, no counts or
            // vault meta are written.
            folderDao.getFolderById(folderId)?.let { f ->
                folderDao.updateFolder(f.copy(itemCount = itemCount, totalSize = totalSize))
                writeVaultMeta(f.copy(itemCount = itemCount, totalSize = totalSize))
            }
        } else {
            // The database row is always stored unlocked with the new key.
            val meta = existing.copy(itemCount = itemCount, totalSize = totalSize, isLocked = false, lockKey = key)
            folderDao.updateFolder(meta)
            // The vault meta keeps the folder's previous lock flag.
            writeVaultMeta(existing.copy(itemCount = itemCount, totalSize = totalSize, lockKey = key))
        }
        android.util.Log.d("MediaRepositoryImpl", "Finalized encrypted folder $folderId with $itemCount items")
    }

    private fun findMediaStoreUri(file: File): android.net.Uri? {
        val projection = arrayOf(MediaStore.MediaColumns._ID)
        val selection = "${MediaStore.MediaColumns.DATA}=?"
        val selectionArgs = arrayOf(file.absolutePath)

        // Images are queried before videos, and a failed image query is logged and falls through
        // to the video query.
        try {
            // Check Images
            contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
                    return android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("MediaRepositoryImpl", "Error finding image MediaStore URI for ${file.name}", e)
        }
        return try {
            // Check Videos
            contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
                    return android.content.ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
                }
            }
            // No matching row in either collection gives null.
            null
        } catch (e: Exception) {
            android.util.Log.e("MediaRepositoryImpl", "Error finding video MediaStore URI for ${file.name}", e)
            null
        }
    }

    private fun folderIdForFilePath(path: String?): String {
        if (path.isNullOrBlank()) return ""
        val parent = File(path).parent ?: return ""
        val normalized = parent.replace('\\', '/').trimEnd('/')
        // The id is the hash of the parent directory lowercased, with backslashes turned to '/'
        // and trailing slashes dropped, so "/storage/Pics/a.jpg" and "/storage/pics/b.jpg" share
        // one id. A blank path or a path with no parent yields "".
        return normalized.lowercase().hashCode().toString()
    }

    private suspend fun healVaultInventoryPaths(folderId: String): Int {
        val folderEntity = folderDao.getFolderById(folderId) ?: return 0
        var healed = 0
        val remapped = buildList<EncryptedMediaEntity> {
            for (item in encryptedMediaDao.getByFolderId(folderId)) {
                val encrypted = File(item.encryptedPath)
                val relocated = File(folderEntity.path, encrypted.name)
                // Remaps only when the stored file is missing or not a regular file and a regular
                // file with the same name sits directly in the folder's path.
                if ((!encrypted.exists() || !encrypted.isFile) && relocated.exists() && relocated.isFile) {
                    add(item.copy(encryptedPath = relocated.absolutePath))
                    healed++
                }
            }
        }
        if (remapped.isNotEmpty()) {
            encryptedMediaDao.insertAll(remapped)
            android.util.Log.d("MediaRepositoryImpl", "Remapped $healed vault path(s) into ${folderEntity.path}")
        }
        // Lookup by path is tried first, then by id; with neither, or with no tree URI, the scan
        // gets a null treeUri.
        var linked = FileUtils.findLinkedFolderByPath(context, folderEntity.path)
            ?: FileUtils.findLinkedFolderById(context, folderId)
        val treeUri = linked?.treeUri?.let { Uri.parse(it) }
        // On success the scan's count is returned; on failure only the number of remapped rows is.
        return try {
            scanFolderForAppVaultInternal(folderId, folderEntity.path, treeUri, folderEntity.name)
        } catch (e: Exception) {
            android.util.Log.w("MediaRepositoryImpl", "healVaultInventoryPaths scan failed for $folderId", e)
            remapped.size
        }
    }

}
