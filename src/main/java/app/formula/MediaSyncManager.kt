package app.formula

import app.compression.core.MediaRepository
import javax.inject.Inject
import javax.inject.Singleton

/** Brings the library up to date with the device's images and videos. */
@Singleton
class MediaSyncManager @Inject constructor(
    private val mediaRepository: MediaRepository
) {
    suspend fun syncAll(): Result<Unit> = mediaRepository.syncMediaFiles()
}
