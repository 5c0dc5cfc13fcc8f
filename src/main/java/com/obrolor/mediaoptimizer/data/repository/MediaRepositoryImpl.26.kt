package com.obrolor.mediaoptimizer.data.repository

import android.content.Context
import android.net.Uri
import android.util.Log
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.vault.InFolderVaultIo
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore
import dagger.hilt.android.qualifiers.ApplicationContext
import app.compression.core.MediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.media.FileUtils
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MediaRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val folderDao: FolderDao,
    private val encryptedMediaDao: EncryptedMediaDao,
    private val persistentVaultStore: PersistentVaultStore
) : MediaRepository {

    @Volatile
    private var pendingAddonEncrypt: PendingAddonEncrypt? = null

    suspend fun resolveFolderIdForPath(path: String): String? = withContext(Dispatchers.IO) {
        // 1. Try direct folder match by path (with trailing slash handling)
        val normalized = path.replace("\\", "/").trimEnd('/')
        val directFolder = folderDao.getFolderByPathNormalized(normalized)
        if (directFolder != null) {
            return@withContext directFolder.id
        }
        
        // 2. Try matching by parent path containment
        val folders = folderDao.getAllFoldersSync()
        // The added "/" makes "/a/bc" not count as inside folder "/a/b". The first match in list
        // order wins, not the deepest.
        val containingFolder = folders.find { folder -> 
            normalized.startsWith(folder.path.trimEnd('/') + "/")
        }
        if (containingFolder != null) {
            return@withContext containingFolder.id
        }
        
        // 3. Try matching by folder name (last path segment)
        val name = normalized.substringAfterLast('/').trim()
        // A path that ends up empty after trimming skips the name match and falls through to the
        // substring match.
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
        if (folderByNameInPath != null) {
            return@withContext folderByNameInPath.id
        }
        
        null
    }

    override suspend fun rollbackEncrypt(folderId: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val folder = folderDao.getFolderById(folderId)
            val rows = encryptedMediaDao.getByFolderId(folderId)
            // Cipher files are deleted while the rows still hold their paths. Removing the rows
            // first would leave those files with nothing pointing to them.
            rows.forEach { deleteCipherAnywhere(it.encryptedPath) }
            encryptedMediaDao.deleteByFolderId(folderId)
            folder?.let {
                InFolderVaultIo.deleteMeta(it.path)
                // Also delete from app vault if it exists
                try {
                    // A failure here is ignored, so the rollback still reports success once the
                    // rows and metadata are gone.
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
            pendingAddonEncrypt?.let { pending ->
                rollbackAddonCipherBatch(
                    pending.entityIds,
                    pending.cipherPaths.map { File(it) }
                )
                // This is cleared only after the batch rollback returns. If the rollback throws,
                // the pending record stays for another attempt.
                pendingAddonEncrypt = null
                Log.d("MediaRepositoryImpl", "Rolled back pending add-on encrypt for folder ${pending.folderId}")
            }
            // Having nothing pending also counts as success.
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
        try {
            val folder = folderDao.getFolderById(folderId) ?: 
                return@withContext Result.failure(IllegalStateException("Folder not found"))
            
            val linkedRow = FileUtils.findLinkedFolderById(context, folderId)
            // This is null when no linked folder row exists. The scan still runs with just the
            // path.
            val treeUri = linkedRow?.treeUri?.let { Uri.parse(it) }
            
            val scannedCount = scanFolderForAppVaultInternal(folderId, folder.path, treeUri, folder.name)
            updateFolderStatistics(listOf(folderId))
            
            Result.success(scannedCount)
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "scanFolderForAppVault failed for $folderId", e)
            Result.failure(e)
        }
    }

}
