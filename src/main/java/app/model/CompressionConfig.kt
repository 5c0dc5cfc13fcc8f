package app.model

/** Image compression settings: JPEG/WebP quality 10–100. */
data class CompressionConfig(val quality: Int = 80)
