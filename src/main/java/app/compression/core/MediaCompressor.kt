/*
 * Declares compression of one image or video file into a Flow of CompressionResult events. Images
 * are driven by a CompressionConfig and videos by VideoCompressionParams, and each also takes a
 * CompressionCallback.
 */
package app.compression.core

import android.app.PendingIntent

import app.model.CompressionCallback
import app.model.CompressionConfig
import app.compression.core.CompressionResult
import app.model.VideoCompressionParams

import java.io.File

import kotlinx.coroutines.flow.Flow

interface MediaCompressor {
    fun compressImage(input: File, config: CompressionConfig, callback: CompressionCallback): Flow<CompressionResult>
    fun compressVideo(input: File, params: VideoCompressionParams, callback: CompressionCallback): Flow<CompressionResult>
    /**
     * Returns a PendingIntent for requesting write access instead of performing it.
     */
    fun requestWritePermissionForFiles(files: List<File>): PendingIntent?
}
