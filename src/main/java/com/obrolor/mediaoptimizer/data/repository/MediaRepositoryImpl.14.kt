package com.obrolor.mediaoptimizer.data.repository

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.MediaFileEntity
import app.compression.core.MediaRepository
import java.io.File
import javax.inject.Singleton
import app.media.FileUtils
import app.media.LinkedFolder

@Singleton
class MediaRepositoryImpl constructor(
    private val context: Context,
    private val mediaFileDao: MediaFileDao,
    private val folderDao: FolderDao,
    private val encryptedMediaDao: EncryptedMediaDao
) : MediaRepository {

    private fun relativeUnder(path: String, directory: String, directoryName: String): String? {
        val absolutePath = Environment.getExternalStoragePublicDirectory(directory).absolutePath
        if (path.startsWith(absolutePath)) {
            // Trimming both separator kinds gives one form, e.g. "<Pictures>/Trips/" becomes
            // "Pictures/Trips".
            val suffix = path.substring(absolutePath.length).trim('/', '\\')
            // A path equal to the directory itself maps to the bare directory name.
            return if (suffix.isBlank()) {
                directoryName
            } else {
                "$directoryName/$suffix"
            }
        }
        return null
    }

    /**
     * Converts an absolute on-disk folder path into a path relative to shared storage.
     * Falls back to Pictures/[FolderEntity.name] when no known directory or the storage root matches.
     */
    fun relativePicturesPathForFolder(folder: FolderEntity): String {
        val absolutePath = folder.path
        val primaryRoot = Environment.getExternalStorageDirectory().absolutePath

        // Try standard directories first
        relativeUnder(absolutePath, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_PICTURES)?.let { return it }
        relativeUnder(absolutePath, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_DCIM)?.let { return it }
        relativeUnder(absolutePath, Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DOWNLOADS)?.let { return it }
        relativeUnder(absolutePath, Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_DOCUMENTS)?.let { return it }
        relativeUnder(absolutePath, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_MOVIES)?.let { return it }

        // Try generic primary storage root mapping
        if (absolutePath.startsWith(primaryRoot)) {
            val relativeFromRoot = absolutePath.substring(primaryRoot.length).trim('/', '\\')
            // A path equal to the storage root yields blank here and falls through to the Pictures
            // fallback.
            if (relativeFromRoot.isNotBlank()) {
                return relativeFromRoot
            }
        }

        // Fallback: Pictures/<folder name>, or Pictures when the name is blank
        return if (folder.name.isNotBlank()) {
            "${Environment.DIRECTORY_PICTURES}/${folder.name}"
        } else {
            Environment.DIRECTORY_PICTURES
        }
    }

    /**
     * Remaps media rows whose [MediaFileEntity.folderId] differs from [folderIdForFilePath] of their path.
     * Returns both the old and the new folder ids of every remapped row.
     */
    private suspend fun remapMediaFolderIdsToPathHash(): Set<String> {
        val foldersToDelete = mutableSetOf<String>()
        try {
            val all = mediaFileDao.getAllMediaFilesUnfiltered()
            val updates = ArrayList<MediaFileEntity>()
            for (m in all) {
                val newId = folderIdForFilePath(m.path)
                // An empty id is never assigned; such rows keep their current folderId.
                if (newId.isNotEmpty() && m.folderId != newId) {
                    // Both ids are collected so the caller can act on the folder the row left and
                    // the one it joined.
                    foldersToDelete.add(m.folderId)
                    foldersToDelete.add(newId)
                    updates.add(m.copy(folderId = newId))
                }
            }
            if (updates.isNotEmpty()) {
                mediaFileDao.insertMediaFiles(updates)
                Log.d("MediaRepositoryImpl", "Remapped ${updates.size} media files to path-hash folderIds")
            }
        } catch (e: Exception) {
            Log.e("MediaRepositoryImpl", "remapMediaFolderIdsToPathHash failed", e)
        }
        return foldersToDelete
    }

    private suspend fun rescanCustomFoldersForVault() {
        val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

        // 1. Rescan folders the user created under Pictures
        val sharedPref = context.getSharedPreferences("user_created_folders_prefs", Context.MODE_PRIVATE)
        // The platform may return null here, so fall back to an empty set.
        val folderNames = sharedPref.getStringSet("user_created_folders_set", emptySet()) ?: emptySet()

        folderNames.forEach { folderName ->
            val folderPath = File(picturesDir, folderName).absolutePath
            val folderId = folderPath.lowercase().hashCode().toString()
            // Each folder is scanned on its own; one failure is logged and the rest still run.
            try {
                scanFolderForAppVaultInternal(folderId, folderPath, null, folderName)
            } catch (e: Exception) {
                Log.w("MediaRepositoryImpl", "Rescan vault failed for Pictures/$folderName", e)
            }
        }

        // 2. Rescan linked folders
        val linkedEntries = context.getSharedPreferences("linked_folders_prefs", Context.MODE_PRIVATE)
            .getString("linked_folder_entries_v1", null)
        // Lines are '|'-separated as path-like fields in order; lines with fewer than three fields
        // are dropped and extra fields ignored.
        val linkedFolders = if (!linkedEntries.isNullOrBlank()) {
            // One linked folder entry per line
            linkedEntries.lineSequence().mapNotNull { line ->
                val fields = line.split('|')
                if (fields.size >= 3) LinkedFolder(fields[0], fields[1], fields[2]) else null
            }.toList()
        } else {
            emptyList()
        }
        for (lf in linkedFolders) {
            val id = lf.path.lowercase().hashCode().toString()
            try {
                scanFolderForAppVaultInternal(id, lf.path, Uri.parse(lf.treeUri), lf.name)
            } catch (e: Exception) {
                Log.w("MediaRepositoryImpl", "Rescan vault failed for linked ${lf.name}", e)
            }
        }

        // 3. Rescan Room folders that hold vault items or have a password
        val allRoomFolders = folderDao.getAllFoldersList()
        for (folder in allRoomFolders) {
            val cnt = encryptedMediaDao.countByFolderId(folder.id)
            // Only folders holding vault items or protected by a password are rescanned.
            if (cnt > 0 || folder.password != null) {
                // Without a matching linked folder the tree Uri is null and the scan uses the path
                // alone.
                val linked = FileUtils.findLinkedFolderByPath(context, folder.path)
                try {
                    scanFolderForAppVaultInternal(
                        folder.id,
                        folder.path,
                        linked?.treeUri?.let { Uri.parse(it) },
                        folder.name
                    )
                } catch (e: Exception) {
                    Log.w("MediaRepositoryImpl", "Rescan vault failed for room folder ${folder.name}", e)
                }
            }
        }
    }

}
