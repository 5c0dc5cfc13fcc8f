/*
 * Reads every image or video row from external MediaStore, newest date added first, and turns each
 * into a MediaFileEntity with a month key, folder id, content URI and screenshot flag. The cursor
 * is walked row by row, with cancellation checked at intervals. If the query fails or returns no
 * cursor, the result is an empty list. If reading fails part way, the rows read so far are
 * returned, but cancellation is passed on to the caller.
 */
package com.obrolor.mediaoptimizer.data.repository

import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import com.obrolor.mediaoptimizer.data.local.database.entity.MediaFileEntity
import java.util.Date
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.CancellationException

internal suspend fun MediaRepositoryImpl.queryMediaStoreRows(
    scope: CoroutineScope,
    isVideo: Boolean,
): List<MediaFileEntity> {
    // Stops with CancellationException before any query if the scope is already cancelled.
    scope.ensureActive()
    val files = mutableListOf<MediaFileEntity>()
    
    // From Android 10 the collection URI is built for the named external volume; older releases
    // use the EXTERNAL_CONTENT_URI constant.
    val contentUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if (isVideo) MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        else MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
    } else {
        if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }

    // Only the video projection asks for DURATION, which is why durationCol below is null for
    // images.
    val projection = if (isVideo) {
        arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME
        )
    } else {
        arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        )
    }

    // Sort by date added descending
    val sortOrder = "${if (isVideo) MediaStore.Video.Media.DATE_ADDED else MediaStore.Images.Media.DATE_ADDED} DESC"

    // Query MediaStore; a failing query yields an empty list.
    var cursor: android.database.Cursor? = null
    try {
        cursor = contentResolver.query(contentUri, projection, null, null, sortOrder)
    } catch (e: Exception) {
        Log.e("MediaRepositoryImpl", "Error querying MediaStore", e)
        // If the query throws, the error is logged and an empty list is returned instead of an
        // exception.
        return files
    }

    // A null cursor from the resolver also gives an empty list.
    if (cursor == null) return files

    try {
        // use closes the cursor even when a row read throws or cancellation interrupts the loop.
        cursor.use { cursor ->
            val idCol = cursor.getColumnIndexOrThrow(if (isVideo) MediaStore.Video.Media._ID else MediaStore.Images.Media._ID)
            // If any column is missing, getColumnIndexOrThrow throws, and the outer catch logs it
            // and returns the still empty list.
            val nameCol = cursor.getColumnIndexOrThrow(if (isVideo) MediaStore.Video.Media.DISPLAY_NAME else MediaStore.Images.Media.DISPLAY_NAME)
            val pathCol = cursor.getColumnIndexOrThrow(if (isVideo) MediaStore.Video.Media.DATA else MediaStore.Images.Media.DATA)
            val sizeCol = cursor.getColumnIndexOrThrow(if (isVideo) MediaStore.Video.Media.SIZE else MediaStore.Images.Media.SIZE)
            val mimeCol = cursor.getColumnIndexOrThrow(if (isVideo) MediaStore.Video.Media.MIME_TYPE else MediaStore.Images.Media.MIME_TYPE)
            val dateCol = cursor.getColumnIndexOrThrow(if (isVideo) MediaStore.Video.Media.DATE_ADDED else MediaStore.Images.Media.DATE_ADDED)
            val widthCol = cursor.getColumnIndexOrThrow(if (isVideo) MediaStore.Video.Media.WIDTH else MediaStore.Images.Media.WIDTH)
            val heightCol = cursor.getColumnIndexOrThrow(if (isVideo) MediaStore.Video.Media.HEIGHT else MediaStore.Images.Media.HEIGHT)
            val bucketIdCol = cursor.getColumnIndexOrThrow(if (isVideo) MediaStore.Video.Media.BUCKET_ID else MediaStore.Images.Media.BUCKET_ID)
            val durationCol = if (isVideo) {
                cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
            } else {
                null
            }

            while (cursor.moveToNext()) {
                // Cancellation is checked whenever the count is a multiple of 100, so before
                // reading rows 1, 101, 201 and so on, not on every row.
                if (files.size % 100 == 0) {
                    scope.coroutineContext.ensureActive()
                }
                val id = cursor.getLong(idCol).toString()
                val name = cursor.getString(nameCol)
                val path = cursor.getString(pathCol)
                val size = cursor.getLong(sizeCol)
                val mime = cursor.getString(mimeCol)
                val dateAddedSec = cursor.getLong(dateCol)
                // DATE_ADDED is in seconds, so 120 becomes 120000 milliseconds.
                val dateAdded = dateAddedSec * 1000 // convert to ms
                val width = cursor.getInt(widthCol)
                val height = cursor.getInt(heightCol)
                val bucketIdStr = cursor.getString(bucketIdCol)
                val duration = if (isVideo && durationCol != null) cursor.getLong(durationCol) else null

                // The row id is appended to the collection URI to give the item's own content URI,
                // which is stored as thumbnailPath.
                val contentUriForItem = ContentUris.withAppendedId(contentUri, cursor.getLong(idCol))
                
                // A new formatter is made for each row; it turns milliseconds into a yyyy-MM key
                // in the device's default time zone.
                val monthYearFormatted = java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.US).format(Date(dateAdded))

                // Null path, name or MIME type become empty strings, and the access, blur, face
                // and similarity fields start at zero.
                val entity = MediaFileEntity(
                    id = id,
                    path = path ?: "",
                    name = name ?: "",
                    size = size,
                    mimeType = mime ?: "",
                    dateAdded = dateAdded,
                    dateModified = dateAdded, // Same value as dateAdded
                    width = width,
                    height = height,
                    duration = duration,
                    folderId = folderIdForFilePath(path),
                    monthKey = monthYearFormatted,
                    thumbnailPath = contentUriForItem.toString(), // Content URI string of the item
                    accessFrequency = 0, lastAccessTime = 0L, blurScore = 0f, faceCount = 0,
                    isScreenshot = path != null && path.contains("Screenshots", ignoreCase = true),
                    similarFileCount = 0
                )

                files.add(entity)
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the caller's coroutine stops instead of this being logged as
        // a read error.
        throw e
    } catch (e: Exception) {
        // For any other failure during the scan, the error is logged and the rows added before it
        // are still returned.
        Log.e("MediaRepositoryImpl", "Error querying MediaStore", e)
    }
    
    return files
}
