/*
 * Compresses one video into a temporary MP4 in the app cache and sends progress and the outcome as
 * CompressionResult values to the producer channel. It then either saves the output as a separate
 * copy through the repository, or writes it over the original. The repository supplies the
 * context, the MediaStore lookup, the database access object and the statistics manager. Any
 * exception in the replace path is rethrown to the outer handler, which removes matching temp
 * files and sends FAILED.
 */
package com.obrolor.mediaoptimizer.data.repository

import android.content.ContentValues
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.VideoCompressor
import app.compression.core.CompressionResult
import app.compression.core.CompressionStatus
import app.model.CompressionCallback
import app.model.VideoCompressionParams

/**
 * The compressor's callback is not a suspend function, so each progress value is offered to the
 * channel without suspending. Values are queued in order ahead of later results, and a value is
 * dropped if the buffer is full.
 */
internal fun reportProgress(scope: ProducerScope<CompressionResult>, file: File, progress: Float) {
    // The return value of trySend is not checked, so a closed channel also just loses this value
    // rather than stopping the compressor.
    scope.trySend(CompressionResult(file.name, progress, CompressionStatus.COMPRESSING))
}

/**
 * Compress a single video file.
 */
internal suspend fun ProducerScope<CompressionResult>.compressVideoFile(
    repository: CompressionRepositoryImpl,
    sourceFile: File,
    config: VideoCompressionParams,
    mode: CompressionCallback
) {
    try {
        // A zero-progress result goes out first, so the collector sees the file start even when
        // the existence check below fails.
        send(CompressionResult(sourceFile.name, 0f, CompressionStatus.COMPRESSING))

        if (!sourceFile.exists()) {
            Log.e("CompressionRepo", "Source video file does not exist: ${sourceFile.absolutePath}")
            // Failures still report progress 1f, which marks this file as finished for the
            // consumer.
            send(CompressionResult(sourceFile.name, 1f, CompressionStatus.FAILED))
            return
        }

        // Size and timestamp are read before anything is written, because the replace path
        // overwrites the source, restores this timestamp and measures savings against this size.
        val originalSize = sourceFile.length()
        val lastModified = sourceFile.lastModified()
        val fileName = sourceFile.name

        Log.d("CompressionRepo", "Starting video compression: $fileName (${CompressionRepositoryImpl.formatBytesLog(originalSize)})")

        val tempDir = File(repository.context.cacheDir, "temp_compression").apply { mkdirs() }
        val fileId = sourceFile.nameWithoutExtension
        // For a source "clip.mov" and a millisecond value of 123, the temp name is
        // "clip_123_temp.mp4"; the outer catch relies on this base-name prefix to find it.
        val tempFile = File(tempDir, "${fileId}_${System.currentTimeMillis()}_temp.mp4")

        val sourcePath = sourceFile.absolutePath
        val targetPath = tempFile.absolutePath
        val quality = config.quality
        val targetBitrate = config.targetBitrateKbps

        // The callback captures this producer scope, so progress from the compressor goes through
        // trySend instead of the suspending send.
        val success = withContext(Dispatchers.IO) {
            VideoCompressor.compress(
                sourcePath = sourcePath,
                callback = { progress: Float -> reportProgress(this@compressVideoFile, sourceFile, progress) },
                bitrate = targetBitrate,
                quality = quality,
                targetPath = targetPath
            )
        }

        // Both checks are needed because a reported success does not by itself prove the output
        // file was written.
        if (!success || !tempFile.exists()) {
            Log.e("CompressionRepo", "Video compression failed")
            if (tempFile.exists()) {
                tempFile.delete()
            }
            send(CompressionResult(sourceFile.name, 1f, CompressionStatus.FAILED))
            return
        }

        val compressedSize = tempFile.length()
        // Example: 100 MB compressed to 40 MB gives (60 * 100.0 / 100) = 60%. An empty source
        // would divide by zero, so it reports 0 instead. A larger output gives a negative value.
        val compressionRatio = if (originalSize > 0) {
            ((originalSize - compressedSize) * 100.0 / originalSize).toInt()
        } else {
            0
        }
        // Bytes saved can be negative, which is why each use below is guarded by a check for
        // greater than 0.
        val sizeLogStats = originalSize - compressedSize

        Log.d("CompressionRepo", "Video compressed to temp: $fileName | " +
            "Original: ${CompressionRepositoryImpl.formatBytesLog(originalSize)} " +
            "→ Compressed: ${CompressionRepositoryImpl.formatBytesLog(compressedSize)} " +
            "| Saved: $compressionRatio%")

        // Every mode other than REPLACE keeps the original. saveVideoCopy returns the saved file,
        // or null on failure, paired with its size.
        val (copyFile, copySize) = if (mode != CompressionCallback.REPLACE) {
            val result = repository.saveVideoCopy(sourceFile, tempFile, lastModified)
            // The temp file is removed whether or not the copy was saved.
            if (tempFile.exists()) {
                tempFile.delete()
            }
            if (result.first == null) {
                Log.e("CompressionRepo", "Failed to save video copy for: ${sourceFile.name}")
                send(CompressionResult(sourceFile.name, 1f, CompressionStatus.FAILED))
                return
            }
            if (sizeLogStats > 0) {
                repository.compressionStatsManager.addCompressionStats(1, sizeLogStats)
            }
            result
        } else {
            // Records whether the original may already be changed; the catch below uses it to
            // decide whether to keep the compressed output as a copy.
            var originalOpened = false
            try {
                // Handles are released and followed by a 200 ms pause before the original is
                // opened for writing.
                repository.clearCacheAndReleaseHandles(sourceFile)

                kotlinx.coroutines.delay(200)

                val uri = repository.findMediaStoreUri(sourceFile)

                // The MediaStore path needs both a found URI and API 29 or later; otherwise the
                // file is written directly.
                if (uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Log.d("CompressionRepo", "Replacing video via MediaStore API")
                    // Mode "wt" truncates on open, so the compressed bytes replace the whole
                    // existing content.
                    val outputStream: OutputStream? = repository.context.contentResolver.openOutputStream(uri, "wt")
                    originalOpened = outputStream != null

                    if (outputStream != null) {
                        outputStream.use { outStream ->
                            FileInputStream(tempFile).use { inStream ->
                                inStream.copyTo(outStream)
                                outStream.flush()
                            }
                        }

                        val updateValues = ContentValues().apply {
                            put(MediaStore.MediaColumns.SIZE, compressedSize)
                            // DATE_MODIFIED is in seconds, so the millisecond timestamp is divided
                            // by 1000, e.g. 1500 ms becomes 1.
                            put(MediaStore.MediaColumns.DATE_MODIFIED, lastModified / 1000)
                        }
                        val rowsUpdated = repository.context.contentResolver.update(uri, updateValues, null, null)
                        Log.d("CompressionRepo", "Updated MediaStore metadata: $rowsUpdated rows affected")

                        tempFile.delete()

                        // The size is read back from disk after the write instead of being taken
                        // from compressedSize.
                        val newFileSize = sourceFile.length()
                        Log.d("CompressionRepo", "Successfully replaced video via MediaStore. Final size: ${CompressionRepositoryImpl.formatBytesLog(newFileSize)}")

                        try {
                            // A database failure is only logged; the replacement itself still
                            // counts as done.
                            repository.mediaFileDao.getMediaFileByPath(sourceFile.absolutePath)?.let { repository.mediaFileDao.updateFileSize(it.id, newFileSize) }
                            Log.d("CompressionRepo", "Updated database with new video file size: ${CompressionRepositoryImpl.formatBytesLog(newFileSize)}")
                        } catch (e: Exception) {
                            Log.w("CompressionRepo", "Failed to update database size: ${e.message}")
                        }

                        val finalSize = originalSize - newFileSize
                        if (finalSize > 0) {
                            repository.compressionStatsManager.addCompressionStats(1, finalSize)
                        }
                    } else {
                        // Thrown into the surrounding catch, which cleans up the temp file and
                        // rethrows.
                        throw Exception("Failed to open output stream for MediaStore URI")
                    }
                } else {
                    Log.d("CompressionRepo", "Using fallback method: copy and replace")
                    repository.clearCacheAndReleaseHandles(sourceFile)

                    delay(200)

                    try {
                        // Opening the FileOutputStream truncates the source, so originalOpened is
                        // set as soon as it opens. fd.sync forces the bytes to storage before the
                        // temp file is deleted.
                        FileInputStream(tempFile).use { inStream ->
                            FileOutputStream(sourceFile).use { outStream ->
                                originalOpened = true
                                inStream.copyTo(outStream)
                                outStream.flush()
                                outStream.fd.sync()
                            }
                        }
                        tempFile.delete()
                        // Restores the timestamp captured before compression, so the replaced file
                        // keeps its original date.
                        sourceFile.setLastModified(lastModified)
                        Log.d("CompressionRepo", "Successfully replaced original video (fallback)")

                        // Without a URI, only the file and the database record are updated.
                        if (uri != null) {
                            val updateValues = ContentValues().apply {
                                put(MediaStore.MediaColumns.SIZE, compressedSize)
                            }
                            repository.context.contentResolver.update(uri, updateValues, null, null)
                        }

                        val actualFileSize = sourceFile.length()
                        try {
                            repository.mediaFileDao.getMediaFileByPath(sourceFile.absolutePath)?.let { repository.mediaFileDao.updateFileSize(it.id, actualFileSize) }
                            Log.d("CompressionRepo", "Updated database with new video file size (fallback): ${CompressionRepositoryImpl.formatBytesLog(actualFileSize)}")
                        } catch (e: Exception) {
                            Log.w("CompressionRepo", "Failed to update database size: ${e.message}")
                        }

                        if (sizeLogStats > 0) {
                            repository.compressionStatsManager.addCompressionStats(1, sizeLogStats)
                        }
                    } catch (e: Exception) {
                        Log.e("CompressionRepo", "Fallback copy failed: ${e.message}", e)
                        // If the original was never opened, it is untouched and the temp file can
                        // be dropped. Otherwise the temp file is left for the outer catch to save
                        // as a copy.
                        if (!originalOpened) {
                            tempFile.delete()
                        }
                        throw e
                    }
                }
            } catch (e: Exception) {
                Log.e("CompressionRepo", "Error replacing video file: ${e.message}", e)
                // When the original may be partly written, the compressed output is first kept as
                // a copy; in every case the temp file is then deleted and the error is rethrown to
                // the outermost handler.
                if (tempFile.exists()) {
                    if (originalOpened) {
                        // The original may be partly written, so the compressed output is kept as
                        // a separate copy.
                        try {
                            repository.saveVideoCopy(sourceFile, tempFile, lastModified)
                        } catch (copyError: Exception) {
                            Log.w("CompressionRepo", "Failed to save video copy: ${copyError.message}")
                        }
                    }
                    tempFile.delete()
                }
                throw e
            }

            // Replace mode produces no copy, so the pair is (null, 0L) and the size below comes
            // from the source file.
            Pair(null, 0L)
        }

        // Example: a copy saved with size 0 but a non-null file uses that file's length; with
        // neither, the temp output size is used.
        val finalCompressedSize = when {
            mode == CompressionCallback.REPLACE -> sourceFile.length() // Use actual file size for replace mode
            copySize > 0 -> copySize
            copyFile != null -> copyFile.length()
            else -> compressedSize
        }
        Log.d("CompressionRepo", "Compression completed. Final file size: ${CompressionRepositoryImpl.formatBytesLog(finalCompressedSize)}")

        // spaceSaved is negative when the output is larger than the original.
        send(
            CompressionResult(
                fileName = sourceFile.name,
                progress = 1f,
                status = CompressionStatus.COMPLETED,
                originalSize = originalSize,
                compressedSize = finalCompressedSize,
                spaceSaved = originalSize - finalCompressedSize
            )
        )

    } catch (e: Exception) {
        // Reached both by errors from compression and sending and by errors rethrown from the
        // replace path.
        Log.e("CompressionRepo", "Error compressing video: ${sourceFile.name}", e)
        try {
            val tempDir = File(repository.context.cacheDir, "temp_compression")
            // Matching is by prefix, so every cached file whose name begins with the source's base
            // name is removed; listFiles gives null when the directory is missing, and the loop is
            // then skipped.
            tempDir.listFiles()?.forEach { tempFile ->
                if (tempFile.name.startsWith(sourceFile.nameWithoutExtension)) {
                    tempFile.delete()
                }
            }
        } catch (cleanupError: Exception) {
            Log.w("CompressionRepo", "Error cleaning up temp file: ${cleanupError.message}")
        }
        // FAILED is sent only after cleanup, whether or not the cleanup succeeded.
        send(CompressionResult(sourceFile.name, 1f, CompressionStatus.FAILED))
    }
}
