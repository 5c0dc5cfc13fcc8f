/*
 * Implements a media compressor whose image and video entry points wrap helper calls in cold flows
 * run on the IO dispatcher. It also exposes internal members for clearing Coil caches and deleting
 * files with retries, finding MediaStore rows and requesting write access, choosing a public
 * destination folder, and saving compressed copies. Image copies are encoded into a temp file in
 * the cache directory first. On Android 10 and later that file, or an already-compressed video, is
 * streamed into a pending MediaStore entry that is unpended once written. If that route fails, or
 * the device is older, the bytes go straight into a folder on disk and the media scanner is told.
 * Save results are a file and a byte size, with null and 0 on failure.
 */
package com.obrolor.mediaoptimizer.data.repository

import android.app.PendingIntent
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import coil.Coil
import coil.memory.MemoryCache
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao
import com.obrolor.mediaoptimizer.data.local.preferences.CompressionStatsManager
import dagger.hilt.android.qualifiers.ApplicationContext
import app.compression.core.MediaCompressor
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import app.model.CompressionCallback
import app.model.CompressionConfig
import app.compression.core.CompressionResult
import app.model.MediaFile
import app.model.VideoCompressionParams

/**
 * The injected context is the application context, so keeping it in this singleton does not hold
 * any activity alive.
 */
