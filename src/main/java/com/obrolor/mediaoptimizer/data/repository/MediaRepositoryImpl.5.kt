package com.obrolor.mediaoptimizer.data.repository

import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import app.compression.core.MediaRepository
import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MediaRepositoryImpl @Inject constructor(
    private val mediaFileDao: MediaFileDao,
    private val contentResolver: ContentResolver
) : MediaRepository {

    /**
     * This indexes only the files directly inside folderPath, in three passes: MediaStore images,
     * MediaStore videos, then files on disk that MediaStore did not return.
     */
    private suspend fun indexMediaForLinkedFolder(folderId: String, folderPath: String) {
        // Trailing separators are removed so the parent comparison matches, and so the LIKE prefix
        // gets exactly one separator before the wildcard.
        val normalizedPath = folderPath.trimEnd('/', '\\')
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DURATION
        )

        // Match any path below the folder, then keep only files whose parent is the folder itself.
        val selection = "(${MediaStore.MediaColumns.DATA} LIKE ? OR ${MediaStore.MediaColumns.DATA} LIKE ?)"
        // Both separators are tried so that the prefix matches whichever one the stored path uses.
        // This is only a coarse filter, and the parent check below narrows it.
        val selectionArgs = arrayOf("$normalizedPath/%", "$normalizedPath\\%")

        // Scan Images
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
            val mimeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
            val dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
            val dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
            // getColumnIndex returns -1 for a missing column. A width or height of 0 is stored as
            // null, meaning unknown.
            val widthColumn = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)
            val heightColumn = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)

            while (cursor.moveToNext()) {
                val data = cursor.getString(dataColumn) ?: continue
                val actualParent = java.io.File(data).parentFile ?: continue
                // The LIKE query also returns files in subfolders, so only rows whose direct
                // parent equals the folder are kept, compared without regard to case.
                if (!actualParent.absolutePath.equals(normalizedPath, ignoreCase = true)) continue
                
                val id = cursor.getLong(idColumn).toString()
                val mime = cursor.getString(mimeColumn) ?: "image/*"
                // MediaStore dates are in seconds and are stored in milliseconds, for example
                // 1_700_000_000 becomes 1_700_000_000_000.
                val added = cursor.getLong(dateAddedColumn) * 1000L
                val modified = cursor.getLong(dateModifiedColumn) * 1000L
                val contentUriActual = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn))

                val workerMedia = MediaFile(
                    id = id,
                    path = data,
                    name = cursor.getString(nameColumn) ?: java.io.File(data).name,
                    size = cursor.getLong(sizeColumn),
                    mimeType = mime,
                    dateAdded = added,
                    dateModified = modified,
                    width = if (widthColumn >= 0) cursor.getInt(widthColumn).takeIf { it > 0 } else null,
                    height = if (heightColumn >= 0) cursor.getInt(heightColumn).takeIf { it > 0 } else null,
                    duration = null,
                    folderId = folderId,
                    monthYear = app.media.formatYearMonth(added),
                    uri = contentUriActual.toString(),
                    false
                )
                upsertMediaFile(workerMedia)
            }
        }

        // Scan Videos
        contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
            val mimeColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
            val dateAddedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
            val dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
            val widthColumn = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)
            val heightColumn = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)
            // Only videos read DURATION, while images always get null.
            val durationColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)

            while (cursor.moveToNext()) {
                val data = cursor.getString(dataColumn) ?: continue
                val actualParent = java.io.File(data).parentFile ?: continue
                if (!actualParent.absolutePath.equals(normalizedPath, ignoreCase = true)) continue

                val id = cursor.getLong(idColumn).toString()
                val mime = cursor.getString(mimeColumn) ?: "video/*"
                val added = cursor.getLong(dateAddedColumn) * 1000L
                val modified = cursor.getLong(dateModifiedColumn) * 1000L
                val contentUriActual = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn))

                val workerMedia = MediaFile(
                    id = id,
                    path = data,
                    name = cursor.getString(nameColumn) ?: java.io.File(data).name,
                    size = cursor.getLong(sizeColumn),
                    mimeType = mime,
                    dateAdded = added,
                    dateModified = modified,
                    width = if (widthColumn >= 0) cursor.getInt(widthColumn).takeIf { it > 0 } else null,
                    height = if (heightColumn >= 0) cursor.getInt(heightColumn).takeIf { it > 0 } else null,
                    duration = if (durationColumn >= 0) cursor.getLong(durationColumn) else null,
                    folderId = folderId,
                    monthYear = app.media.formatYearMonth(added),
                    uri = contentUriActual.toString(),
                    false
                )
                upsertMediaFile(workerMedia)
            }
        }
        
        // Also index the files found directly in the folder on disk
        val physFolder = java.io.File(normalizedPath)
        if (physFolder.isDirectory) {
            // A null listing ends the whole method, which is safe only because this is the last
            // step.
            val scannedFiles = physFolder.listFiles() ?: return
            val supportedImgExt = listOf(".jpg", ".jpeg", ".png", ".webp", ".heic")
            val supportedVidExt = listOf(".mp4", ".mkv", ".3gp", ".webm", ".mov")
            
            scannedFiles.forEach { f ->
                if (!f.isFile) return@forEach
                val fName = f.name
                // Extensions are matched in lowercase, so ".JPG" counts as ".jpg".
                val fLower = fName.lowercase()
                val isVideo = supportedVidExt.any { fLower.endsWith(it) }
                if (supportedImgExt.any { fLower.endsWith(it) } || isVideo) {
                    // Files already stored by path, including those just upserted from MediaStore,
                    // are not replaced, so MediaStore metadata wins over the guessed values.
                    val existing = mediaFileDao.getMediaFileByPath(f.absolutePath)
                    if (existing == null) {
                        val modTime = f.lastModified()
                        // The MIME type follows image or video only, not the extension, so a .png
                        // is stored as image/jpeg.
                        val guessedMime = if (isVideo) "video/mp4" else "image/jpeg"
                        // The id is the path's hash code, so it can be negative and is not a
                        // MediaStore row id. Disk-only videos get duration 0 rather than null.
                        val workerMedia = MediaFile(
                            id = f.absolutePath.hashCode().toString(),
                            path = f.absolutePath,
                            name = fName,
                            size = f.length(),
                            mimeType = guessedMime,
                            dateAdded = modTime,
                            dateModified = modTime,
                            width = null,
                            height = null,
                            duration = if (isVideo) 0L else null,
                            folderId = folderId,
                            monthYear = app.media.formatYearMonth(modTime),
                            uri = Uri.fromFile(f).toString(),
                            false
                        )
                        upsertMediaFile(workerMedia)
                    } else if (existing.folderId != folderId) {
                        val updated = existing.copy(folderId = folderId)
                        mediaFileDao.insertMediaFiles(listOf(updated))
                    }
                }
            }
        }
    }

}
