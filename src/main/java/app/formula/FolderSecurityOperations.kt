/*
 * Sends folder security actions to a MediaRepository, and the operation code given at construction
 * picks either decryption or unlocking to the cache. The other methods forward their arguments
 * unchanged whatever the code is, and they return what the repository produces.
 */
package app.formula

import app.compression.core.MediaRepository
import app.model.MediaFile

internal class FolderSecurityOperations(
    private val mediaRepository: MediaRepository,
    private val operation: Int
) {
    // operation 1 decrypts the folder's media, any other value unlocks it to the cache
    suspend fun runFolderSecurityOperation(folder: String, password: String): Result<Any?> {
        return when (operation) {
            1 -> mediaRepository.decryptFolderMedia(folder, password)
            else -> mediaRepository.unlockFolderToCache(folder, password)
        }
    }
    /**
     * Carries on encryption after the user consents to deletion, passing the password and the
     * selected media together.
     */
    suspend fun completeEncryptAfterDeleteConsent(sourceFolder: String, password: String, selectedMedia: List<MediaFile>): Result<Any?> {
        return mediaRepository.completeEncryptAfterDeleteConsent(sourceFolder, password, selectedMedia)
    }
    suspend fun ensureImportantFolder() = mediaRepository.ensureImportantFolder()
    suspend fun lockFolderSession(folder: String) = mediaRepository.lockFolderSession(folder)
    suspend fun deleteMediaFiles(selectedMedia: List<MediaFile>) = mediaRepository.deleteMediaFiles(selectedMedia)
}
