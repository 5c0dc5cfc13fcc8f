package app.compression.core

/**
 * One progress, completion or failure event of a compression. The sizes are set on completion.
 */
data class CompressionResult(
    val fileName: String,
    val progress: Float,
    val status: CompressionStatus,
    val originalSize: Long? = null,
    val compressedSize: Long? = null,
    val spaceSaved: Long? = null
)
