package com.obrolor.mediaoptimizer.data.repository

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import app.compression.core.MediaRepository
import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.mapper.MediaFileMapper
import kotlinx.coroutines.withContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

// Folder-lock, media-file update and upsert operations of the repository; each runs its
// database work on the IO dispatcher.
@Singleton
class MediaRepositoryImpl @Inject constructor(
    private val context: Context,
    private val mediaFileDao: com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao,
    private val folderDao: com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao,
    private val mediaFileMapper: MediaFileMapper
) : MediaRepository {

    companion object {
        private const val TAG = "MediaRepositoryImpl"
    }

    /**
     * Unlocks the folder's files into the app cache directory.
     */
    override suspend fun unlockFolderToCache(folderId: String, password: String): Result<Unit> = withContext(Dispatchers.IO) {
        // Passes this repository into the top-level step, which does the unlocking on the IO
        // dispatcher.
        com.obrolor.mediaoptimizer.data.repository.unlockFolderToCacheStep(folderId, this@MediaRepositoryImpl, password)
    }

    suspend fun updateFolderLock(folderId: String, passwordHash: String?, isHidden: Boolean): Result<Unit> = withContext(Dispatchers.IO) {
        // Exceptions from both the update and the insert branch become Result.failure, so callers
        // never see a throw.
        try {
            val folder = folderDao.getFolderById(folderId)
            if (folder != null) {
                // copy keeps every other column. Passing a null passwordHash clears the password
                // but keeps the row.
                val updated = folder.copy(
                    isHidden = isHidden,
                    passwordHash = passwordHash
                )
                folderDao.updateFolder(updated)
                // Logs only whether a password hash is present, never the hash itself.
                Log.d(TAG, "Updated lock for folder $folderId: password=${passwordHash != null}, isHidden=$isHidden")
            } else {
                // Attempt to resolve folder name if it's a device folder without a database entry;
                // the last saved folder whose lowercased path hash matches wins
                val picturesDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)
                val prefs = context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
                val savedFolders = prefs.getStringSet("user_created_folders_set", emptySet()) ?: emptySet()
                
                // These defaults remain when no saved folder name matches, giving the stub an
                // empty path.
                var resolvedName = "Custom Folder"
                var resolvedPath = ""
                
                for (name in savedFolders) {
                    val potentialFolder = File(picturesDir, name)
                    // Matches folderId against the string hashCode of the lowercased absolute
                    // path, so ids built from another path spelling or letter case never resolve.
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
                    itemCount = 0,
                    lastModified = 0L,
                    type = "image",
                    isHidden = isHidden,
                    passwordHash = passwordHash
                )
                // The stub uses itemCount 0 and lastModified 0L because this path only has to
                // persist the hidden and lock state.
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
        try {
            val entity = mediaFileMapper.toEntity(file)
            // Uses the DAO insert call, whereas updateMediaFile goes through the DAO update call.
            mediaFileDao.insertMediaFile(entity)
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e(TAG, "Error upserting media file", e)
            Result.failure(e)
        }
    }

}
