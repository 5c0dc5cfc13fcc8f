package com.obrolor.mediaoptimizer.data.repository

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import app.compression.core.MediaRepository
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.entity.EncryptedMediaEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity
import com.obrolor.mediaoptimizer.data.vault.InFolderVaultIo
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore
import com.obrolor.mediaoptimizer.data.vault.VaultMetaCodec
import app.media.FileUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MediaRepositoryImpl @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val folderDao: FolderDao,
    private val encryptedMediaDao: EncryptedMediaDao,
    private val persistentVaultStore: PersistentVaultStore,
) : MediaRepository {
    // Moves vaults found in the public Documents vault into per-folder vaults under Pictures.
    private suspend fun migrateDocumentsVaultIntoCustomFolders() {
        if (!persistentVaultStore.canAccessVaultRoot()) {
            Log.d("MediaRepositoryImpl", "Skip Documents vault migrate \u2014 public vault not accessible yet")
            return
        }
        val picturesRoot =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val docFolders = persistentVaultStore.discoverVaultFolders()

        docFolders.forEach { folder ->
            if (folder.cipherFiles.isEmpty()) return@forEach
            try {
                val identity = VaultMetaCodec.resolveRecoveryIdentity(
                    folderName = folder.folderName,
                    existing = folder.meta,
                    picturesRoot = picturesRoot
                )
                val picturesPath = identity.picturesPath
                val stableFolderId = identity.folderId
                val logicalFolderName = identity.folderName
                val picturesDir = File(picturesPath)
                picturesDir.mkdirs()

                val userCreatedFolder = context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
                // Copied into a new set because the set returned by SharedPreferences must not be
                // modified in place.
                val existingFolders = userCreatedFolder.getStringSet("user_created_folders_set", emptySet())?.toMutableSet() ?: mutableSetOf()
                existingFolders.add(logicalFolderName)
                userCreatedFolder.edit().putStringSet("user_created_folders_set", existingFolders).apply()

                val linkedFolder = FileUtils.findLinkedFolderByPath(context, picturesPath)
                val treeUri: Uri? = linkedFolder?.treeUri?.let(Uri::parse)
                val tempDir = File(context.cacheDir, "vault_migrate_docs").apply { mkdirs() }

                val migratedRows = mutableListOf<EncryptedMediaEntity>()
                folder.cipherFiles.forEach { entry ->
                    val tempCiphertext = try {
                        persistentVaultStore.materializeCipherFile(entry.absolutePath, tempDir)
                    } catch (e: Exception) {
                        Log.w("MediaRepositoryImpl", "Skip missing docs cipher ${entry.fileName}", e)
                        // An entry that cannot be materialized is skipped, and its rows keep their
                        // old path.
                        return@forEach
                    }
                    val destination = InFolderVaultIo.writeCipherIntoFolder(
                        context = context,
                        folderPath = picturesPath,
                        treeUri = treeUri,
                        fileName = entry.fileName,
                        cipherSource = tempCiphertext,
                    )
                    // The temp copy is deleted only when the write returned a different file, so a
                    // cipher moved into place as-is is not removed.
                    if (tempCiphertext.absolutePath != destination.absolutePath) {
                        tempCiphertext.delete()
                    }
                    // Rows are re-read for each entry and matched by the old absolute path or by
                    // bare file name. A row can therefore match more than one entry and be added
                    // twice.
                    encryptedMediaDao.getByFolderId(stableFolderId).forEach { row ->
                        if (row.encryptedPath == entry.absolutePath ||
                            File(row.encryptedPath).name == entry.fileName
                        ) {
                            migratedRows += row.copy(encryptedPath = destination.absolutePath)
                        }
                    }
                }

                if (migratedRows.isNotEmpty()) {
                    // Keeps only the first updated copy for each row id, so each row gets one new
                    // path.
                    encryptedMediaDao.insertAll(migratedRows.distinctBy { it.id })
                }

                val existingFolder = folderDao.getFolderById(stableFolderId)
                // Reuses the existing folder row so its other fields and password survive.
                // Otherwise a new row with default values is created.
                folderDao.insertFolder(
                    (existingFolder ?: FolderEntity(stableFolderId, logicalFolderName, picturesPath, 0, 0L, "unknown", false, null))
                        .copy(
                            name = logicalFolderName,
                            path = picturesPath,
                            password = existingFolder?.password,
                        )
                )

                scanFolderForAppVaultInternal(stableFolderId, picturesPath, treeUri, logicalFolderName)
                try {
                    // Runs only after rows, folder and scan are updated. A failed delete is just
                    // logged, so the old vault may remain while the Pictures copy is in use.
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

}
