package app.formula

import app.compression.core.MediaRepository
import javax.inject.Inject

/** The library sync the splash, the gallery's refresh and MediaSyncWorker run: MediaStore images and videos into the database. */
class MediaSyncManager @Inject constructor(private val mediaRepository: MediaRepository) {
    suspend fun syncAll(): Result<Unit> = mediaRepository.syncMediaFiles()
}
