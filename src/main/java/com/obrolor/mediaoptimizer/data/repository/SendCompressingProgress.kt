/*
 * Sends a COMPRESSING result into the producer channel with the source file's name and the given
 * progress, leaving the last three fields null; send suspends until the channel accepts it.
 */
package com.obrolor.mediaoptimizer.data.repository

import app.compression.core.CompressionResult
import app.compression.core.CompressionStatus
import java.io.File
import kotlinx.coroutines.channels.ProducerScope

private suspend fun ProducerScope<CompressionResult>.sendCompressingProgress(
    sourceFile: File,
    progress: Float
) {
    send(CompressionResult(
        fileName = sourceFile.name,
        progress = progress,
        status = CompressionStatus.COMPRESSING,
        null,
        null,
        null
    ))
}
