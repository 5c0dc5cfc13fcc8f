package com.obrolor.mediaoptimizer.data.repository

import android.content.Context
import android.util.Log
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity
import com.obrolor.mediaoptimizer.data.vault.InFolderVaultIo
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore
import com.obrolor.mediaoptimizer.data.vault.VaultSessionManager
import dagger.hilt.android.qualifiers.ApplicationContext
import app.compression.core.MediaRepository
import javax.inject.Inject
import javax.inject.Singleton
import app.media.FileUtils

@Singleton
class MediaRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val folderDao: FolderDao,
    private val encryptedMediaDao: EncryptedMediaDao,
    private val vaultSessionManager: VaultSessionManager,
    private val persistentVaultStore: PersistentVaultStore
) : MediaRepository {

    // Folder id and password of an unlock that waits for a folder access grant
    @Volatile
    private var pendingVaultGrantEncrypt: Pair<String, String>? = null
    private var pendingVaultGrantAction: String? = null

    private suspend fun verifyAndRestorePasswordHash(folderId: String, password: String): String {
        val entity = folderDao.getFolderById(folderId) ?: error("Folder not found")
        entity.password?.let { stored ->
            if (FileUtils.sha256Hex(password) != stored) throw SecurityException("Incorrect password")
            return stored
        }

        val sibling = folderDao.getAllFoldersList().firstOrNull { other ->
            other.id != folderId &&
                other.password != null &&
                other.name.equals(entity.name, ignoreCase = true)
        }?.password
        if (sibling != null) {
            if (FileUtils.sha256Hex(password) != sibling) throw SecurityException("Incorrect password")
            folderDao.updateFolder(entity.copy(password = sibling))
            Log.d("MediaRepositoryImpl", "Restored password hash for $folderId from sibling folder row")
            return sibling
        }

        healVaultInventoryPaths(folderId)
        val cipherFiles = encryptedMediaDao.getByFolderId(folderId)
        if (cipherFiles.isEmpty()) error("Folder is not encrypted")

        var verified = false
        val broken = mutableListOf<String>()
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
                throw SecurityException("Incorrect password")
            } catch (e: Exception) {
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
            val hash = FileUtils.sha256Hex(password)
            folderDao.updateFolder(entity.copy(password = hash))
            Log.d("MediaRepositoryImpl", "Restored missing password hash for folder $folderId via vault verify")
            return hash
        }

        if (InFolderVaultIo.listCipherFiles(context, entity.path, treeUriForFolderPath(entity.path, folderId)).isEmpty() &&
            encryptedMediaDao.countByFolderId(folderId) <= 0
        ) {
            clearBrokenVaultState(folderId)
            error("Encrypted files are missing. Vault lock was cleared.")
        }
        pendingVaultGrantEncrypt = folderId to password
        pendingVaultGrantAction = "unlock"
        throw PersistentVaultStore.VaultAccessRequiredException(
            "Cannot read encrypted files in this folder. Grant folder access and try again.",
        )
    }

    private suspend fun wipeVaultAndFolderShell(folder: FolderEntity) {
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
        val wasLinked = FileUtils.findLinkedFolderByPath(context, folder.path) != null
        // Drop every linked folder entry that points at this folder's path
        val normalizedPath = FileUtils.normalizePath(folder.path)
        val remainingLinks = FileUtils.getLinkedFolders(context).filterNot {
            it.path.replace('\\', '/').trimEnd('/').equals(normalizedPath, ignoreCase = true)
        }
        FileUtils.saveLinkedFolders(context, remainingLinks)
        // Forget the folder in the list of user-created folders
        val prefs = context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
        val storedNames = prefs.getStringSet("user_created_folders_set", emptySet())
        val folderNames = storedNames?.toMutableSet() ?: LinkedHashSet()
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
}
