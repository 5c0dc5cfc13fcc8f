package com.obrolor.mediaoptimizer.data.repository

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore
import dagger.hilt.android.qualifiers.ApplicationContext
import app.compression.core.MediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.MediaFile
import app.media.FileUtils
import app.media.LinkedFolder
import javax.inject.Inject
import javax.inject.Singleton

// This part of MediaRepositoryImpl holds the move of media files
// and the granting of access to the vault folder. It uses these members, declared elsewhere in the class:
// private suspend fun migrateDocumentsVaultIntoCustomFolders()
// private suspend fun migrateLegacyAppPrivateVaults()
// private suspend fun recoverPersistentVaultsInternal(): Int
// private suspend fun rescanCustomFoldersForVault()
// suspend fun copyMediaFiles(files: List<MediaFile>, destinationPath: String, secondaryPath: String?): Result<Unit>
// suspend fun deleteMediaFiles(files: List<MediaFile>): Result<Unit>
@Singleton
class MediaRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val folderDao: FolderDao,
    private val persistentVaultStore: PersistentVaultStore
) : MediaRepository {

    // Pending encrypt request waiting for folder access; second holds the folder id
    @Volatile
    private var pendingVaultGrantEncrypt: Pair<Any?, String>? = null

    suspend fun moveMediaFiles(
        files: List<MediaFile>,
        destinationPath: String
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val copyResult = copyMediaFiles(files, destinationPath, null)
            if (copyResult.isFailure) {
                return@withContext Result.failure(copyResult.exceptionOrNull() ?: IllegalStateException("Copy failed during move"))
            }
            // Sources are deleted only after the copy reported success.
            deleteMediaFiles(files)
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "Error moving files", e)
            Result.failure(e)
        }
    }

    /**
     * Access is asked for while an encrypt request waits or a vault recovery can be offered.
     */
    override fun needsVaultFolderAccess(): Boolean =
        pendingVaultGrantEncrypt != null || persistentVaultStore.needsVaultRecoveryOffer()

    override suspend fun onVaultFolderAccessGranted(treeUri: Uri): Result<Int> = withContext(Dispatchers.IO) {
        try {
            // Read the volatile field once so the null check and the folder lookup use the same
            // pending request.
            val pending = pendingVaultGrantEncrypt
            if (pending != null) {
                val entity = folderDao.getFolderById(pending.second)
                // If the folder id is no longer in the database, nothing is linked.
                if (entity != null) {
                    try {
                        context.contentResolver.takePersistableUriPermission(
                            treeUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                    } catch (e: SecurityException) {
                        // A failed persistable grant is only logged. The folder is still linked
                        // with this tree URI.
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
                // While an encrypt request is pending, the grant only links that folder and
                // returns 0. The vault tree URI is not stored, and no migration or recovery runs.
                return@withContext Result.success(0)
            }

            // Vault path: store the granted tree first, then migrate, recover and rescan.
            persistentVaultStore.persistTreeUri(treeUri)
            migrateLegacyAppPrivateVaults()
            migrateDocumentsVaultIntoCustomFolders()
            val n = recoverPersistentVaultsInternal()
            rescanCustomFoldersForVault()
            // Only the number of vaults recovered is reported. Migrations and the rescan add
            // nothing to it.
            Result.success(n)
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "onVaultFolderAccessGranted failed", e)
            Result.failure(e)
        }
    }

}
