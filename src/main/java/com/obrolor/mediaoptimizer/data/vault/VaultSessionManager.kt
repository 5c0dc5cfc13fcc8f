package com.obrolor.mediaoptimizer.data.vault

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import app.model.MediaFile
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class VaultSessionManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    @Volatile
    private var _unlockedFolderId: String? = null
    @Volatile
    private var _sessionFiles: List<MediaFile> = emptyList()

    /** Holds the session password for the unlocked folder. */
    @Volatile
    private var sessionPassword: String? = null

    val unlockedFolderId: String? get() = _unlockedFolderId
    val sessionFiles: List<MediaFile> get() = _sessionFiles

    /**
     * An empty file list counts as locked, so a session set with no files gives empty results from
     * getSessionFiles.
     */
    fun isUnlocked(folderId: String): Boolean = _unlockedFolderId == folderId && _sessionFiles.isNotEmpty()

    fun setSession(folderId: String, files: List<MediaFile>, sessionPassword: String? = null) {
        _unlockedFolderId = folderId
        _sessionFiles = files
        // A null password keeps the cached one, even when the folder changes; only clear or
        // clearAllSessions drop it.
        if (sessionPassword != null) {
            this.sessionPassword = sessionPassword
        }
    }

    /** Returns the session files for the given folder if unlocked, otherwise an empty list. */
    fun getSessionFiles(folderId: String): List<MediaFile> =
        if (isUnlocked(folderId)) _sessionFiles else emptyList()

    /**
     * Returns the session password for the given folder if it is the current session folder.
     * Returns null if another folder is current or no password is cached.
     */
    fun getSessionPassword(folderId: String): String? =
        if (_unlockedFolderId == folderId) sessionPassword else null

    /**
     * Returns (and creates if needed) a temp cache directory for the given folder.
     * Each folder gets its own subdirectory.
     */
    fun sessionCacheDir(folderId: String): File {
        val dir = File(context.cacheDir, "vault_session/$folderId")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /** Deletes session temp files and clears in-memory state for the given folder. */
    fun clear(folderId: String? = null) {
        // With no argument, the current folder's temp files go and all in-memory state resets.
        // Naming a different folder deletes only its files and leaves the current session intact.
        val target = folderId ?: _unlockedFolderId
        if (target != null) sessionCacheDir(target).deleteRecursively()
        if (folderId == null || _unlockedFolderId == folderId) {
            _unlockedFolderId = null
            _sessionFiles = emptyList()
            sessionPassword = null
        }
    }

    /** Wipes all vault session temp files. */
    fun clearAllSessions() {
        // This also removes every folder's directory, not only the unlocked one's.
        File(context.cacheDir, "vault_session").deleteRecursively()
        _unlockedFolderId = null
        _sessionFiles = emptyList()
        sessionPassword = null
    }
}
