/*
 * Walks the files in order and turns each image's compressImage flow into batch-level progress
 * events for the collector. Missing files and videos emit FAILED events. A thrown exception is
 * logged and counted but emits nothing. One COMPLETED event closes every batch.
 */
package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import app.compression.core.CompressionProgress
import app.compression.core.CompressionStatus
import app.model.CompressionCallback
import app.model.CompressionConfig
import app.model.MediaFile
import java.io.File
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<CompressionProgress>.compressBatch(
    repository: CompressionRepositoryImpl,
    files: List<MediaFile>,
    config: CompressionConfig,
    mode: CompressionCallback
) {
    var successCount = 0
    var failedCount = 0

    files.forEachIndexed { index, mediaFile ->
        try {
            val sourceFile = File(mediaFile.path)
            // A missing source file emits FAILED with zero progress, then skips to the next file.
            if (!sourceFile.exists()) {
                failedCount++
                emit(CompressionProgress(
                    totalFiles = files.size,
                    processedFiles = index + 1,
                    progress = 0f,
                    status = CompressionStatus.FAILED
                ))
                return@forEachIndexed
            }

            when {
                // Files that are neither image nor video match no branch, so they get no event and
                // no count change.
                mediaFile.isImage() -> {
                    // Each inner result is scaled into the batch range: with 4 files, index 1 and
                    // an inner progress of 0.5 give (1 + 0.5) / 4 = 0.375.
                    repository.compressImage(sourceFile, config, mode).collect { result ->
                        emit(CompressionProgress(
                            totalFiles = files.size,
                            processedFiles = index,
                            progress = (index + result.progress) / files.size,
                            status = result.status
                        ))
                    }
                    // Counted only after the inner flow finishes without throwing.
                    successCount++
                }

                mediaFile.isVideo() -> {
                    // Videos are not compressed in batch mode and are reported as failed
                    emit(CompressionProgress(
                        totalFiles = files.size,
                        processedFiles = index + 1,
                        progress = (index + 1f) / files.size,
                        status = CompressionStatus.FAILED
                    ))
                    failedCount++
                }
            }
        } catch (e: Exception) {
            // The exception is not rethrown, so one bad file does not stop the rest of the batch.
            Log.e("CompressionRepo", "Error compressing file: ${mediaFile.name}", e)
            failedCount++
        }
    }

    // Sent even when every file failed.
    emit(CompressionProgress(
        totalFiles = files.size,
        processedFiles = files.size,
        progress = 1f,
        status = CompressionStatus.COMPLETED
    ))
}
