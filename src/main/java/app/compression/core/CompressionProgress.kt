package app.compression.core

/** Progress of a batch: files processed out of the total, the current file's progress and state. */
data class CompressionProgress(
    val totalFiles: Int,
    val processedFiles: Int,
    val progress: Float,
    val status: CompressionStatus
)
