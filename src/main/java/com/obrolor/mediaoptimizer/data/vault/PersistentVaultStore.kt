/*
 * Stores encrypted vault files and per-folder metadata under Documents/MediaOpto/Vault in shared
 * storage. It tries direct File access first, then MediaStore inserts on API 29+, then a Storage
 * Access Framework tree the user granted. The tree URI and a flag that a vault was ever used live
 * in private SharedPreferences, and resolveVaultRootDocument turns the URI into the Vault
 * DocumentFile, creating MediaOpto and Vault beneath it when needed. Reads and listings try the
 * File API and fall back to the tree, while writes sanitize the folder name, prepare the folder,
 * then run the write chain. Paths handed to callers are always File-style absolute paths under
 * vaultRootFile, whichever route stored the bytes, and relativeFromVaultRoot maps them back to a
 * folder and file name for SAF lookups.
 */
package com.obrolor.mediaoptimizer.data.vault

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Stores vault files in Documents/MediaOpto/Vault.
 */
@Singleton
class PersistentVaultStore @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Thrown when no storage route works, so callers can ask the user to pick a folder with
     * createOpenTreeIntent and hand the result to persistTreeUri.
     */
    class VaultAccessRequiredException(
        message: String = "Select Documents/MediaOpto (or Vault) so encrypted files can be stored safely"
    ) : IllegalStateException(message)

    /**
     * Fetched on every access rather than held in a field; all reads and writes go to the same
     * private preferences file named by PREFS.
     */
    private val prefs: SharedPreferences
        get() = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Proves write access by creating the vault root if needed, writing one byte to a probe file
     * and deleting it. A directory that exists can still refuse writes. Any exception, including a
     * SecurityException, yields false.
     */
    fun canUseFileApi(): Boolean {
        return try {
            val root = vaultRootFile()
            if (!root.exists() && !root.mkdirs()) return false
            val probe = File(root, ".write_probe")
            FileOutputStream(probe).use { it.write(1) }
            // True only when the probe both exists and is removed, so a probe that cannot be
            // deleted also counts as no access.
            probe.exists() && probe.delete()
        } catch (_: Exception) {
            false
        }
    }

    fun persistTreeUri(uri: Uri) {
        try {
            // If the grant cannot be taken, the warning is logged and the URI is still saved
            // below. Later, resolveVaultRootDocument checks whether the app actually holds the
            // read permission before using it.
            context.contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        } catch (e: SecurityException) {
            Log.w(TAG, "takePersistableUriPermission failed", e)
        }
        // apply writes the preference asynchronously, but later reads in the same process already
        // see the new value.
        prefs.edit().putString(KEY_TREE_URI, uri.toString()).apply()
    }

    fun getPersistedTreeUri(): Uri? {
        // Null when no tree was ever stored or it was cleared by clearTreeUri.
        val raw = prefs.getString(KEY_TREE_URI, null) ?: return null
        return try {
            Uri.parse(raw)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Releases the grant on a best-effort basis, ignoring errors such as a grant that is already
     * gone, then always removes the stored URI.
     */
    fun clearTreeUri() {
        getPersistedTreeUri()?.let { uri ->
            try {
                context.contentResolver.releasePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            } catch (_: Exception) {}
        }
        prefs.edit().remove(KEY_TREE_URI).apply()
    }

    /**
     * Set by markVaultUsed and never cleared here, so recovery detection still knows a vault
     * existed after its folders become unreachable.
     */
    fun hadPersistentVault(): Boolean = prefs.getBoolean(KEY_MARKED, false)

    /**
     * File access is tried first; the SAF route counts only if the stored tree still resolves to a
     * readable Vault document.
     */
    fun canAccessVaultRoot(): Boolean {
        if (canUseFileApi()) return true
        return resolveVaultRootDocument() != null
    }

    /**
     * True when the old app-private vault may still exist and should be imported interactively,
     * or when a vault was used or its folders exist but access to the vault root was lost.
     */
    fun needsVaultRecoveryOffer(): Boolean {
        if (canAccessVaultRoot()) return false
        if (hadPersistentVault() || legacyAppPrivateVaultExists()) return true
        return try {
            // Reached only when access is lost and no flag or legacy vault was found; if the
            // existence checks throw, no recovery is offered.
            mediaOptoDir().exists() || vaultRootFile().exists()
        } catch (_: Exception) {
            false
        }
    }

    fun documentsDir(): File =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)

    fun mediaOptoDir(): File = File(documentsDir(), APP_DIR)

    fun vaultRootFile(): File = File(mediaOptoDir(), VAULT_DIR)

    /**
     * App-specific external storage, or internal filesDir when getExternalFilesDir returns null
     * because external storage is unavailable.
     */
    fun legacyAppPrivateVaultRoot(): File {
        val external = context.getExternalFilesDir(null)
        return File(external ?: context.filesDir, "vault")
    }

    fun legacyAppPrivateVaultExists(): Boolean {
        val root = legacyAppPrivateVaultRoot()
        if (!root.isDirectory) return false
        // Walks every depth and counts the legacy vault only if some entry has a cipher file name,
        // so an empty legacy directory does not trigger recovery.
        return root.walkTopDown().any { VaultMetaCodec.isCipherFileName(it.name) }
    }

    fun markVaultUsed() {
        prefs.edit().putBoolean(KEY_MARKED, true).apply()
    }

    /**
     * The name is sanitized once up front, so the returned File matches folderDirFile for the same
     * raw name. Creating the directory through the File API is preferred, with the SAF tree as the
     * fallback.
     */
    fun ensureFolderReady(folderName: String): File {
        val safeName = VaultMetaCodec.sanitizeFolderName(folderName)
        if (canUseFileApi()) {
            val folder = folderDirFile(safeName)
            if (folder.exists() || folder.mkdirs()) {
                markVaultUsed()
                return folder
            }
            // Falls through to the SAF step instead of failing, because later writes have their
            // own MediaStore and SAF fallbacks.
            Log.w(TAG, "mkdirs failed for ${folder.absolutePath}, will try MediaStore/SAF on write")
        }
        try {
            // When no tree is usable this returns null without throwing, so markVaultUsed still
            // runs.
            ensureFolderDocument(safeName)
            markVaultUsed()
        } catch (e: Exception) {
            Log.w(TAG, "SAF ensureFolderDocument failed for $safeName", e)
        }
        val folder = folderDirFile(safeName)
        // Last attempt, with errors ignored. The folder path is returned whether or not the
        // directory exists.
        try { folder.mkdirs() } catch (_: Exception) {}
        return folder
    }

    /**
     * Sanitizes its argument, so callers may pass raw folder names.
     */
    fun folderDirFile(folderName: String): File =
        File(vaultRootFile(), VaultMetaCodec.sanitizeFolderName(folderName))

    /**
     * Built even when the file was actually stored through SAF or MediaStore. It serves as the
     * stable key that openCipherInput and deleteCipherFile split back into folder and name.
     */
    fun absoluteCipherPath(folderName: String, fileName: String): String =
        File(folderDirFile(folderName), fileName).absolutePath

    fun readMeta(folderName: String): VaultMeta? {
        // Each folder's metadata is vault.meta.json. Null when neither the direct read nor the SAF
        // read finds it.
        val bytes = readBytes(VaultMetaCodec.sanitizeFolderName(folderName), "vault.meta.json") ?: return null
        return VaultMetaCodec.fromJson(String(bytes, Charsets.UTF_8))
    }

    fun writeMeta(folderName: String, meta: VaultMeta) {
        val safeFolder = VaultMetaCodec.sanitizeFolderName(folderName)
        val bytes = VaultMetaCodec.toJson(meta).toByteArray(Charsets.UTF_8)
        // The SAF step of writeBytes throws when no route works, and in that case markVaultUsed is
        // skipped.
        writeBytes(safeFolder, "vault.meta.json", bytes, "application/json")
        markVaultUsed()
    }

    /**
     * For entries found through SAF, absolutePath is synthesized and may not open as a plain File,
     * which is why openCipherInput has a fallback.
     */
    data class CipherEntry(
        val fileName: String,
        val absolutePath: String,
        val size: Long,
        val lastModified: Long
    )

    /** Cipher files inside a subfolder only — never files from the vault root. */
    fun listCipherFiles(folderName: String): List<CipherEntry> {
        val safeFolder = VaultMetaCodec.sanitizeFolderName(folderName)
        try {
            val dir = folderDirFile(safeFolder)
            // listFiles gives null when the directory is missing or unreadable, and orEmpty turns
            // that into an empty list.
            val direct = dir.listFiles()
                ?.filter { it.isFile && VaultMetaCodec.isCipherFileName(it.name) }
                ?.mapNotNull { file ->
                    runCatching {
                        // Unreadable files are dropped, as is any file whose attribute reads
                        // throw, since runCatching maps errors to null.
                        if (!file.canRead()) return@runCatching null
                        CipherEntry(
                            fileName = file.name,
                            absolutePath = file.absolutePath,
                            size = file.length(),
                            lastModified = file.lastModified()
                        )
                    }.getOrNull()
                }
                .orEmpty()
            // Only a non-empty direct listing returns early; an empty one also queries the SAF
            // tree.
            if (direct.isNotEmpty()) return direct
        } catch (e: Exception) {
            Log.w(TAG, "listCipherFiles File API failed for $safeFolder", e)
        }
        return try {
            // A missing tree or folder yields an empty list rather than an error.
            val dir = findFolderDocument(safeFolder) ?: return emptyList()
            dir.listFiles()
                .filter { it.isFile && VaultMetaCodec.isCipherFileName(it.name.orEmpty()) }
                .map { doc ->
                    CipherEntry(
                        fileName = doc.name ?: "unknown.dat",
                        absolutePath = absoluteCipherPath(safeFolder, doc.name ?: "unknown.dat"),
                        size = doc.length(),
                        lastModified = doc.lastModified()
                    )
                }
        } catch (e: Exception) {
            Log.w(TAG, "listCipherFiles SAF failed for $safeFolder", e)
            emptyList()
        }
    }

    data class DiscoveredFolder(
        val folderName: String,
        val meta: VaultMeta?,
        val cipherFiles: List<CipherEntry>
    )

    /**
     * Scan vault root for folder names plus any folder visible through SAF.
     */
    fun discoverVaultFolders(): List<DiscoveredFolder> {
        /**
         * A set, so a folder seen through both the File API and SAF is processed once.
         */
        val folderNames = mutableSetOf<String>()
        try {
            vaultRootFile().listFiles()?.forEach { file ->
                if (file.isDirectory) folderNames.add(file.name)
            }
        } catch (e: Exception) {
            Log.w(TAG, "listFiles on vault root failed", e)
        }
        try {
            resolveVaultRootDocument()?.listFiles()?.forEach { doc ->
                if (doc.isDirectory) doc.name?.let { folderNames.add(it) }
            }
        } catch (e: Exception) {
            Log.w(TAG, "SAF list vault root failed", e)
        }

        /**
         * Folders with neither metadata nor cipher files are left out; for example, an empty
         * folder made by ensureFolderReady is not reported. An exception skips only that folder.
         */
        return folderNames.mapNotNull { folderName ->
            try {
                val meta = readMeta(folderName)
                val cipherFiles = listCipherFiles(folderName)
                if (cipherFiles.isEmpty() && meta == null) {
                    null
                } else {
                    DiscoveredFolder(folderName, meta, cipherFiles)
                }
            } catch (e: Exception) {
                Log.w(TAG, "Skipping vault folder $folderName during discovery", e)
                null
            }
        }
    }

    /**
     * Opens the file directly when it exists. Otherwise the path must fall under the vault root
     * and is read wholly into memory through readBytes, so large files are fully buffered on this
     * route.
     */
    fun openCipherInput(encryptedPath: String): InputStream {
        val file = File(encryptedPath)
        if (file.exists() && file.isFile) {
            return FileInputStream(file)
        }
        // For example, a root of /storage/emulated/0/Documents/MediaOpto/Vault and a path ending
        // Vault/Trip/a.dat give the pair ("Trip", "a.dat"). Paths outside the root throw here.
        val parsed = relativeFromVaultRoot(encryptedPath)
            ?: throw IllegalStateException("Encrypted file missing: $encryptedPath")
        val bytes = readBytes(parsed.first, parsed.second)
            ?: throw IllegalStateException("Encrypted file missing: $encryptedPath")
        return ByteArrayInputStream(bytes)
    }

    /**
     * Returns the source itself when it is directly readable, so callers must not delete the
     * result blindly. Otherwise it copies the data into cacheDir under the same name, overwriting
     * an earlier copy with that name.
     */
    fun materializeCipherFile(encryptedPath: String, cacheDir: File): File {
        val source = File(encryptedPath)
        if (source.exists() && source.isFile) return source
        cacheDir.mkdirs()
        // A blank name falls back to cipher.dat.
        val out = File(cacheDir, source.name.ifBlank { "cipher.dat" })
        openCipherInput(encryptedPath).use { input ->
            out.outputStream().use { output -> input.copyTo(output) }
        }
        return out
    }

    /**
     * Every successful route returns the same File-API target path, so callers store one uniform
     * path whatever route held the bytes.
     */
    fun writeCipherFile(folderName: String, fileName: String, source: File): File {
        val safeFolder = VaultMetaCodec.sanitizeFolderName(folderName)
        ensureFolderReady(safeFolder)
        val targetPath = absoluteCipherPath(safeFolder, fileName)
        val targetFile = File(targetPath)

        // 1) Direct File API
        try {
            targetFile.parentFile?.mkdirs()
            source.copyTo(targetFile, overwrite = true)
            // A zero-length result counts as failure and falls through, so an empty source never
            // succeeds on this route.
            if (targetFile.exists() && targetFile.length() > 0) {
                markVaultUsed()
                return targetFile
            }
        } catch (e: Exception) {
            Log.w(TAG, "File API write failed for ${targetFile.absolutePath}", e)
        }

        // 2) MediaStore (API 29+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // The returned targetFile may not be readable directly afterwards; reads then go
                // through relativeFromVaultRoot and the SAF tree.
                writeViaMediaStore(safeFolder, fileName, source)
                markVaultUsed()
                return targetFile
            } catch (e: Exception) {
                Log.w(TAG, "MediaStore write failed for $safeFolder/$fileName", e)
            }
        }

        // 3) SAF fallback (DocumentTree)
        try {
            // openOutput itself writes through the File API when the probe passes. Otherwise it
            // replaces any same-named document in the tree folder.
            openOutput(safeFolder, fileName, mimeForCipher(fileName)).use { output ->
                FileInputStream(source).use { input -> input.copyTo(output) }
            }
            markVaultUsed()
            return targetFile
        } catch (e: Exception) {
            Log.e(TAG, "SAF write failed for $safeFolder/$fileName", e)
        }

        // Reached only after all three routes failed.
        throw VaultAccessRequiredException(
            "Select Documents/MediaOpto (or Vault) so encrypted files can be stored safely"
        )
    }

    fun writeCipherBytes(folderName: String, fileName: String, bytes: ByteArray): File {
        // The temp name includes fileName, so different names never share a staging file.
        val temp = File(context.cacheDir, "vault_byte_$fileName")
        try {
            FileOutputStream(temp).use { it.write(bytes) }
            return writeCipherFile(folderName, fileName, temp)
        } finally {
            // Runs on success and on failure, so the staged copy is never left in the cache.
            temp.delete()
        }
    }

    /**
     * Removes both the direct file and the SAF document, since a write may have landed through
     * either route.
     */
    fun deleteCipherFile(encryptedPath: String) {
        val file = File(encryptedPath)
        if (file.exists()) file.delete()
        // Paths outside the vault root stop after the File delete.
        val parsed = relativeFromVaultRoot(encryptedPath) ?: return
        findChildDocument(parsed.first, parsed.second)?.delete()
    }

    fun deleteFolderVault(folderName: String) {
        val safeFolder = VaultMetaCodec.sanitizeFolderName(folderName)
        val dir = folderDirFile(safeFolder)
        if (dir.exists()) dir.deleteRecursively()
        // Also removes the folder's document in the granted tree, if one resolves.
        findFolderDocument(safeFolder)?.delete()
    }

    /**
     * Opens the system folder picker; the persistable flag is what lets persistTreeUri take a
     * lasting grant for the chosen tree.
     */
    fun createOpenTreeIntent(): Intent =
        Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
            addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
            )
            putExtra(
                DocumentsContract.EXTRA_INITIAL_URI,
                documentsDir().toURI().toString()
            )
        }

    /**
     * Finds or creates the folder directory inside the resolved Vault document; null when no
     * usable tree exists.
     */
    private fun ensureFolderDocument(folderName: String): DocumentFile? {
        val root = resolveVaultRootDocument() ?: return null
        return root.findFile(folderName) ?: root.createDirectory(folderName)
    }

    /**
     * Checks that the stored tree is still reachable and readable, then maps whichever folder the
     * user picked to the Vault directory.
     */
    private fun resolveVaultRootDocument(): DocumentFile? {
        val storedUri = getPersistedTreeUri() ?: return null
        val tree = DocumentFile.fromTreeUri(context, storedUri) ?: return null
        // Equivalent of tree.exists() && tree.canRead()
        val clipDataAvailable = try {
            // A row comes back only while the provider still knows the document; exceptions such
            // as a revoked grant count as unavailable.
            context.contentResolver
                .query(tree.uri, arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID), null, null, null)
                ?.use { cursor -> cursor.count > 0 } ?: false
        } catch (e: Exception) {
            Log.w("DocumentFile", "Failed query: $e")
            false
        }
        // Also requires that this app still holds the read grant for the tree.
        if (!clipDataAvailable || context.checkCallingOrSelfUriPermission(tree.uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return null
        }

        // A document with no MIME type is treated as nonexistent.
        if (queryDocumentColumn(DocumentsContract.Document.COLUMN_MIME_TYPE, tree.uri)
                .isNullOrEmpty()
        ) {
            return null
        }

        val displayName = tree.name.orEmpty()

        // Names are compared without regard to case. Picking Vault uses it directly, picking
        // MediaOpto uses or creates its Vault child, and picking anything else such as Documents
        // creates MediaOpto/Vault inside it. A failed createDirectory gives null.
        return when {
            displayName.equals(VAULT_DIR, ignoreCase = true) -> tree
            displayName.equals(APP_DIR, ignoreCase = true) ->
                tree.findFile(VAULT_DIR) ?: tree.createDirectory(VAULT_DIR)
            else -> {
                val mediaOpto = tree.findFile(APP_DIR) ?: tree.createDirectory(APP_DIR)
                mediaOpto?.let { appDir ->
                    appDir.findFile(VAULT_DIR) ?: appDir.createDirectory(VAULT_DIR)
                }
            }
        }
    }

    /**
     * Returns the first row's value of one column, or null when there is no row or no cursor.
     */
    private fun queryDocumentColumn(column: String, uri: Uri): String? {
        return context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { c ->
            if (c.moveToFirst()) c.getString(0) else null
        }
    }

    private fun findFolderDocument(folderName: String): DocumentFile? {
        val root = resolveVaultRootDocument() ?: return null
        return root.findFile(folderName)
    }

    private fun findChildDocument(folderName: String, fileName: String): DocumentFile? {
        return findFolderDocument(folderName)?.findFile(fileName)
    }

    /**
     * A failed direct read falls through to SAF. The result is null when the document is missing
     * or both reads fail.
     */
    private fun readBytes(folderName: String, fileName: String): ByteArray? {
        val directFile = File(folderDirFile(folderName), fileName)
        if (directFile.exists() && directFile.isFile) {
            try {
                return directFile.inputStream().use { it.readBytes() }
            } catch (e: Exception) {
                Log.w(TAG, "Direct read failed for ${directFile.absolutePath}, trying SAF", e)
            }
        }
        return try {
            val doc = findChildDocument(folderName, fileName) ?: return null
            context.contentResolver.openInputStream(doc.uri)?.use { it.readBytes() }
        } catch (e: Exception) {
            Log.w(TAG, "SAF read failed for $folderName/$fileName", e)
            null
        }
    }

    /**
     * Unlike writeCipherFile, the SAF stage is not wrapped, so its exceptions reach writeMeta.
     */
    private fun writeBytes(folderName: String, fileName: String, bytes: ByteArray, mime: String) {
        // 1) Direct File API
        val directFile = File(folderDirFile(folderName), fileName)
        try {
            directFile.parentFile?.mkdirs()
            FileOutputStream(directFile).use { it.write(bytes) }
            return
        } catch (e: Exception) {
            Log.w(TAG, "File writeBytes failed for ${directFile.absolutePath}", e)
        }

        // 2) MediaStore (API 29+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // writeViaMediaStore copies from a File, so the bytes are staged in cacheDir and
                // deleted in the finally block whether or not the insert succeeds.
                val temp = File(context.cacheDir, "vault_meta_$fileName")
                FileOutputStream(temp).use { it.write(bytes) }
                try {
                    writeViaMediaStore(folderName, fileName, temp)
                    return
                } finally {
                    temp.delete()
                }
            } catch (e: Exception) {
                Log.w(TAG, "MediaStore writeBytes failed for $folderName/$fileName", e)
            }
        }

        // 3) SAF fallback
        openOutput(folderName, fileName, mime).use { it.write(bytes) }
    }

    /**
     * When the probe passes, it returns a plain stream that truncates any existing file.
     */
    @Throws(FileNotFoundException::class)
    private fun openOutput(folderName: String, fileName: String, mime: String): OutputStream {
        if (canUseFileApi()) {
            val folder = folderDirFile(folderName)
            val file = File(folder, fileName)
            file.parentFile?.mkdirs()
            return FileOutputStream(file)
        }
        val folderDoc = ensureFolderDocument(folderName)
            ?: throw VaultAccessRequiredException()
        // The old document is deleted before creating a new one, so the new document keeps the
        // exact name and does not sit beside a duplicate.
        folderDoc.findFile(fileName)?.delete()
        val outDoc = folderDoc.createFile(mime, fileName)
            ?: throw VaultAccessRequiredException("Cannot create $fileName in vault")
        return context.contentResolver.openOutputStream(outDoc.uri)
            ?: throw VaultAccessRequiredException("Cannot open vault output stream")
    }

    /**
     * Both branches give the same type, so every cipher file is stored as
     * application/octet-stream.
     */
    private fun mimeForCipher(fileName: String): String =
        if (fileName.endsWith(".dato", ignoreCase = true)) {
            "application/octet-stream"
        } else {
            "application/octet-stream"
        }

    /**
     * Compares absolute paths as strings after trimming the root's trailing separator. Only the
     * first and last segments are kept, so Trip/sub/a.dat maps to ("Trip", "a.dat"). Fewer than
     * two segments gives null.
     */
    private fun relativeFromVaultRoot(path: String): Pair<String, String>? {
        val root = vaultRootFile().absolutePath.trimEnd(File.separatorChar)
        val full = File(path).absolutePath
        if (!full.startsWith(root)) return null
        val relative = full.removePrefix(root).trimStart(File.separatorChar)
        val segments = relative.split(File.separatorChar)
        if (segments.size < 2) return null
        return segments[0] to segments.last()
    }

    // MediaStore write (API 29+) — writes into Documents/MediaOpto/Vault/<folder>
    private fun writeViaMediaStore(folderName: String, fileName: String, source: File) {
        // For folder Trip this yields Documents/MediaOpto/Vault/Trip, the same place the File API
        // writes to.
        val relPath = "${Environment.DIRECTORY_DOCUMENTS}/$APP_DIR/$VAULT_DIR/$folderName"
        val collection = MediaStore.Files.getContentUri("external")
        val resolver = context.contentResolver

        // An entry already stored under this name is overwritten in place so it keeps its name.
        val existing = resolver.query(
            collection,
            arrayOf(MediaStore.MediaColumns._ID),
            "${MediaStore.MediaColumns.RELATIVE_PATH}=? AND ${MediaStore.MediaColumns.DISPLAY_NAME}=?",
            arrayOf("$relPath/", fileName),
            null
        )?.use { c -> if (c.moveToFirst()) ContentUris.withAppendedId(collection, c.getLong(0)) else null }
        if (existing != null) {
            resolver.openOutputStream(existing, "wt")?.use { out ->
                FileInputStream(source).use { input -> input.copyTo(out) }
            } ?: throw IllegalStateException("Cannot open MediaStore output for $fileName")
            return
        }

        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeForCipher(fileName))
            put(MediaStore.MediaColumns.RELATIVE_PATH, relPath)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // IS_PENDING hides the entry from other apps until the copy completes; it is
                // cleared once the data has been written.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
        }

        val uri = resolver.insert(collection, values)
            ?: throw IllegalStateException("MediaStore insert failed for $fileName")

        try {
            resolver.openOutputStream(uri)?.use { out ->
                FileInputStream(source).use { input -> input.copyTo(out) }
            } ?: throw IllegalStateException("Cannot open MediaStore output for $fileName")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val done = ContentValues().apply {
                    put(MediaStore.MediaColumns.IS_PENDING, 0)
                }
                resolver.update(uri, done, null, null)
            }
        } catch (e: Exception) {
            // A failed copy deletes the inserted row so no half-written pending entry remains. The
            // original error is rethrown so the caller can fall back.
            try { resolver.delete(uri, null, null) } catch (_: Exception) {}
            throw e
        }
    }

    companion object {
        private const val PREFS = "persistent_vault_prefs"
        private const val KEY_TREE_URI = "vault_tree_uri"
        private const val KEY_MARKED = "had_persistent_vault"
        const val APP_DIR = "MediaOpto"
        const val VAULT_DIR = "Vault"
        private const val TAG = "PersistentVaultStore"

        /**
         * The vault location relative to shared storage, matching the directories that the File
         * and MediaStore routes use.
         */
        const val RELATIVE_HINT = "Documents/$APP_DIR/$VAULT_DIR"
    }
}
