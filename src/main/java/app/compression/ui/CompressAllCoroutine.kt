/*
 * Compresses the files one after another, collecting each result flow to completion before the
 * next starts. A ProgressCollector2 per file writes overall progress and adds failure flags and
 * saved bytes into Ref holders shared across the run, which are read only after the loop to set
 * the final status.
 */
package app.compression.ui

import app.compression.core.CompressionStatus
import app.compression.core.MediaCompressor
import app.model.CompressionCallback
import app.model.CompressionConfig
import app.model.MediaFile
import app.model.VideoCompressionParams
import java.io.File
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.LongRef

suspend fun CompressionViewModel.compressAll(
    files: List<MediaFile>,
    settings: CompressionConfig,
    callback: CompressionCallback
) {
    isCompressing.value = true
    status.value = CompressionStatus.COMPRESSING
    errorMessage.value = null
    isCancelled.value = false
    // Ref holders let each collector change totals that outlive it; images get a throwaway flag,
    // so anyVideoFailed is set only by video results.
    val anyFailed = BooleanRef()
    val anyVideoFailed = BooleanRef()
    val totalSaved = LongRef()
    files.forEachIndexed { index, file ->
        if (file.isImage()) {
            val results = compressionRepository
                .compressImage(File(file.path), settings, callback)
            results.collect(ProgressCollector2(this, index, files, anyFailed, BooleanRef(), totalSaved))
        } else if (file.isVideo()) {
            val videoParams = VideoCompressionParams(
                targetBitrateKbps = quality.value,
                audioBitrateKbps = 128, quality = settings.quality
            )
            val results = compressionRepository
                .compressVideo(File(file.path), videoParams, callback)
            results.collect(ProgressCollector2(this, index, files, anyFailed, anyVideoFailed, totalSaved))
        }
    }
    // On failure the saved-byte total and done flag are left untouched, so the success state is
    // never raised.
    if (anyFailed.element) {
        errorMessage.value = "Some files failed to compress. Please try again."
        status.value = CompressionStatus.FAILED
    } else {
        status.value = CompressionStatus.COMPLETED
        savedBytesState.value = totalSaved.element
        doneState.value = true
    }
    isCompressing.value = false
}
