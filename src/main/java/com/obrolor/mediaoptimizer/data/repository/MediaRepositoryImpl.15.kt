package com.obrolor.mediaoptimizer.data.repository

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.util.Log
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.entity.EncryptedMediaEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity
import com.obrolor.mediaoptimizer.data.vault.InFolderVaultIo
import com.obrolor.mediaoptimizer.data.vault.VaultMetaCodec
import app.compression.core.MediaRepository
import java.io.File
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import app.media.FileUtils
import app.model.MediaFile

@Singleton
class MediaRepositoryImpl @Inject constructor(
    internal val context: Context,
    private val folderDao: FolderDao,
    private val encryptedMediaDao: EncryptedMediaDao,
) : MediaRepository {

    @Volatile
    private var pendingAddonEncrypt: PendingAddonEncrypt? = null

    /**
     * Derive a real absolute filesystem path from an SAF tree URI.
     * For "primary:Pictures/MyFolder" → "/storage/emulated/0/Pictures/MyFolder"
     * Falls back to the internal storage path on any error.
     */
    private fun resolveAbsolutePathFromTreeUri(uri: Uri, folderName: String): String {
        return try {
            val docId = DocumentsContract.getTreeDocumentId(uri)
            // With limit 2 only the first colon splits, so "primary:Pictures/A:B" keeps
            // "Pictures/A:B" as the relative path.
            val parts = docId.split(":", limit = 2)
            if (parts.size == 2) {
                val volume = parts[0]
                // A leading slash is dropped so File(ext, relPath) stays under the volume root.
                val relPath = parts[1].trimStart('/')
                if (volume.equals("primary", ignoreCase = true)) {
                    val ext = Environment.getExternalStorageDirectory()
                    if (relPath.isBlank()) ext.absolutePath else File(ext, relPath).absolutePath
                } else {
                    // SD card: /storage/XXXX/relPath — unreliable but best effort
                    val sdPath = File("/storage/$volume", relPath)
                    // A non-blank relative path is used even if the directory does not exist; only
                    // a blank path on a missing volume falls back to app storage.
                    if (sdPath.exists() || !relPath.isBlank()) sdPath.absolutePath
                    else File(File(context.filesDir, "linked_folders"), VaultMetaCodec.sanitizeFolderName(folderName)).absolutePath
                }
            } else File(File(context.filesDir, "linked_folders"), VaultMetaCodec.sanitizeFolderName(folderName)).absolutePath
        } catch (e: Exception) {
            Log.w("MediaRepositoryImpl", "resolveAbsolutePathFromTreeUri failed for $uri", e)
            File(File(context.filesDir, "linked_folders"), VaultMetaCodec.sanitizeFolderName(folderName)).absolutePath
        }
    }

    /** Look up folder by DB id, or synthesize a FolderEntity from linked-folder prefs so UI-list ids still resolve. */
    private suspend fun resolveFolderForDelete(folderId: String): FolderEntity? {
        // A database row takes precedence over preference and linked-folder entries.
        folderDao.getFolderById(folderId)?.let { return it }
        val linkedBase = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val prefs = context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
        for (name in prefs.getStringSet("user_created_folders_set", emptySet()).orEmpty()) {
            val candidatePath = File(linkedBase, name).absolutePath
            // The folder id here is the decimal string of the lowercased absolute path's hashCode,
            // which can be negative, so a path differing only in case maps to the same id.
            if (candidatePath.lowercase().hashCode().toString() == folderId) {
                return FolderEntity(
                    id = folderId, name = name, path = candidatePath,
                    itemCount = 0, totalSize = 0L, sourceFolderKey = "ALL",
                    isAppVault = false, treeUri = null
                )
            }
        }
        FileUtils.findLinkedFolderById(context, folderId)?.let { lf ->
            return FolderEntity(
                id = folderId, name = lf.name, path = lf.path,
                itemCount = 0, totalSize = 0L, sourceFolderKey = "unknown",
                isAppVault = false, treeUri = null
            )
        }
        return null
    }

    private suspend fun rollbackAddonCipherBatch(ids: List<String>, files: List<File>) {
        // Rows are removed before their cipher files.
        ids.forEach { encryptedMediaDao.deleteById(it) }
        files.forEach { deleteCipherAnywhere(it.absolutePath) }
    }

    /**
     * Registers the cipher files found in [realPath] as encrypted media rows of [folderId],
     * then updates or creates the folder row and its vault meta. Returns the number of files.
     */
    private suspend fun scanFolderForAppVaultInternal(
        folderId     : String,
        realPath     : String,
        treeUri      : Uri,
        folderName   : String
    ): Int {
        // List the cipher files in the folder
        val cipherFiles: List<InFolderVaultIo.CipherListing> =
            InFolderVaultIo.listCipherFiles(context, realPath, treeUri)
        val files: List<Pair<String, Long>> = cipherFiles.map { it.absolutePath to it.size }
        // An empty listing returns before any rows are deleted, so existing rows and folder stats
        // stay as they were.
        if (files.isEmpty()) return 0

        // Build filename → existing row index for upsert
        val existingByName = encryptedMediaDao.getByFolderId(folderId)
            .associateBy { File(it.encryptedPath).name }

        // Rows are matched by file name only; if two stored rows share a name, associateBy keeps
        // the last one.
        val rows = files.map { (filePath, sizeFromDocFile) ->
            val fileName = File(filePath).name
            val existing = existingByName[fileName]
            if (existing != null) {
                // Existing row: update folder, path and size, keep the rest
                existing.copy(
                    folderId      = folderId,
                    encryptedPath = filePath,
                    size          = if (sizeFromDocFile > 0L) sizeFromDocFile else existing.size
                )
            } else {
                // New row: minimal metadata
                val id        = UUID.randomUUID().toString()
                // With no dot the whole name is kept; "clip.dato" becomes "clip".
                val baseName  = fileName.substringBeforeLast('.', fileName)
                // Only a ".dato" suffix counts as video; every other cipher file is treated as an
                // image.
                val isVideo   = fileName.endsWith(".dato", ignoreCase = true)
                val ext       = if (isVideo) "mp4"  else "jpg"
                val mime      = if (isVideo) "video/mp4" else "image/jpeg"
                val type      = if (isVideo) "video" else "image"
                // lastModified returns 0 when the path cannot be read directly, so the current
                // time is used instead.
                val mtime     = File(filePath).lastModified().takeIf { it > 0L }
                    ?: System.currentTimeMillis()
                EncryptedMediaEntity(
                    id            = id,
                    folderId      = folderId,
                    encryptedPath = filePath,
                    originalName  = baseName,
                    extension     = ext,
                    mimeType      = mime,
                    type          = type,
                    size          = sizeFromDocFile,
                    createdAt     = mtime
                )
            }
        }

        // Delete all rows of the folder, then insert the new/updated rows
        encryptedMediaDao.deleteByFolderId(folderId)
        // Deleting all rows first drops rows whose files are no longer listed, so the folder holds
        // exactly the listed files.
        encryptedMediaDao.insertAll(rows)

        // Sync folder statistics
        val refreshed = folderDao.getFolderById(folderId)
        // An existing folder keeps its other fields, including treeUri; only the count and total
        // size change.
        if (refreshed != null) {
            folderDao.updateFolder(
                refreshed.copy(itemCount = rows.size, totalSize = rows.sumOf { it.size })
            )
            // Refresh the vault meta file for the folder
            try { writeVaultMeta(refreshed) } catch (e: Exception) { Log.w("MediaRepositoryImpl", "writeVaultMeta for linked folder failed", e) }
        } else {
            val newFolder = FolderEntity(
                id               = folderId,
                name             = folderName,
                path             = realPath,
                itemCount        = rows.size,
                totalSize        = rows.sumOf { it.size },
                sourceFolderKey  = "unknown",
                isAppVault       = false,
                treeUri          = null
            )
            // A folder found only by scanning is stored with no tree URI and an "unknown" source
            // key.
            folderDao.insertFolder(newFolder)
            // Write the vault meta file for the newly discovered folder
            try { writeVaultMeta(newFolder) } catch (e: Exception) { Log.w("MediaRepositoryImpl", "writeVaultMeta for scanned vault folder failed", e) }
        }

        return rows.size
    }

    internal fun storePendingAddonEncrypt(
        folderId           : String,
        pendingIntent      : PendingIntent,
        userMediaFiles     : List<MediaFile>,
        userOriginalPaths  : List<String>,
        appliedOptions     : List<String>,
        caption            : String
    ) {
        // Only one pending request is held; a new call replaces any earlier one. The field is
        // volatile so other threads see the latest value.
        pendingAddonEncrypt = PendingAddonEncrypt(
            folderId          = folderId,
            writePendingIntent = pendingIntent,
            userMediaFiles    = userMediaFiles,
            userOriginalPaths = userOriginalPaths,
            appliedOptions    = appliedOptions,
            caption           = caption
        )
    }

    /**
     * Looks up the SAF tree URI of a linked folder by [folderPath], then by [folderId].
     * Returns null when no linked folder matches or it has no tree URI.
     */
    private fun treeUriForFolderPath(folderPath: String?, folderId: String? = null): Uri? {
        // Primary lookup by filesystem path
        if (!folderPath.isNullOrBlank()) {
            // The path match wins; the id is only tried when the path finds nothing or has no tree
            // URI.
            FileUtils.findLinkedFolderByPath(context, folderPath)?.treeUri?.let {
                return Uri.parse(it)
            }
        }
        // Fallback lookup by folder id
        if (!folderId.isNullOrBlank()) {
            FileUtils.findLinkedFolderById(context, folderId)?.treeUri?.let {
                return Uri.parse(it)
            }
        }
        return null
    }

    private fun uniqueSessionFile(dir: File, baseName: String): File {
        var candidate = File(dir, baseName)
        if (!candidate.exists()) return candidate
        // The dot must be past index 0, so ".nomedia" has no extension and becomes ".nomedia_1".
        val dot = baseName.lastIndexOf('.')
        val name = if (dot > 0) baseName.substring(0, dot) else baseName
        val ext  = if (dot > 0) baseName.substring(dot)     else ""
        var counter = 1
        // With "a.jpg" taken, this tries "a_1.jpg", then "a_2.jpg", until a name is free.
        while (candidate.exists()) { candidate = File(dir, "${name}_$counter$ext"); counter++ }
        return candidate
    }
}