@Singleton
class CompressionRepositoryImpl @Inject constructor(
    @ApplicationContext internal val context: Context,
    internal val compressionStatsManager: CompressionStatsManager,
    internal val mediaFileDao: MediaFileDao
) : MediaCompressor {

    override fun compressImage(
        file: File,
        config: CompressionConfig,
        callback: CompressionCallback
    ): Flow<CompressionResult> = flow<CompressionResult> {
        // Nothing runs until the flow is collected, and flowOn moves this call, with everything it
        // emits upstream, onto the IO dispatcher; the repository itself is passed along.
        compressImageFlow(file, config, callback, this@CompressionRepositoryImpl)
    }.flowOn(Dispatchers.IO)

    override fun compressVideo(
        file: File,
        params: VideoCompressionParams,
        callback: CompressionCallback
    ): Flow<CompressionResult> = channelFlow<CompressionResult> {
        compressVideoFile(this@CompressionRepositoryImpl, file, params, callback)
    }.flowOn(Dispatchers.IO)

    fun batchCompress(
        mediaFiles: List<MediaFile>,
        config: CompressionConfig,
        callback: CompressionCallback
    ): Flow<CompressionResult> = flow<CompressionResult> {
        // Files are compressed one after another: each inner flow is fully collected before the
        // next starts, and an exception escaping one ends the whole batch.
        for (mediaFile in mediaFiles) {
            emitAll(compressImage(File(mediaFile.path), config, callback))
        }
    }.flowOn(Dispatchers.IO)

    suspend fun estimateCompressedSize(mediaFiles: List<MediaFile>, quality: Int): Long =
        withContext(Dispatchers.Default) {
            // The sum is multiplied before dividing, and integer division truncates: files of
            // 4,000,000 and 1,000,000 bytes at quality 80 give 5,000,000 * 80 / 100 = 4,000,000.
            mediaFiles.sumOf { it.size } * quality / 100
        }

    /**
     * Forcefully clear all cached references to a file before deletion.
     * This includes Coil memory cache, disk cache, and any lingering bitmap references.
     */
    internal suspend fun clearCacheAndReleaseHandles(file: File) {
        try {
            // Only entries cached under the file's absolute path as the key are removed; entries
            // stored under other keys for the same image stay.
            val imageLoader = Coil.imageLoader(context)
            // Remove from memory cache
            imageLoader.memoryCache?.remove(MemoryCache.Key(file.absolutePath))
            // Remove from disk cache
            imageLoader.diskCache?.remove(file.absolutePath)
            // Force garbage collection to release any lingering bitmap handles
            System.gc()
            // System.gc is only a request, so this 300 ms pause gives a collection a chance to run
            // before the caller tries to delete.
            delay(DELETE_RETRY_DELAY_MS)
            Log.d(TAG, "Cleared cache for file: ${file.name}")
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the generic catch below cannot swallow it and keep a
            // cancelled coroutine running.
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "Error clearing cache: ${e.message}")
        }
    }
    
    /**
     * Delete file with robust retry mechanism.
     * 1. Clears cache and releases handles.
     * 2. Tries direct delete 3 times.
     * 3. If failed, tries MediaStore delete.
     */
    internal suspend fun deleteFileWithRetry(file: File): Boolean {
        // Cache entries are dropped first so no cached copy of the file is being held when
        // deletion starts.
        clearCacheAndReleaseHandles(file)
        
        // 1. Retry loop for direct deletion
        for (attempt in 0 until MAX_DELETE_RETRIES) {
            if (file.delete()) {
                Log.d(TAG, "Successfully deleted file on attempt ${attempt + 1}: ${file.name}")
                return true
            }
            Log.w(TAG, "Failed to delete file on attempt ${attempt + 1}: ${file.absolutePath}")
            if (attempt < MAX_DELETE_RETRIES - 1) {
                delay(DELETE_RETRY_DELAY_MS * (attempt + 1))
                System.gc()
                delay(100)
            }
        }
        
        // 2. Fallback to MediaStore deletion
        Log.i(TAG, "Attempting MediaStore deletion for: ${file.name}")
        // True is returned only when the MediaStore delete reports a row removed and, 200 ms
        // later, the file is really gone from disk.
        if (deleteUsingMediaStore(file)) {
             // Verify it's actually gone
             delay(200)
             if (!file.exists()) return true
        }
        
        // Reaching this point means all direct attempts failed and the MediaStore route either
        // failed or left the file in place.
        return false
    }
    
    /**
     * Delete file via ContentResolver/MediaStore
     */
    internal fun deleteUsingMediaStore(file: File): Boolean {
        // Every failure path yields false. That includes a SecurityException from the resolver,
        // which Android 10 and later throw when the app does not own the item.
        return try {
            val uri = findMediaStoreUri(file)
            if (uri != null) {
                val resolver = context.contentResolver
                val count = resolver.delete(uri, null, null)
                if (count > 0) {
                    Log.d(TAG, "Successfully deleted file using MediaStore: ${file.name}")
                    true
                } else {
                    Log.w(TAG, "MediaStore delete returned 0: ${file.absolutePath}")
                    false
                }
            } else {
                 Log.w(TAG, "Could not find MediaStore URI for: ${file.absolutePath}")
                 false
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error deleting using MediaStore: ${e.message}", e)
            false
        }
    }
    
    /**
     * Find the MediaStore URI for a file path
     */
    internal fun findMediaStoreUri(file: File): Uri? {
        // Rows are matched on an exact, case-sensitive DATA path. Images are searched before
        // videos and the first row wins; a null cursor or no match returns null.
        val filePath = file.absolutePath
        
        // Try Images
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            "${MediaStore.Images.Media.DATA}=?",
            arrayOf(filePath),
            null
        )?.use { 
            if (it.moveToFirst()) {
                val id = it.getLong(it.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
            }
        }
        
        // Try Videos
        context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Video.Media._ID),
            "${MediaStore.Video.Media.DATA}=?",
            arrayOf(filePath),
            null
        )?.use { 
            if (it.moveToFirst()) {
                val id = it.getLong(it.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
            }
        }
        return null
    }

    /**
     * Mendapatkan relative path MediaStore yang valid.
     * Folder Android/ tidak dipakai; hanya folder standar umum yang diizinkan.
     */
    internal fun getValidMediaStoreRelativePath(file: File, isVideo: Boolean): String {
        // These defaults are used when there is no parent, when the source is under Android/, or
        // when it is outside every allowed public folder.
        val defaultPath = if (isVideo) "Movies/MediaOptimizer" else "Pictures/MediaOptimizer"
        val parentFile = file.parentFile ?: return defaultPath

        // Backslashes and trailing slashes are normalised so the prefix and equality checks below
        // compare like with like.
        val parentPath = parentFile.absolutePath.replace('\\', '/').trimEnd('/')
        val rootPath = Environment.getExternalStorageDirectory().absolutePath
            .replace('\\', '/').trimEnd('/')

        // For /storage/emulated/0/Android/data/x/a.jpg this gives "Android/data/x", which matches
        // the check below and returns the default.
        val relativePath = parentPath.removePrefix(rootPath).trimStart('/')

        // Folder Android/ (atau subdirektorinya) tidak dipakai sebagai tujuan MediaStore insert
        if (relativePath.startsWith("Android", ignoreCase = true)) {
            Log.d(TAG, "Source is in restricted Android directory ($relativePath). Using default path: $defaultPath")
            return defaultPath
        }

        // Videos may also be placed under Pictures, but images are never placed under Movies.
        // Order matters because the first matching folder is returned.
        val dirToCheck = if (isVideo) {
            listOf(
                Environment.DIRECTORY_MOVIES,
                Environment.DIRECTORY_DCIM,
                Environment.DIRECTORY_PICTURES,
                Environment.DIRECTORY_DOWNLOADS
            )
        } else {
            listOf(
                Environment.DIRECTORY_PICTURES,
                Environment.DIRECTORY_DCIM,
                Environment.DIRECTORY_DOWNLOADS
            )
        }

        // For /storage/emulated/0/DCIM/Camera/a.jpg, Pictures does not match but DCIM does,
        // leaving subfolder "Camera", so the result is "DCIM/Camera".
        for (dirType in dirToCheck) {
            val dirFile = Environment.getExternalStoragePublicDirectory(dirType)
            val dirPath = dirFile.absolutePath.replace('\\', '/').trimEnd('/')
            if (parentPath.equals(dirPath, ignoreCase = true)) {
                return dirType
            }
            if (parentPath.startsWith(dirPath + "/", ignoreCase = true)) {
                val subfolder = parentPath.removePrefix(dirPath + "/").trim('/')
                return if (subfolder.isBlank()) {
                    dirType
                } else {
                    "$dirType/$subfolder"
                }
            }
        }

        Log.d(TAG, "Source parent is outside standard allowed roots ($parentPath). Using default path: $defaultPath")
        return defaultPath
    }

    /**
     * Request write permission for a list of MediaStore URIs (Android 11+)
     */
    internal fun requestWritePermission(uris: List<Uri>): PendingIntent? {
        // createWriteRequest exists only from API 30 (R), so older versions get null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            MediaStore.createWriteRequest(context.contentResolver, uris)
        } else {
            null
        }
    }

    /**
     * Request write permission for target files (Android 11+)
     */
    override fun requestWritePermissionForFiles(files: List<File>): PendingIntent? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Files with no MediaStore row are dropped, so null means either an older Android
            // version or that none of the files were found.
            val uris = files.mapNotNull { findMediaStoreUri(it) }
            if (uris.isNotEmpty()) {
                return MediaStore.createWriteRequest(context.contentResolver, uris)
            }
        }
        return null
    }

    companion object {
        private const val TAG = "CompressionRepo"
        /**
         * Three direct delete attempts are made before falling back to MediaStore.
         */
        private const val MAX_DELETE_RETRIES = 3
        /**
         * This is the base delay: it is used once after cache clearing and multiplied by the
         * attempt number between retries.
         */
        private const val DELETE_RETRY_DELAY_MS = 300L

        /**
         * Format bytes for logging (helper function)
         */
        internal fun formatBytesLog(bytes: Long): String {
            // 1536 bytes gives "1.5 KB" and 3,145,728 gives "3.00 MB"; String.format uses the
            // default locale, so the decimal mark may be a comma.
            return when {
                bytes < 1024 -> "$bytes B"
                bytes < 1024 * 1024 -> String.format("%.1f KB", bytes / 1024.0)
                else -> String.format("%.2f MB", bytes / (1024.0 * 1024.0))
            }
        }
    }

    /**
     * Save compressed copy of image preserving original.
     * Uses MediaStore API on Android 10+.
     */
    internal fun saveImageCopy(
        originalFile: File,
        bitmap: Bitmap,
        format: Bitmap.CompressFormat,
        extension: String,
        quality: Int,
        timestamp: Long
    ): Pair<File?, Long> {
        // The copy keeps the source name with a "_compressed" suffix, so it sits beside the
        // original instead of replacing it.
        val displayName = "${originalFile.nameWithoutExtension}_compressed.$extension"
        val relativePath = getValidMediaStoreRelativePath(originalFile, isVideo = false)
        // Any extension other than png or webp, including "jpg", is labelled image/jpeg.
        val mimeType = when (extension.lowercase()) {
            "png" -> "image/png"
            "webp" -> "image/webp"
            else -> "image/jpeg"
        }
        
        Log.d(TAG, "Saving image copy. Source: ${originalFile.name}, Target folder: $relativePath")
        
        // Write bitmap to temp file first
        val tempDir = File(context.cacheDir, "temp_compression")
        tempDir.mkdirs()
        // The current time in the temp name keeps two saves of the same source from colliding.
        val tempFile = File(tempDir, "${originalFile.nameWithoutExtension}_${System.currentTimeMillis()}_temp.$extension")
        
        try {
            FileOutputStream(tempFile).use { out ->
                bitmap.compress(format, quality, out)
                out.flush()
                // Syncing the descriptor forces the bytes to disk before the file length is read
                // below.
                out.fd.sync()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed writing image to temp file: ${e.message}", e)
            tempFile.delete()
            return Pair(null, 0L)
        }
        
        // Size is taken from the temp file, so both save routes report the encoded size rather
        // than the size of the final copy.
        val actualSize = tempFile.length()
        
        // Android 10+ (API 29+): Use MediaStore insertion
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            var uri: Uri? = null
            try {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                    put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                    put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
                    // A pending entry stays hidden from other apps until IS_PENDING is set back to
                    // 0 after the bytes are written.
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                    // MediaStore dates are in seconds, while timestamp is in milliseconds, hence
                    // the division.
                    put(MediaStore.Images.Media.DATE_MODIFIED, timestamp / 1000)
                }
                
                val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                
                // Insert, falling back to the default path if the insert fails
                uri = try {
                    context.contentResolver.insert(collection, values)
                } catch (e: Exception) {
                    Log.w(TAG, "Failed inserting image with relativePath: $relativePath, trying Pictures/MediaOptimizer", e)
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/MediaOptimizer")
                    context.contentResolver.insert(collection, values)
                }
                
                // If insert returns null without throwing, this block is skipped and the temp file
                // is still there for the direct write below.
                if (uri != null) {
                    context.contentResolver.openOutputStream(uri)?.use { out ->
                        tempFile.inputStream().use { input ->
                            input.copyTo(out)
                            out.flush()
                        }
                    } ?: throw IOException("Failed to open output stream for URI: $uri")
                    
                    // Mark as no longer pending
                    val updateValues = ContentValues().apply {
                        put(MediaStore.Images.Media.IS_PENDING, 0)
                    }
                    context.contentResolver.update(uri, updateValues, null, null)
                    
                    // Try to find physical path for scanning
                    val physicalPath = context.contentResolver.query(
                        uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val dataColIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                            if (dataColIdx != -1) cursor.getString(dataColIdx) else null
                        } else null
                    }
                    
                    tempFile.delete()
                    
                    // Without a DATA path the returned File holds only the display name, not a
                    // real location on disk.
                    val savedFile = if (physicalPath != null) File(physicalPath) else File(displayName)
                    if (physicalPath != null) {
                        MediaScannerConnection.scanFile(context, arrayOf(physicalPath), arrayOf(mimeType), null)
                    }
                    
                    Log.d(TAG, "Saved image copy via MediaStore to: ${savedFile.absolutePath} (size: ${formatBytesLog(actualSize)})")
                    return Pair(savedFile, actualSize)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to save image copy via MediaStore: ${e.message}", e)
                // Delete failed entry if inserted
                if (uri != null) {
                    // A failure to remove the pending row is ignored so the direct-write fallback
                    // still runs.
                    try { context.contentResolver.delete(uri, null, null) } catch (deleteEx: Exception) {}
                }
            }
        }
        
        // Fallback / Below Android 10: Save directly to file path
        try {
            // The original's folder is used only when it is writable and not under an Android/
            // directory; otherwise Pictures/MediaOptimizer is created and used.
            val saveDir = if (originalFile.parentFile != null && originalFile.parentFile!!.canWrite() && !originalFile.absolutePath.contains("/Android/", true)) {
                originalFile.parentFile!!
            } else {
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MediaOptimizer").apply { mkdirs() }
            }
            
            // FileOutputStream overwrites any existing file with the same name in that folder.
            val compressedFile = File(saveDir, displayName)
            tempFile.inputStream().use { input ->
                FileOutputStream(compressedFile).use { out ->
                    input.copyTo(out)
                    out.flush()
                    out.fd.sync()
                }
            }
            tempFile.delete()
            // Unlike the MediaStore column, setLastModified takes milliseconds, so timestamp is
            // passed unchanged.
            compressedFile.setLastModified(timestamp)
            
            MediaScannerConnection.scanFile(context, arrayOf(compressedFile.absolutePath), arrayOf(mimeType), null)
            Log.d(TAG, "Saved image copy via direct file write to: ${compressedFile.absolutePath} (size: ${formatBytesLog(actualSize)})")
            return Pair(compressedFile, actualSize)
        } catch (e: Exception) {
            Log.e(TAG, "Fallback direct file write failed for image copy: ${e.message}", e)
            // The temp file is removed on this path too, so a failed save leaves nothing in the
            // cache directory.
            tempFile.delete()
            return Pair(null, 0L)
        }
    }

    /**
     * Save compressed copy of video preserving original.
     * Uses MediaStore API on Android 10+.
     */
    internal fun saveVideoCopy(
        originalFile: File,
        compressedFile: File,
        timestamp: Long
    ): Pair<File?, Long> {
        // The name always ends in .mp4, and the MIME type below is fixed to video/mp4 whatever the
        // source container.
        val displayName = "${originalFile.nameWithoutExtension}_compressed.mp4"
        val relativePath = getValidMediaStoreRelativePath(originalFile, isVideo = true)
        // compressedFile is only read here and never deleted, so whoever produced it must remove
        // it; its length is the reported size.
        val actualSize = compressedFile.length()
        
        Log.d(TAG, "Saving video copy. Source: ${originalFile.name}, Target folder: $relativePath")
        
        // Android 10+ (API 29+): Use MediaStore insertion
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            var uri: Uri? = null
            try {
                val values = ContentValues().apply {
                    put(MediaStore.Video.Media.DISPLAY_NAME, displayName)
                    put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                    put(MediaStore.Video.Media.RELATIVE_PATH, relativePath)
                    put(MediaStore.Video.Media.IS_PENDING, 1)
                    put(MediaStore.Video.Media.DATE_MODIFIED, timestamp / 1000)
                }
                
                // The entry goes into the primary external volume's video collection.
                val collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                
                // Insert, falling back to the default path if the insert fails
                uri = try {
                    context.contentResolver.insert(collection, values)
                } catch (e: Exception) {
                    Log.w(TAG, "Failed inserting video with relativePath: $relativePath, trying Movies/MediaOptimizer", e)
                    values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/MediaOptimizer")
                    context.contentResolver.insert(collection, values)
                }
                
                if (uri != null) {
                    context.contentResolver.openOutputStream(uri)?.use { out ->
                        compressedFile.inputStream().use { input ->
                            input.copyTo(out)
                            out.flush()
                        }
                    } ?: throw IOException("Failed to open output stream for URI: $uri")
                    
                    // Mark as no longer pending
                    val updateValues = ContentValues().apply {
                        put(MediaStore.Video.Media.IS_PENDING, 0)
                    }
                    context.contentResolver.update(uri, updateValues, null, null)
                    
                    // Try to find physical path for scanning
                    val physicalPath = context.contentResolver.query(
                        uri, arrayOf(MediaStore.Video.Media.DATA), null, null, null
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val dataColIdx = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
                            if (dataColIdx != -1) cursor.getString(dataColIdx) else null
                        } else null
                    }
                    
                    // As with images, without a DATA path only the display name is returned.
                    val savedFile = if (physicalPath != null) File(physicalPath) else File(displayName)
                    if (physicalPath != null) {
                        MediaScannerConnection.scanFile(context, arrayOf(physicalPath), arrayOf("video/mp4"), null)
                    }
                    
                    Log.d(TAG, "Saved video copy via MediaStore to: ${savedFile.absolutePath} (size: ${formatBytesLog(actualSize)})")
                    return Pair(savedFile, actualSize)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to save video copy via MediaStore: ${e.message}", e)
                // Delete failed entry if inserted
                if (uri != null) {
                    try { context.contentResolver.delete(uri, null, null) } catch (deleteEx: Exception) {}
                }
            }
        }
        
        // Fallback / Below Android 10: Save directly to file path
        try {
            // Same folder rule as for images, but the fallback folder is Movies/MediaOptimizer.
            val saveDir = if (originalFile.parentFile != null && originalFile.parentFile!!.canWrite() && !originalFile.absolutePath.contains("/Android/", true)) {
                originalFile.parentFile!!
            } else {
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "MediaOptimizer").apply { mkdirs() }
            }
            
            val targetVideoFile = File(saveDir, displayName)
            compressedFile.inputStream().use { input ->
                FileOutputStream(targetVideoFile).use { out ->
                    input.copyTo(out)
                    out.flush()
                    out.fd.sync()
                }
            }
            // setLastModified expects milliseconds, so the timestamp is used as is.
            targetVideoFile.setLastModified(timestamp)
            
            MediaScannerConnection.scanFile(context, arrayOf(targetVideoFile.absolutePath), arrayOf("video/mp4"), null)
            Log.d(TAG, "Saved video copy via direct file write to: ${targetVideoFile.absolutePath} (size: ${formatBytesLog(actualSize)})")
            return Pair(targetVideoFile, actualSize)
        } catch (e: Exception) {
            Log.e(TAG, "Fallback direct file write failed for video copy: ${e.message}", e)
            // On failure compressedFile is left in place, and no partial target is removed.
            return Pair(null, 0L)
        }
    }

}
