/*
 * Predicts the output size of a selection and publishes the total, the bytes saved and the percent
 * reduction. Images scale by a piecewise factor of quality; videos are sized from the view model's
 * bitrate and a stored or guessed duration; other files keep their size.
 */
package app.compression.ui

import android.util.Log
import app.model.MediaFile
import kotlinx.coroutines.delay

suspend fun CompressionViewModel.estimateSize(files: List<MediaFile>, quality: Int) {
    // This is a cancellable suspension, so a newer startEstimate cancels this run here before any
    // work is done.
    delay(100)
    val originalSize = files.sumOf { it.size }
    var estimatedSize: Long = 0
    for (file in files) {
        var estimatedFileSize = file.size.toLong()
        if (file.isImage()) {
            // The factor rises from 0.1 at quality 0 to 0.4 at 50, 0.8 at 85 and 0.95 at 100;
            // quality 80 gives about 0.743, so a 1,000,000-byte image estimates about 742,857
            // bytes.
            val qualityFactor = when {
                quality >= 85 -> 0.8f + (quality - 85) / 100f
                quality >= 50 -> 0.4f + (quality - 50) * 0.4f / 35f
                else -> 0.1f + (quality * 0.3f) / 50f
            }
            estimatedFileSize = (file.size * qualityFactor).toLong()
        } else if (file.isVideo()) {
            val durationMs = file.duration
            val fileSizeMb = (file.size / 1024 / 1024)
            Log.d(
                "CompressionVM",
                "Video: ${file.name}, size: ${fileSizeMb}MB, duration: ${durationMs} ms"
            )
            if (durationMs != null && durationMs > 0) {
                val durationSec = durationMs / 1000f
                // Video estimates use the configured bitrate, not the image quality
                val bitrateKbps = this.quality.value
                val overhead = 1.1
                // Example: 2000 kbps for 60 s gives 15,000,000 bytes, times 1.1 gives 16,500,000;
                // only a floor of one tenth applies, so this can exceed the original.
                val calculatedSize = (((bitrateKbps * 1000f * durationSec) / 8) * overhead).toLong()
                val calculatedMb = calculatedSize / 1024 / 1024
                Log.d(
                    "CompressionVM",
                    "  ✓ Using bitrate calculation: $bitrateKbps kbps × ${durationSec.toInt()}s → ${calculatedMb}MB"
                )
                estimatedFileSize = calculatedSize
                val minReductionSize = (file.size / 10)
                if (estimatedFileSize < minReductionSize) {
                    estimatedFileSize = minReductionSize
                }
            } else {
                val fileSizeBits = file.size * 8L
                val fileSizeMbits = fileSizeBits / 8_000_000f
                val bitrateKbps = this.quality.value
                val overhead = 1.1
                // Without a duration, one second is assumed per 1,000,000 bytes; a 50,000,000-byte
                // file at 2000 kbps gives 13,750,000, clamped between one twentieth and the full
                // size.
                val durationSec = fileSizeMbits
                val calculatedSize = (((bitrateKbps * 1000f * durationSec) / 8) * overhead).toLong()
                Log.d(
                    "CompressionVM",
                    "  ⚠ No duration metadata. Estimated ~${durationSec.toInt()}s from file size"
                )
                Log.d(
                    "CompressionVM",
                    "  Using bitrate: $bitrateKbps kbps → ${calculatedSize / 1024 / 1024}MB"
                )
                estimatedFileSize = calculatedSize.coerceIn(file.size / 20, file.size)
            }
        }
        estimatedSize += estimatedFileSize
    }
    val totalSaved = originalSize - estimatedSize
    // With no files this is 0/0, and NaN converts to 0, so isEstimating ends false; a video
    // estimate above its original can make this negative.
    val percentReduction = (totalSaved.toFloat() / originalSize.toFloat() * 100).toInt()
    this.estimatedBytes.value = estimatedSize
    this.totalBytes.value = totalSaved
    this.estimatedPercent.value = percentReduction
    // Set when the estimated reduction reaches at least 5%
    this.isEstimating.value = percentReduction >= 5
}
