package com.obrolor.mediaoptimizer.data.repository

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity
import dagger.hilt.android.qualifiers.ApplicationContext
import app.compression.core.MediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.MediaFile
import app.model.MediaFolder
import model.MediaType
import app.media.FileUtils
import app.media.LinkedFolder
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MediaRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val folderDao: FolderDao,
    private val encryptedMediaDao: EncryptedMediaDao
) : MediaRepository {

    private val contentResolver: ContentResolver = context.contentResolver

    override suspend fun registerLinkedFolder(treeUri: Uri): Result<MediaFolder> = withContext(Dispatchers.IO) {
        try {
            try {
                // A failed persistable grant is only logged, not fatal; the readability checks
                // below decide whether registration goes ahead.
                context.contentResolver.takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            } catch (e: SecurityException) {
                Log.w("MediaRepositoryImpl", "takePersistableUriPermission for linked folder failed", e)
            }

            val documentFile = DocumentFile.fromTreeUri(context, treeUri) ?: return@withContext Result.failure(IllegalStateException("Selected folder is not readable"))
            if (!documentFile.exists() || !documentFile.canRead()) return@withContext Result.failure(IllegalStateException("Selected folder is not readable"))

            // A missing or blank display name falls back to "Linked folder".
            val folderName = documentFile.name?.trim().orEmpty().ifBlank { "Linked folder" }
            val absolutePath = resolveAbsolutePathFromTreeUri(treeUri, folderName)
            val folderId = FileUtils.folderIdFromPath(absolutePath)
            FileUtils.addOrReplaceLinkedFolder(
                context,
                LinkedFolder(name = folderName, path = absolutePath, treeUri = treeUri.toString())
            )

            val existing = folderDao.getFolderById(folderId)
            // Re-registering an existing folder keeps its stored counts, media type and password,
            // but always clears the hidden flag.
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

            // Order matters: index media, then scan for vault files, then recompute statistics, so
            // the reread row reflects both passes.
            indexMediaForLinkedFolder(folderId, absolutePath)
            val inventoryCount = scanFolderForAppVaultInternal(folderId, absolutePath, treeUri, folderName)
            updateFolderStatistics(listOf(folderId))
            // Fall back to the entity just inserted if the refreshed row is not available
            val updated = folderDao.getFolderById(folderId) ?: entity
            val folderIdsWithInventory = encryptedMediaDao.getFolderIdsWithInventory().toSet()
            val folder = MediaFolder(
                id = updated.id,
                name = updated.name,
                path = updated.path,
                itemCount = updated.fileCount,
                size = updated.totalSize,
                type = when (updated.mediaType) {
                    "image" -> MediaType.IMAGE
                    "video" -> MediaType.VIDEO
                    else -> MediaType.ALL
                },
                isHidden = updated.isHidden,
                password = updated.password,
                hasHiddenInventory = folderIdsWithInventory.contains(updated.id) || inventoryCount > 0
            )
            Log.d("MediaRepositoryImpl", "Registered linked folder ${updated.name} path=$absolutePath vaultFiles=$inventoryCount")
            Result.success(folder)
        } catch (e: Exception) {
            // Any exception in registration is logged and returned as a failure.
            Log.e("MediaRepositoryImpl", "registerLinkedFolder failed", e)
            Result.failure(e)
        }
    }

    override suspend fun renameFolder(folderId: String, newName: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // An unknown folder id yields a failure result rather than an exception.
            val folder = folderDao.getFolderById(folderId) ?: return@withContext Result.failure(Exception("Folder not found"))

            // Only the name changes; id and path stay the same.
            folderDao.updateFolder(folder.copy(name = newName))

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override fun requestDeletePermission(files: List<MediaFile>): android.app.PendingIntent? {
        android.util.Log.d("MediaRepositoryImpl", "requestDeletePermission called for ${files.size} files, Android SDK: ${Build.VERSION.SDK_INT}")
        // MediaStore.createDeleteRequest exists only from Android 11 (API 30); earlier versions
        // get null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            android.util.Log.d("MediaRepositoryImpl", "Below Android 11 - no MediaStore delete request")
            return null
        }
        
        // Only images and videos are sent; a thumbnailPath without a content scheme falls back to
        // a MediaStore lookup by file path, and unparseable entries are dropped.
        val uris = files.filter { it.isImage || it.isVideo }
            .mapNotNull { file ->
                try {
                    val u = Uri.parse(file.thumbnailPath)
                    if (u.scheme == "content") u else findMediaStoreUri(File(file.path))
                } catch (e: Exception) {
                    android.util.Log.e("MediaRepositoryImpl", "Invalid URI for file: ${file.name}", e)
                    null
                }
            }
        android.util.Log.d("MediaRepositoryImpl", "Creating delete request for ${uris.size} URIs")
        // With no usable URIs, null is returned instead of building an empty delete request.
        return if (uris.isNotEmpty()) {
            val result = MediaStore.createDeleteRequest(contentResolver, uris)
            android.util.Log.d("MediaRepositoryImpl", "Created PendingIntent: $result")
            result
        } else {
            android.util.Log.w("MediaRepositoryImpl", "No valid URIs to delete")
            null
        }
    }
}
