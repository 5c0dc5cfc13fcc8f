package app.model

/** Image compression settings: the JPEG/WEBP quality, 10 to 100. */
data class CompressionConfig(
    val quality: Int = 80,
)
