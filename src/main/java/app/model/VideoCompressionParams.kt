package app.model

/** Video compression settings: target video and audio bitrates in kbps, and a quality hint. */
data class VideoCompressionParams(
    val targetBitrateKbps: Int = 2000,
    val audioBitrateKbps: Int = 128,
    val quality: Int = 80,
)
