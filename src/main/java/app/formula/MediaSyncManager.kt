package app.formula

import app.compression.core.MediaRepository

/** Use case: brings the media index in step with the files on the device. */
class MediaSyncManager(private val mediaRepository: MediaRepository) {
    suspend fun syncAll(): Result<Unit> = mediaRepository.syncMediaFiles()
}
