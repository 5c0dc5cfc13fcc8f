package com.obrolor.mediaoptimizer.data.repository

import android.content.Context
import android.net.Uri
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.vault.InFolderVaultIo
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore
import com.obrolor.mediaoptimizer.data.vault.VaultSessionManager
import app.compression.core.MediaRepository
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import app.model.MediaFile
import model.MediaType

@Singleton
class MediaRepositoryImpl @Inject constructor(
    internal val context: Context,
    private val folderDao: FolderDao,
    private val encryptedMediaDao: EncryptedMediaDao,
    private val vaultSessionManager: VaultSessionManager
) : MediaRepository {

    @Volatile
    private var pendingVaultGrantEncrypt: Pair<String, String>? = null

    private var pendingVaultGrantAction: String? = null

    /**
     * Decrypts the folder's vault items into a fresh session cache. When nothing can be read,
     * either asks for folder access (cipher files or rows still exist) or clears the vault lock.
     */
    suspend fun rebuildSessionCache(folderId: String, sessionKey: String): List<MediaFile> {
        // Drops any earlier session for this folder so a failed rebuild never leaves stale
        // decrypted items behind.
        vaultSessionManager.clear(folderId)
        healVaultInventoryPaths(folderId)
        val folderPath = folderDao.getFolderById(folderId)?.path
        val cacheDir = vaultSessionManager.sessionCacheDir(folderId)
        val rows = encryptedMediaDao.getByFolderId(folderId)
        val decrypted = mutableListOf<MediaFile>()
        // All items from one rebuild share this timestamp for dateAdded and dateModified.
        val now = System.currentTimeMillis()
        val failedOrigins = mutableListOf<String>()
        suspend fun decryptItems(
            failed: MutableList<String>,
            items: List<com.obrolor.mediaoptimizer.data.local.database.entity.EncryptedMediaEntity>
        ) {
            fun decryptRow(r: com.obrolor.mediaoptimizer.data.local.database.entity.EncryptedMediaEntity) {
                val relName = r.vaultRelName
                if (relName == null) {
                    failed.add(r.originalUri)
                    return
                }
                val treeUri = treeUriForFolderPath(folderPath, folderId)
                // The output extension depends only on mediaType, not on relName. For example, a
                // video with relName "a1.bin" becomes "videos/a1.mp4", and any other type becomes
                // "photos/a1.jpg".
                val ext = if (r.mediaType == "video") "mp4" else "jpg"
                val baseName = relName.substringBeforeLast(".")
                val outDir = File(cacheDir, if (r.mediaType == "video") "videos" else "photos")
                val outFile = File(outDir, "$baseName.$ext")
                val ok = InFolderVaultIo.decrypt(
                    context = context,
                    folderPath = folderPath,
                    folderTreeUriString = treeUri,
                    relName = relName,
                    outputFile = outFile,
                    sessionKey = sessionKey
                )
                if (ok) {
                    // The id combines the row id and extension, for example "42_enc_jpg".
                    decrypted.add(
                        MediaFile(
                            id = "${r.id}_enc_$ext", uri = Uri.fromFile(outFile),
                            displayName = outFile.nameWithoutExtension,
                            type = MediaType.fromRaw(r.mediaType),
                            path = outFile.absolutePath, size = outFile.length(),
                            width = r.width, height = r.height,
                            dateAdded = now, dateModified = now, folderId = folderId
                        )
                    )
                } else {
                    failed.add(r.originalUri)
                }
            }
            for (r in items) decryptRow(r)
        }

        decryptItems(failedOrigins, rows)

        // Failed rows, including those with no vaultRelName, are deleted by passing their
        // originalUri to deleteById.
        for (oldId in failedOrigins) {
            encryptedMediaDao.deleteById(oldId)
        }

        // Nothing could be decrypted: repair inventory paths and try once more.
        if (decrypted.isEmpty()) {
            healVaultInventoryPaths(folderId)
            val retryRows = encryptedMediaDao.getByFolderId(folderId)
            failedOrigins.clear()
            decryptItems(failedOrigins, retryRows)
            // Rows that failed above were already deleted, so this retry reads only rows present
            // after the second healing pass.
            for (oldId in failedOrigins) {
                encryptedMediaDao.deleteById(oldId)
            }
        }

        if (decrypted.isNotEmpty()) {
            vaultSessionManager.setSession(folderId, decrypted, sessionKey)
            return decrypted
        }

        if (folderPath != null) {
            val tree = treeUriForFolderPath(folderPath, folderId)
            val hasOnDisk = InFolderVaultIo.listCipherFiles(context, folderPath, tree).isNotEmpty()
            if (hasOnDisk || encryptedMediaDao.countByFolderId(folderId) > 0) {
                // The folder, session key and "unlock" action are recorded before throwing,
                // because nothing after the throw runs.
                pendingVaultGrantEncrypt = folderId to sessionKey
                pendingVaultGrantAction = "unlock"
                throw PersistentVaultStore.VaultAccessRequiredException(
                    "Cannot read encrypted files in this folder. Grant folder access and try again."
                )
            }
        }

        // Reached when nothing decrypted and either the folder path is unknown or no cipher files
        // or rows remain.
        clearBrokenVaultState(folderId)
        throw IllegalStateException("Encrypted files are missing. Vault lock was cleared.")
    }
}
