package app.model

/**
 * Storage totals in bytes (total, used as [current], available as [space]) and the media counts
 * and sizes found on the device.
 */
data class ScanProgressState(
    val total: Long = 0L,
    val current: Long = 0L,
    val space: Long = 0L,
    val images: Int = 0,
    val videos: Int = 0,
    val imageSize: Long = 0L,
    val videoSize: Long = 0L,
)
