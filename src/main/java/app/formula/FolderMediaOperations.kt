/*
 * Sends folder-level media actions to a MediaRepository, and the operation code fixed at
 * construction picks delete, encrypt or rename. The follow-up delete and copy methods pass their
 * arguments straight through and ignore that code.
 */
package app.formula

import app.compression.core.MediaRepository
import app.model.MediaFile

internal class FolderMediaOperations(
    private val mediaRepository: MediaRepository,
    private val operation: Int
) {
    // operation 2 deletes the folder, 3 encrypts its media, any other value renames it
    suspend fun runFolderOperation(targetFolder: String, password: String): Result<Any?> {
        return when (operation) {
            2 -> mediaRepository.deleteCustomFolder(targetFolder, password)
            3 -> mediaRepository.encryptFolderMedia(targetFolder, password)
            else -> mediaRepository.renameFolder(targetFolder, password)
        }
    }
    suspend fun completeDeleteCustomFolder(sourceFolder: String, selectedMedia: List<MediaFile>) = mediaRepository.completeDeleteCustomFolder(sourceFolder, selectedMedia)
    /**
     * onProgress is handed to the repository unchanged, so the repository decides what its two Int
     * arguments mean and when they are reported.
     */
    suspend fun copyMediaFiles(selectedMedia: List<MediaFile>, sourceFolder: String, targetFolder: String, onProgress: (Int, Int) -> Unit) = mediaRepository.copyMediaFiles(selectedMedia, sourceFolder, targetFolder, onProgress)
}
