/*
 * Estimates total output size by scaling each file by quality/100 and a type factor: at quality
 * 80, a 1000-byte image gives 640, a video 720, and other types stay unchanged.
 */
package com.obrolor.mediaoptimizer.data.repository

import app.model.MediaFile

private fun estimateCompressedSize(files: List<MediaFile>, quality: Int): Long {
    val qualityFactor = quality / 100f
    return files.sumOf { mediaFile ->
        val baseSize = mediaFile.size
        when {
            mediaFile.isImage() -> (baseSize * qualityFactor * 0.8).toLong()
            mediaFile.isVideo() -> (baseSize * qualityFactor * 0.9).toLong()
            else -> baseSize
        }
    }
}
