/*
 * Compresses one image file and reports progress to the collector as CompressionResult events,
 * which end with a COMPLETED or FAILED event. The file is decoded fully into a bitmap, and an
 * output format is chosen from the extension and the replacement mode. In COPY mode the bitmap
 * goes to impl.saveImageCopy. In REPLACE mode it overwrites the original through its MediaStore
 * URI, or through a direct FileOutputStream when no URI is found. After a successful write, the
 * MediaStore row, the mediaFileDao size and compressionStatsManager are updated, and decodedBitmap
 * lets the outer catch free pixels that an escaping exception would otherwise leave behind.
 */
package com.obrolor.mediaoptimizer.data.repository

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import app.compression.core.CompressionResult
import app.compression.core.CompressionStatus
import app.model.CompressionCallback
import app.model.CompressionConfig
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Compresses a single image and emits [CompressionResult] progress/completion/failure events.
 */
internal suspend fun FlowCollector<CompressionResult>.compressImageFlow(
    file: File,
    config: CompressionConfig,
    replacementMode: CompressionCallback,
    impl: CompressionRepositoryImpl
) {
    
    // Set once decoding succeeds, so the outer catch can release the pixels.
    var decodedBitmap: Bitmap? = null
    try {
        // Progress 0 is emitted before any I/O, so the collector sees the file as started even if
        // decoding later fails.
        emit(CompressionResult(file.name, 0f, CompressionStatus.COMPRESSING))
        
        // Both values are read before anything is written; they are the baseline for savings and
        // the timestamp restored or passed on later.
        val originalModified = file.lastModified()
        val originalSize = file.length()
        
        // The progress fractions used are 0, 0.2, 0.6, 0.7, 0.75 (REPLACE only) and 1.
        emit(CompressionResult(file.name, 0.2f, CompressionStatus.COMPRESSING))
        
        // Load image
        val options = BitmapFactory.Options().apply {
            // A full pixel decode with no sampling, so the whole image is held in memory at its
            // stored resolution.
            inJustDecodeBounds = false
        }
        
        // A null result means the file could not be decoded; no bitmap exists yet, so FAILED is
        // emitted without anything to recycle.
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
            ?: run {
                // Failures are reported at progress 1 so the collector can treat the file as
                // finished.
                emit(CompressionResult(file.name, 1f, CompressionStatus.FAILED))
                return
            }
        
        // Assigned only after a successful decode, so the outer catch sees null for earlier
        // errors.
        decodedBitmap = bitmap
        // Report decoding complete
        emit(CompressionResult(file.name, 0.6f, CompressionStatus.COMPRESSING))
        
        // Determine format and, for copies, convert PNG to JPEG for better compression
        val ext = file.extension.lowercase()
        // Examples: "a.PNG" in COPY mode gives JPEG written as .jpg, and in REPLACE mode stays
        // PNG; "a.heic" gives JPEG in COPY mode and fails in REPLACE mode.
        val (compressFormat, outputExt) = when (ext) {
            "png" -> {
                // In COPY mode the copy gets a new extension, so PNG can be converted to JPEG,
                // which stores no alpha channel.
                if (replacementMode == CompressionCallback.REPLACE) {
                    // The replaced file keeps its name, so it stays PNG and keeps its alpha.
                    Bitmap.CompressFormat.PNG to "png"
                } else {
                    Log.d("CompressionRepo", "Converting PNG to JPEG for better compression")
                    Bitmap.CompressFormat.JPEG to "jpg"
                }
            }
            "webp" -> {
                // WEBP_LOSSY exists from API 30; older devices use the deprecated WEBP constant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Bitmap.CompressFormat.WEBP_LOSSY to "webp"
                } else {
                    @Suppress("DEPRECATION")
                    Bitmap.CompressFormat.WEBP to "webp"
                }
            }
            "jpg", "jpeg" -> Bitmap.CompressFormat.JPEG to "jpg"
            else -> {
                // The bitmap is recycled here because this early return bypasses the shared
                // recycle further down.
                if (replacementMode == CompressionCallback.REPLACE) {
                    // This format cannot be written back under its own name.
                    bitmap.recycle()
                    Log.e("CompressionRepo", "Cannot replace image in its own format: ${file.name}")
                    emit(CompressionResult(file.name, 1f, CompressionStatus.FAILED))
                    return
                }
                // Any other extension in COPY mode becomes a .jpg copy.
                Bitmap.CompressFormat.JPEG to "jpg" // Default to JPEG for other formats
            }
        }
        
        emit(CompressionResult(file.name, 0.7f, CompressionStatus.COMPRESSING))
        
        // Only the COPY branch sets these two; REPLACE leaves them empty and measures the file
        // again after writing.
        var copiedFile: File? = null
        var compressedSize = 0L
        
        when (replacementMode) {
            CompressionCallback.COPY -> {
                // Create a compressed copy of the original
                val (savedFile, savedSize) = impl.saveImageCopy(
                    originalFile = file,
                    bitmap = bitmap,
                    format = compressFormat,
                    extension = outputExt,
                    quality = config.quality,
                    timestamp = originalModified
                )
                
                // saveImageCopy signals failure with a null file; the bitmap is recycled before
                // returning so its pixels are released.
                if (savedFile == null) {
                    bitmap.recycle()
                    Log.e("CompressionRepo", "Failed to create compressed image copy: ${file.name}")
                    emit(CompressionResult(file.name, 1f, CompressionStatus.FAILED))
                    return
                }
                copiedFile = savedFile
                compressedSize = savedSize
                
                // Example: 1,000,000 bytes down to 400,000 gives 60; the guard keeps a zero-length
                // original from being divided by. A copy larger than the original yields a
                // negative value.
                val savedPct = if (originalSize > 0)
                    ((originalSize - compressedSize) * 100.0 / originalSize).toInt() else 0
                val savedBytes = originalSize - compressedSize
                Log.d("CompressionRepo", "Compressed copy: ${file.name} | Original: ${CompressionRepositoryImpl.formatBytesLog(originalSize)} → Compressed: ${CompressionRepositoryImpl.formatBytesLog(compressedSize)} | Saved: $savedPct%")
                
                // Stats count only real savings; a larger copy is still kept and reported as
                // COMPLETED.
                if (savedBytes > 0) {
                    // One file is counted together with the bytes it saved.
                    impl.compressionStatsManager.addCompressionStats(1, savedBytes)
                }
            }
            CompressionCallback.REPLACE -> {
                // ---- FILE REPLACEMENT SECTION (REPLACE mode only) ----
                emit(CompressionResult(file.name, 0.75f, CompressionStatus.COMPRESSING))
                // The path is captured before the write so the database row can be found by it
                // afterwards.
                val replaceFilePath = file.absolutePath
                
                // Clear cache and prepare for file replacement
                impl.clearCacheAndReleaseHandles(file)
                
                // Short delay before writing
                delay(200)
                
                // Any exception during replacement is handled here: the bitmap is recycled, FAILED
                // is emitted and the function returns, so the outer catch does not run.
                try {
                    // Write directly to the original file using its MediaStore URI
                    val originalMediaStoreUri = impl.findMediaStoreUri(file)
                    
                    // The "wt" mode opens the existing entry write-only and truncates it, so the
                    // new bytes replace the old content in place.
                    if (originalMediaStoreUri != null) {
                        // Write compressed data directly to the ORIGINAL file via MediaStore
                        impl.context.contentResolver.openOutputStream(originalMediaStoreUri, "wt").use { out ->
                            if (out != null) {
                                bitmap.compress(compressFormat, config.quality, out)
                                out.flush()
                            } else {
                                // A null stream is turned into an exception so it takes the inner
                                // catch's FAILED path.
                                throw Exception("Failed to open output stream for MediaStore URI")
                            }
                        }
                        
                        // Update MediaStore metadata
                        val finalSize = file.length()
                        // DATE_MODIFIED is stored in seconds while lastModified is in
                        // milliseconds, so 5,250 ms becomes 5; SIZE is the length read after the
                        // stream closed.
                        val values = android.content.ContentValues().apply {
                            put(android.provider.MediaStore.MediaColumns.SIZE, finalSize)
                            put(android.provider.MediaStore.MediaColumns.DATE_MODIFIED, originalModified / 1000)
                        }
                        // The row count is only logged; zero updated rows does not count as a
                        // failure.
                        val mediaStoreUpdated = impl.context.contentResolver.update(originalMediaStoreUri, values, null, null)
                        Log.d("CompressionRepo", "Updated MediaStore metadata for image: $mediaStoreUpdated rows affected")
                        
                        // Update database with new file size
                        try {
                            // A missing row skips the update silently, and DAO errors are logged
                            // without failing the compression.
                            impl.mediaFileDao.getMediaFileByPath(replaceFilePath)?.let { impl.mediaFileDao.updateFileSize(it.id, finalSize) }
                            Log.d("CompressionRepo", "Updated database with new file size: ${CompressionRepositoryImpl.formatBytesLog(finalSize)}")
                        } catch (e: Exception) {
                            Log.w("CompressionRepo", "Failed to update database size: ${e.message}")
                        }
                        
                        // Log as replaced
                        val savedBytes = originalSize - finalSize
                        Log.d("CompressionRepo", "Replaced via MediaStore: ${file.name} | Original: ${CompressionRepositoryImpl.formatBytesLog(originalSize)} → Compressed: ${CompressionRepositoryImpl.formatBytesLog(finalSize)} | Saved: ${((savedBytes * 100.0) / originalSize).toInt()}%")
                        
                        // Track compression stats (file replacement)
                        if (savedBytes > 0) {
                            impl.compressionStatsManager.addCompressionStats(1, savedBytes)
                        }
                    } else {
                        // Fallback: Direct file write (if MediaStore URI not found)
                        // Write bitmap directly to the ORIGINAL file
                        FileOutputStream(file).use { out ->
                            bitmap.compress(compressFormat, config.quality, out)
                            // Flushing and syncing the descriptor push the bytes to storage before
                            // the timestamp is reset and the length is read.
                            out.flush()
                            out.fd.sync()
                        }
                        // Update file's lastModified to preserve original timestamp
                        file.setLastModified(originalModified)
                        // Read after use has closed the stream, so it reflects the written output.
                        val finalSize = file.length()
                        val savedBytes = originalSize - finalSize
                        Log.d("CompressionRepo", "Replaced via direct write: ${file.name} | Original: ${CompressionRepositoryImpl.formatBytesLog(originalSize)} → Compressed: ${CompressionRepositoryImpl.formatBytesLog(finalSize)} | Saved: ${(savedBytes * 100.0 / originalSize).toInt()}%")
                        
                        // Update MediaStore size
                        val mediaStoreUri = impl.findMediaStoreUri(file)
                        // This path updates only SIZE in MediaStore; the original timestamp was
                        // restored on the file itself with setLastModified.
                        if (mediaStoreUri != null) {
                            val values = android.content.ContentValues().apply {
                                put(android.provider.MediaStore.MediaColumns.SIZE, finalSize)
                            }
                            impl.context.contentResolver.update(mediaStoreUri, values, null, null)
                            Log.d("CompressionRepo", "Updated MediaStore size for image (fallback method)")
                        }
                        
                        // Update database with new file size
                        try {
                            // Same rule as the MediaStore branch: DAO problems are logged and do
                            // not change the result.
                            impl.mediaFileDao.getMediaFileByPath(replaceFilePath)?.let { impl.mediaFileDao.updateFileSize(it.id, finalSize) }
                            Log.d("CompressionRepo", "Updated database with new file size: ${CompressionRepositoryImpl.formatBytesLog(finalSize)}")
                        } catch (e: Exception) {
                            Log.w("CompressionRepo", "Failed to update database size: ${e.message}")
                        }
                        
                        // Track compression stats (file replacement)
                        if (savedBytes > 0) {
                            impl.compressionStatsManager.addCompressionStats(1, savedBytes)
                        }
                    }
                } catch (e: Exception) {
                    // Recycled before returning; decodedBitmap still points at it but the outer
                    // catch is not reached.
                    bitmap.recycle()
                    Log.e("CompressionRepo", "Failed to replace file: ${e.message}", e)
                    emit(CompressionResult(file.name, 1f, CompressionStatus.FAILED))
                    return
                }
            }
        }
        
        // Every successful path reaches this single recycle, so the bitmap must not be used below
        // it.
        bitmap.recycle()
        
        // Short delay before reporting completion
        delay(100)
        
        // Replaced files are measured again; copies fall back to the copied file's length
        if (replacementMode == CompressionCallback.REPLACE) {
            // REPLACE always measures the rewritten file, since compressedSize was never set in
            // that branch.
            compressedSize = file.length()
        } else if (compressedSize <= 0) {
            // COPY falls back to the copied file's length only when saveImageCopy reported a size
            // of zero or less.
            compressedSize = copiedFile?.length() ?: 0L
        }
        // Negative when the output ended up larger than the original.
        val finalSavedBytes = originalSize - compressedSize
        
        // Only the completion event carries original size, compressed size and saved bytes.
        emit(CompressionResult(file.name, 1f, CompressionStatus.COMPLETED, originalSize, compressedSize, finalSavedBytes))
        Log.d("CompressionRepo", "Image compressed successfully: ${file.name} | Saved: ${CompressionRepositoryImpl.formatBytesLog(finalSavedBytes)}")
        
    } catch (e: Exception) {
        // Null when decoding never succeeded; recycle is called on the decoded bitmap if one
        // exists, even if an earlier path already recycled it.
        decodedBitmap?.recycle()
        Log.e("CompressionRepo", "Error compressing image: ${file.name}", e)
        emit(CompressionResult(file.name, 1f, CompressionStatus.FAILED))
    }
}
