package app.model

/** Video compression settings. */
data class VideoCompressionParams(
    val targetBitrateKbps: Int,
    val audioBitrateKbps: Int,
    val quality: Int = 80,
)
