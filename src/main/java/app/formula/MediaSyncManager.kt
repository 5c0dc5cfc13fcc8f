package app.formula

import app.compression.core.DocumentStore
import app.compression.core.MediaRepository
import javax.inject.Inject
import javax.inject.Singleton

/** Brings the library up to date with the device's images, videos and documents. */
@Singleton
class MediaSyncManager @Inject constructor(
    private val mediaRepository: MediaRepository,
    private val documentRepository: DocumentStore
) {
    suspend fun syncAll(): Result<Unit> {
        val media = mediaRepository.syncMediaFiles()
        val documents = documentRepository.syncDocuments()
        return if (media.isFailure) media else documents
    }
}
