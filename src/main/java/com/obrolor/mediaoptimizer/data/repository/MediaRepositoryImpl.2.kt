package com.obrolor.mediaoptimizer.data.repository

import android.content.ContentResolver
import android.content.Context
import android.os.Environment
import android.util.Log
import repository.MediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.local.cache.MediaCacheManager
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao
import com.obrolor.mediaoptimizer.data.mapper.MediaFileMapper
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore
import com.obrolor.mediaoptimizer.data.vault.VaultSessionManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Single app-wide instance. It keeps pending vault and add-on encrypt requests in fields that
 * other threads may read.
 */
@Singleton
class MediaRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mediaFileDao: MediaFileDao,
    private val folderDao: FolderDao,
    private val encryptedMediaDao: EncryptedMediaDao,
    private val mediaFileMapper: MediaFileMapper,
    private val cacheManager: MediaCacheManager,
    private val vaultSessionManager: VaultSessionManager,
    private val persistentVaultStore: PersistentVaultStore
) : MediaRepository {
    
    private val contentResolver: ContentResolver = context.contentResolver
    /**
     * SupervisorJob keeps one failed background child from cancelling the others. Dispatchers.IO
     * suits the file checks and DAO calls.
     */
    private val backgroundScope = kotlinx.coroutines.CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    private var pendingVaultGrantEncrypt: Pair<String, List<MediaFile>>? = null

    private var pendingVaultGrantAction: String = "encrypt"
    
    // Check if files still exist and remove non-existent ones (background operation)
    private suspend fun checkAndRemoveNonExistentFiles(existingFiles: List<MediaFile>) {
        // Any failure is logged and swallowed. Rows deleted before the failure stay deleted.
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
                    kotlinx.coroutines.delay(10)
                }
            }
            
            // Deletion waits until the whole scan is done, and issues one DAO call per missing id.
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
    private suspend fun cleanupOrphanEncryptedMedia() {
        try {
            val baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

            // Phase A: recover password and vault state per folder.
            val namedFolders = context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
                .getStringSet("user_created_folders_set", emptySet()) ?: emptySet()
            namedFolders.forEach { name ->
                val folderPath = java.io.File(baseDir, name).absolutePath
                // The folder id is the hashCode of the lowercased absolute path, so names
                // differing only in case map to the same id. Phase B must derive ids the same way.
                val folderId = folderPath.lowercase().hashCode().toString()
                recoverPasswordAndVaultForFolder(folderId, name, folderPath)
            }

            // Phase B: warn if vault inventory exists but no password — surfacing only.
            val currentFolders = context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
                .getStringSet("user_created_folders_set", emptySet()) ?: emptySet()
            // toSet drops duplicate ids produced by case-only name differences.
            val seenFolderIds = currentFolders.map {
                java.io.File(baseDir, it).absolutePath.lowercase().hashCode().toString()
            }.toSet()
            seenFolderIds.forEach { folderId ->
                val folder = folderDao.getFolderById(folderId)
                val inventoryCount = encryptedMediaDao.countByFolderId(folderId)
                // A missing folder row also counts as having no password. The inventory is left in
                // place.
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

    @Volatile
    private var pendingAddonEncrypt: PendingAddonEncrypt? = null

    companion object {
        private const val TAG = "MediaRepositoryImpl"
    }
}
