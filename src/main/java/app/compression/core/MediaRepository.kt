/*
 * Declares the media library: Flows of files and folders, copying, deleting, renaming and syncing
 * media, and vault folders whose contents are encrypted and decrypted with a key and unlocked for
 * a session. Encryption and folder deletion have completion and rollback members whose names tie
 * them to a delete consent. The consume members hand back a pending intent, action string or
 * string pair, or null. Lookups by id or path return nullable MediaFile values, and most changes
 * return Result.
 */
package app.compression.core

import android.app.PendingIntent
import android.net.Uri

import app.model.CopyResult
import app.model.MediaFile
import app.model.MediaFolder
import app.model.MediaType

import kotlinx.coroutines.flow.Flow

interface MediaRepository {
    suspend fun completeAddonEncryptAfterDeleteConsent(): Result<Unit>
    suspend fun completeDeleteCustomFolder(folderId: String, originals: List<MediaFile>): Result<Unit>
    suspend fun completeEncryptAfterDeleteConsent(folderId: String, key: String, originals: List<MediaFile>): Result<Unit>
    /**
     * Members returning PendingIntent, String, boolean, List or Pair are not suspending; every
     * other member suspends.
     */
    fun consumePendingAddonEncryptDeleteIntent(): PendingIntent?
    fun consumePendingVaultGrantAction(): String?
    fun consumePendingVaultGrantEncrypt(): Pair<String, String>?
    suspend fun copyMediaFiles(mediaFiles: List<MediaFile>, sourceFolderId: String?, targetFolder: String): Result<Unit> =
        copyMediaFiles(mediaFiles, sourceFolderId, targetFolder) { _, _ -> }
    /**
     * The copyMediaFiles overloads differ only by the progress callback.
     */
    suspend fun copyMediaFiles(mediaFiles: List<MediaFile>, sourceFolderId: String?, targetFolder: String, onProgress: (Int, Int) -> Unit): Result<Unit>
    /** Copies files into a folder path; a vault folder takes them in encrypted with its password. */
    suspend fun copyMediaFiles(files: List<MediaFile>, destinationPath: String, onProgress: ((Int, Int) -> Unit)?, encryptPassword: String?): Result<CopyResult>
    suspend fun decryptFolderMedia(folderId: String, key: String): Result<Unit>
    /**
     * The password is nullable. This member and the next two return Result<Any>, unlike
     * decryptFolderMedia, which returns Result<Unit>.
     */
    suspend fun deleteCustomFolder(folderId: String, password: String?): Result<Any>
    suspend fun deleteMediaFiles(files: List<MediaFile>): Result<Any>
    suspend fun encryptFolderMedia(folderId: String, key: String): Result<Any>
    suspend fun ensureImportantFolder(): Result<Unit>
    fun getAllMediaFiles(): Flow<List<MediaFile>>
    fun getFoldersByMediaType(mediaType: MediaType): Flow<List<MediaFolder>>
    fun getHiddenFolders(): Flow<List<MediaFolder>>
    fun getMediaByFolder(folderId: String): Flow<List<MediaFile>>
    fun getMediaByMonth(): Flow<List<MediaFile>>
    /**
     * Returns a one-shot list for one month key, whereas getMediaByMonth above is an observed
     * Flow.
     */
    suspend fun getMediaByMonthKey(monthKey: String): List<MediaFile>
    suspend fun getMediaFileById(fileId: String): MediaFile?
    suspend fun getMediaFileByPath(filePath: String): MediaFile?
    /**
     * getVaultSessionFiles and isVaultSessionUnlocked share a String argument and do not suspend.
     */
    fun getVaultSessionFiles(folderId: String): List<MediaFile>
    fun hasPendingAddonEncrypt(): Boolean
    suspend fun isFolderEncrypted(folderId: String): Boolean
    fun isVaultSessionUnlocked(folderId: String): Boolean
    suspend fun lockFolderSession(folderId: String): Result<Unit>
    suspend fun migrateAndRecoverPersistentVaults(): Result<Int>
    fun needsVaultFolderAccess(): Boolean
    /**
     * Both tree-Uri members suspend, unlike needsVaultFolderAccess.
     */
    suspend fun onVaultFolderAccessGranted(treeUri: Uri): Result<Int>
    suspend fun registerLinkedFolder(treeUri: Uri): Result<MediaFolder>
    suspend fun renameFolder(oldFolder: String, newFolder: String): Result<Unit>
    /**
     * Returns a PendingIntent for the caller to launch, or null.
     */
    fun requestDeletePermission(files: List<MediaFile>): PendingIntent?
    suspend fun rollbackEncrypt(folderId: String): Result<Unit>
    suspend fun rollbackPendingAddonEncrypt(): Result<Unit>
    suspend fun syncMediaFiles(): Result<Unit>
    /**
     * Returns the unlocked files in its Result, unlike lockFolderSession, which returns Unit.
     */
    suspend fun unlockFolderToCache(folderId: String, key: String): Result<List<MediaFile>>
    suspend fun upsertMediaFile(file: MediaFile): Result<Unit>
}
