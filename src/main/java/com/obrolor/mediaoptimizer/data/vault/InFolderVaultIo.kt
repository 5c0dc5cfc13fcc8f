/*
 * Stores, finds and removes encrypted vault files and one JSON meta file inside a user-chosen
 * folder. Because any single access route may be refused, each operation tries direct File access,
 * a Storage Access Framework tree Uri and the MediaStore Files collection. Writes copy a prepared
 * source file and count as done only when canOpenCipher can reopen the result through
 * openCipherInput and sees the four-byte "MOPT" header. Listings merge results by file name with
 * File results first, and deletes try every route while swallowing failures. MediaStore lookups
 * rely on relativePathForAbsolute to turn an absolute folder into a path relative to external
 * storage; no state is kept between calls.
 */
package com.obrolor.mediaoptimizer.data.vault

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Reads and writes encrypted vault files inside a user folder, falling back between
 * the File API, SAF and MediaStore.
 */
object InFolderVaultIo {
    private const val TAG = "InFolderVaultIo"

    /**
     * One cipher file found by listCipherFiles. absolutePath is either the MediaStore DATA column
     * or a path built from folder and name, so it need not be readable through File.
     */
    data class CipherListing(
        val fileName: String,
        val absolutePath: String,
        val size: Long
    )

    /**
     * writeCipherIntoFolder returns this File after any route succeeds, even when the bytes
     * actually went through SAF or MediaStore.
     */
    fun cipherDest(folderPath: String, fileName: String): File = File(folderPath, fileName)

    /**
     * The meta name is the same in every vault folder, and the delete methods and
     * findMediaStoreUri match it literally.
     */
    fun metaFile(folderPath: String): File = File(folderPath, "vault.meta.json")

    /**
     * Reports whether openCipherInput can reach the cipher by any route and the stream begins with
     * the header bytes. Failures become false rather than exceptions.
     */
    fun canOpenCipher(
        context: Context,
        encryptedPath: String,
        folderPath: String?,
        folderTreeUri: Uri?
    ): Boolean {
        /**
         * An exception from any open route counts as unreadable, the same as a null stream.
         */
        val input = try {
            openCipherInput(context, encryptedPath, folderPath, folderTreeUri)
        } catch (_: Exception) {
            null
        }
        // A readable cipher file starts with the "MOPT" header
        return input != null && try {
            // use closes the stream on every path. A file shorter than four bytes makes read
            // return less than 4, which yields false.
            input.use { stream ->
                val header = ByteArray(4)
                stream.read(header) >= 4 && String(header, Charsets.UTF_8) == "MOPT"
            }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Tries SAF when a tree Uri is given, then a plain File copy, then MediaStore on Android 10
     * and later. It returns the expected File after the first route whose result reopens with the
     * header, and throws VaultAccessRequiredException when none does.
     */
    fun writeCipherIntoFolder(
        context: Context,
        folderPath: String,
        folderTreeUri: Uri?,
        fileName: String,
        source: File
    ): File {
        val final = cipherDest(folderPath, fileName)
        // A SAF exception is only logged, and control falls through to the File route.
        if (folderTreeUri != null) {
            try {
                writeViaSaf(context, folderTreeUri, fileName, source)
                if (canOpenCipher(context, final.absolutePath, folderPath, folderTreeUri)) {
                    return final
                }
            } catch (e: Exception) {
                Log.w(TAG, "SAF write failed for $folderPath/$fileName", e)
            }
        }
        try {
            File(folderPath).mkdirs()
            // copyTo without overwrite throws when the target exists, so any previous copy is
            // removed first.
            if (final.exists()) final.delete()
            source.copyTo(final)
            // The size check alone is not enough. A file may be written through File yet fail to
            // reopen, which only logs and moves on to MediaStore.
            if (final.exists() && final.length() > 0L && canOpenCipher(context, final.absolutePath, folderPath, folderTreeUri)) {
                return final
            }
            if (final.exists() && final.length() > 0L) {
                Log.w(TAG, "Wrote $fileName via File but cannot re-open — need folder access")
            }
        } catch (e: Exception) {
            Log.w(TAG, "File write failed for ${final.absolutePath}", e)
        }
        // The MediaStore route sets RELATIVE_PATH and IS_PENDING, which are only available from
        // Android 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                writeViaMediaStore(context, folderPath, fileName, source)
                if (canOpenCipher(context, final.absolutePath, folderPath, folderTreeUri)) {
                    return final
                }
            } catch (e: Exception) {
                Log.w(TAG, "MediaStore write failed for $folderPath/$fileName", e)
            }
        }
        // Reached when every route threw or none produced a file that reopens with the header.
        throw PersistentVaultStore.VaultAccessRequiredException(
            "Cannot write encrypted files into this folder. Grant folder access and try again."
        )
    }

    fun writeMetaIntoFolder(
        folderPath: String,
        folderTreeUri: Uri?,
        context: Context,
        meta: VaultMeta
    ) {
        // The meta is serialized once as UTF-8 bytes and reused by every route below.
        val json = VaultMetaCodec.toJson(meta).encodeToByteArray()
        // Try a plain File write first; fall back to the SAF and MediaStore routes.
        val metaFile = metaFile(folderPath)
        try {
            File(folderPath).mkdirs()
            if (metaFile.exists()) metaFile.delete()
            metaFile.writeBytes(json)
            // Returns only when a non-empty meta file is visible through File; otherwise the
            // SAF and MediaStore routes are tried.
            if (metaFile.exists() && metaFile.length() > 0L) return
        } catch (e: Exception) {
            Log.w(TAG, "File meta write failed for ${metaFile.absolutePath}", e)
        }
        // The SAF and MediaStore writers copy from a File, so the JSON is staged in the app cache
        // first.
        val temp = File(context.cacheDir, "vault_meta_tmp.json")
        try {
            temp.writeBytes(json)
            // The meta JSON has no MOPT header, so it goes through SAF, then MediaStore, directly.
            // Failures are only logged. This method returns normally whether or not the meta file
            // landed.
            if (folderTreeUri != null) {
                try {
                    writeViaSaf(context, folderTreeUri, "vault.meta.json", temp)
                    return
                } catch (e: Exception) {
                    Log.w(TAG, "SAF meta write failed for $folderPath", e)
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Unlike the SAF branch, this write is not read back. Any exception it throws goes
                // to the outer catch.
                writeViaMediaStore(context, folderPath, "vault.meta.json", temp)
            }
        } catch (e: Exception) {
            Log.w(TAG, "Meta write via SAF or MediaStore failed", e)
        } finally {
            // The staging file is removed on every exit, including the early return after a SAF
            // write.
            temp.delete()
        }
    }

    /**
     * File-only removal of the meta file. A missing file makes delete return false, and any
     * exception is ignored.
     */
    fun deleteMeta(folderPath: String) {
        try {
            metaFile(folderPath).delete()
        } catch (_: Exception) {
        }
    }

    /** Deletes the meta file via File, SAF and MediaStore. */
    fun deleteMeta(context: Context, folderPath: String, folderTreeUri: Uri?) {
        // The File, SAF and MediaStore attempts are independent; each runs whether or not the
        // earlier one succeeded.
        deleteMeta(folderPath)
        if (folderTreeUri != null) {
            try {
                val existing = DocumentFile.fromTreeUri(context, folderTreeUri)!!
                    .findFile("vault.meta.json")
                existing?.delete()
            } catch (_: Exception) {
            }
        }
        val metaPath = metaFile(folderPath).absolutePath
        // For the meta name, findMediaStoreUri matches only by DATA path or by relative path plus
        // name, never by name alone. This delete therefore cannot reach another folder's meta row.
        findMediaStoreUri(context, metaPath, folderPath, "vault.meta.json")?.let { uri ->
            try {
                context.contentResolver.delete(uri, null, null)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * File-only delete. The overload taking a Context also tries the folder, SAF and MediaStore.
     */
    fun deleteCipherFile(encryptedPath: String) {
        try {
            File(encryptedPath).delete()
        } catch (_: Exception) {
        }
    }

    /**
     * File-only sweep of cipher files and the meta file. It returns early when the path is not a
     * directory, and listFiles gives null when the directory cannot be listed.
     */
    fun deleteAllVaultFilesInFolder(folderPath: String) {
        val dir = File(folderPath)
        if (!dir.isDirectory) return
        dir.listFiles()?.forEach { file ->
            if (file.isFile && (VaultMetaCodec.isCipherFileName(file.name) || file.name == "vault.meta.json")) {
                file.delete()
            }
        }
        // Runs the meta delete again; if the loop already removed the file, delete just returns
        // false.
        deleteMeta(folderPath)
    }

    /** Deletes all cipher files and the meta file via File, SAF and MediaStore. */
    fun deleteAllVaultFilesInFolder(context: Context, folderPath: String, folderTreeUri: Uri?) {
        // Order is: File sweep, meta through all routes, SAF children, then MediaStore rows. A
        // failure in one stage does not stop the later ones.
        deleteAllVaultFilesInFolder(folderPath)
        deleteMeta(context, folderPath, folderTreeUri)
        if (folderTreeUri != null) {
            try {
                for (child in DocumentFile.fromTreeUri(context, folderTreeUri)!!.listFiles()) {
                    val name = child.name
                    if (name != null && (VaultMetaCodec.isCipherFileName(name) || name == "vault.meta.json")) {
                        try {
                            child.delete()
                        } catch (_: Exception) {
                        }
                    }
                }
            } catch (_: Exception) {
            }
        }
        try {
            // listViaMediaStore returns only rows whose header could be read, and each entry is
            // looked up again by path or name to get the Uri to delete.
            for (listing in listViaMediaStore(context, folderPath)) {
                val uri = findMediaStoreUri(context, listing.absolutePath, folderPath, listing.fileName)
                if (uri != null) {
                    try {
                        context.contentResolver.delete(uri, null, null)
                    } catch (_: Exception) {
                    }
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Merges cipher files seen through File, MediaStore and SAF into one list. The linked map
     * keeps insertion order, and later routes use putIfAbsent, so the first route to see a name
     * wins. For example, "a.dat" found by both File and SAF gives a single entry with the File
     * size.
     */
    fun listCipherFiles(
        context: Context,
        folderPath: String,
        folderTreeUri: Uri?
    ): List<CipherListing> {
        val byName = linkedMapOf<String, CipherListing>()
        val metadata = File(folderPath)
        try {
            metadata.listFiles()?.forEach { file ->
                if (file.isFile && VaultMetaCodec.isCipherFileName(file.name)) {
                    // Files under four bytes are rejected without being opened.
                    val hasHeader = if (!file.exists() || !file.isFile || file.length() < 4L) {
                        false
                    } else {
                        try {
                            file.inputStream().use { stream ->
                                try {
                                    val header = ByteArray(4)
                                    stream.read(header) >= 4 && String(header, Charsets.UTF_8) == "MOPT"
                                } catch (_: Exception) {
                                    false
                                }
                            }
                        } catch (_: Exception) {
                            false
                        }
                    }
                    if (hasHeader) {
                        byName[file.name] = CipherListing(file.name, file.absolutePath, file.length())
                    }
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "File list failed for $folderPath", e)
        }
        // No try is needed here because listViaMediaStore catches its own query failures and
        // returns what it gathered.
        for (listing in listViaMediaStore(context, folderPath)) {
            byName.putIfAbsent(listing.fileName, listing)
        }
        if (folderTreeUri != null) {
            try {
                val tree = DocumentFile.fromTreeUri(context, folderTreeUri)!!
                for (child in tree.listFiles()) {
                    if (!child.isFile) continue
                    val name = child.name ?: continue
                    if (!VaultMetaCodec.isCipherFileName(name)) continue
                    // A child that returns no stream is skipped rather than treated as an error.
                    val input = context.contentResolver.openInputStream(child.uri) ?: continue
                    val hasHeader = input.use { stream ->
                        try {
                            val header = ByteArray(4)
                            stream.read(header) >= 4 && String(header, Charsets.UTF_8) == "MOPT"
                        } catch (_: Exception) {
                            false
                        }
                    }
                    if (hasHeader) {
                        byName.putIfAbsent(
                            name,
                            CipherListing(name, File(metadata, name).absolutePath, child.length())
                        )
                    }
                }
            } catch (e: Exception) {
                Log.w(TAG, "SAF list failed for $folderPath", e)
            }
        }
        return byName.values.toList()
    }

    /** Copies the encrypted bytes into [cacheDir] and returns the copy. */
    @Throws(IOException::class)
    fun materializeReadable(
        context: Context,
        encryptedPath: String,
        folderPath: String?,
        folderTreeUri: Uri?,
        cacheDir: File
    ): File {
        // A file of the same name already in cacheDir is overwritten, since outputStream truncates
        // it.
        cacheDir.mkdirs()
        // Falls back to a fixed name when the path yields a blank name.
        val name = File(encryptedPath).name.ifBlank { "cipher.dat" }
        val target = File(cacheDir, name)
        val input = openCipherInput(context, encryptedPath, folderPath, folderTreeUri)
        if (input != null) {
            input.use { src -> target.outputStream().use { out -> src.copyTo(out) } }
            // A zero-length copy counts as failure and raises the same exception as finding no
            // route.
            if (target.exists() && target.length() > 0L) return target
        }
        throw PersistentVaultStore.VaultAccessRequiredException(
            "Cannot read encrypted files in this folder. Grant folder access and try again."
        )
    }

    /** Opens the cipher file via File, the folder-local File, MediaStore, then SAF. */
    fun openCipherInput(
        context: Context,
        encryptedPath: String,
        folderPath: String?,
        folderTreeUri: Uri?
    ): InputStream? {
        // The bare name drives the folder-local, MediaStore and SAF lookups, so a stale
        // encryptedPath can still resolve to a file of that name inside folderPath.
        val fileName = File(encryptedPath).name
        try {
            val direct = File(encryptedPath)
            if (direct.exists() && direct.isFile && direct.canRead()) return direct.inputStream()
        } catch (e: Exception) {
            Log.w(TAG, "File open failed for $encryptedPath", e)
        }
        // Only reached when the direct path does not exist, is not a file or is not readable.
        if (folderPath != null && folderPath.isNotBlank()) {
            try {
                val local = File(folderPath, fileName)
                if (local.exists() && local.isFile && local.canRead()) return local.inputStream()
            } catch (e: Exception) {
                Log.w(TAG, "Folder-local open failed for $fileName", e)
            }
        }
        val shared = findMediaStoreUri(context, encryptedPath, folderPath, fileName)
        if (shared != null) {
            try {
                // openInputStream may return null, in which case the SAF route is tried next.
                context.contentResolver.openInputStream(shared)?.let { return it }
            } catch (e: Exception) {
                Log.w(TAG, "MediaStore open failed for $shared", e)
            }
        }
        if (folderTreeUri != null) {
            try {
                val tree = DocumentFile.fromTreeUri(context, folderTreeUri)!!
                val doc = tree.findFile(fileName)
                if (doc != null && doc.isFile) {
                    context.contentResolver.openInputStream(doc.uri)?.let { return it }
                }
            } catch (e: Exception) {
                Log.w(TAG, "SAF open failed for $fileName", e)
            }
        }
        // Null means every route was missing, refused or threw; callers turn this into false or
        // VaultAccessRequiredException.
        return null
    }

    /**
     * Attempts every route regardless of earlier success, so copies left in several places are all
     * removed. Each failure is ignored.
     */
    fun deleteCipherFile(
        context: Context,
        encryptedPath: String,
        folderPath: String?,
        folderTreeUri: Uri?
    ) {
        val fileName = File(encryptedPath).name
        try {
            File(encryptedPath).delete()
        } catch (_: Exception) {
        }
        if (!folderPath.isNullOrBlank()) {
            try {
                File(folderPath, fileName).delete()
            } catch (_: Exception) {
            }
        }
        if (folderTreeUri != null) {
            try {
                DocumentFile.fromTreeUri(context, folderTreeUri)!!
                    .findFile(fileName)
                    ?.delete()
            } catch (_: Exception) {
            }
        }
        val uri = findMediaStoreUri(context, encryptedPath, folderPath, fileName)
        if (uri != null) {
            try {
                context.contentResolver.delete(uri, null, null)
            } catch (_: Exception) {
            }
        }
    }

    /** Looks the file up by data path, then by relative path and name, then by name alone. */
    @Suppress("DEPRECATION")
    fun findMediaStoreUri(
        context: Context,
        encryptedPath: String,
        folderPath: String?,
        fileName: String
    ): Uri? {
        // If the external Files Uri cannot be built, no lookup is possible and null is returned.
        val filesUri = runCatching { MediaStore.Files.getContentUri("external") }.getOrNull() ?: return null
        try {
            // First try: an exact match on the DATA column against the full path.
            val found = context.contentResolver.query(
                filesUri,
                arrayOf(MediaStore.MediaColumns._ID),
                "${MediaStore.MediaColumns.DATA}=?",
                arrayOf(encryptedPath),
                null
            )?.use { c ->
                if (c.moveToFirst()) ContentUris.withAppendedId(filesUri, c.getLong(0)) else null
            }
            if (found != null) return found
        } catch (e: Exception) {
            Log.w(TAG, "MediaStore DATA query failed", e)
        }
        if (folderPath != null) {
            val relativePath = relativePathForAbsolute(folderPath)
            if (relativePath != null) {
                // Rows may store RELATIVE_PATH with or without a trailing slash, so both forms are
                // matched. For example, "Documents/Vault" and "Documents/Vault/".
                val dirPath = if (relativePath.endsWith("/")) relativePath else "$relativePath/"
                try {
                    val found = context.contentResolver.query(
                        filesUri,
                        arrayOf(MediaStore.MediaColumns._ID),
                        "(${MediaStore.MediaColumns.RELATIVE_PATH}=? OR ${MediaStore.MediaColumns.RELATIVE_PATH}=?) AND " +
                            "${MediaStore.MediaColumns.DISPLAY_NAME}=?",
                        arrayOf(relativePath, dirPath, fileName),
                        null
                    )?.use { c ->
                        if (c.moveToFirst()) ContentUris.withAppendedId(filesUri, c.getLong(0)) else null
                    }
                    if (found != null) return found
                } catch (e: Exception) {
                    Log.w(TAG, "MediaStore name/path query failed", e)
                }
            }
        }
        // The last resort matches the display name anywhere on the external volume; the first row
        // returned wins. The meta name is shared by every vault folder, so it is not matched by name
        // alone.
        if (fileName == "vault.meta.json") return null
        return try {
            // Only the first matching row is used when several folders hold a file with this name.
            context.contentResolver.query(
                filesUri,
                arrayOf(MediaStore.MediaColumns._ID),
                "${MediaStore.MediaColumns.DISPLAY_NAME}=?",
                arrayOf(fileName),
                null
            )?.use { c ->
                if (c.moveToFirst()) ContentUris.withAppendedId(filesUri, c.getLong(0)) else null
            }
        } catch (e: Exception) {
            Log.w(TAG, "MediaStore name query failed", e)
            null
        }
    }

    @Suppress("DEPRECATION")
    private fun listViaMediaStore(
        context: Context,
        folderPath: String
    ): List<CipherListing> {
        // A folder that is not under external storage has no RELATIVE_PATH, so nothing can be
        // listed.
        val relativePath = relativePathForAbsolute(folderPath) ?: return emptyList()
        val dirPath = if (relativePath.endsWith("/")) relativePath else "$relativePath/"
        val uri = runCatching { MediaStore.Files.getContentUri("external") }.getOrNull()
            ?: return emptyList()
        val out = mutableListOf<CipherListing>()
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATA
        )
        try {
            // The LIKE patterns narrow the query on the provider side. Each row is then also
            // checked with isCipherFileName and by its header.
            context.contentResolver.query(
                uri,
                projection,
                "(${MediaStore.MediaColumns.RELATIVE_PATH}=? OR ${MediaStore.MediaColumns.RELATIVE_PATH}=?) AND " +
                    "(${MediaStore.MediaColumns.DISPLAY_NAME} LIKE ? OR ${MediaStore.MediaColumns.DISPLAY_NAME} LIKE ?)",
                arrayOf(relativePath, dirPath, "%.dat", "%.dato"),
                null
            )?.use { c ->
                val nameI = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                val sizeI = c.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
                // getColumnIndex returns -1 when DATA is absent. The path is then built from the
                // folder and the name.
                val dataI = c.getColumnIndex(MediaStore.MediaColumns.DATA)
                val idI = c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                while (c.moveToNext()) {
                    val name = c.getString(nameI) ?: continue
                    if (!VaultMetaCodec.isCipherFileName(name)) continue
                    val id = c.getLong(idI)
                    val fileUri = ContentUris.withAppendedId(uri, id)
                    // Each row is opened to read its header. Rows that cannot be opened or lack
                    // the header are left out.
                    val hasHeader = try {
                        context.contentResolver.openInputStream(fileUri)?.use { stream ->
                            try {
                                val header = ByteArray(4)
                                stream.read(header) >= 4 && String(header, Charsets.UTF_8) == "MOPT"
                            } catch (_: Exception) {
                                false
                            }
                        } ?: false
                    } catch (_: Exception) {
                        false
                    }
                    if (!hasHeader) continue
                    val rawPath = if (dataI >= 0) c.getString(dataI) else null
                    val absolutePath = rawPath?.takeIf { it.isNotBlank() }
                        ?: File(folderPath, name).absolutePath
                    out.add(
                        CipherListing(
                            fileName = name,
                            absolutePath = absolutePath,
                            size = c.getLong(sizeI).coerceAtLeast(0L)
                        )
                    )
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "MediaStore list failed for $folderPath", e)
        }
        return out
    }

    /**
     * Maps an absolute folder to a MediaStore RELATIVE_PATH. Public directories are checked first,
     * in the listed order, then any path under the external storage root. If the Documents
     * directory is /storage/emulated/0/Documents, then "/storage/emulated/0/Documents/Vault" gives
     * "Documents/Vault".
     */
    @Suppress("DEPRECATION")
    fun relativePathForAbsolute(absolutePath: String): String? {
        return try {
            val target = File(absolutePath).absolutePath
            val external = Environment.getExternalStorageDirectory()?.absolutePath ?: return null
            val candidates = listOf(
                Environment.DIRECTORY_PICTURES,
                Environment.DIRECTORY_DCIM,
                Environment.DIRECTORY_DOCUMENTS,
                Environment.DIRECTORY_DOWNLOADS,
                Environment.DIRECTORY_MOVIES
            )
            for (dir in candidates) {
                relativePathForAbsoluteUnder(target, dir)?.let { return@relativePathForAbsolute it }
            }
            // Fallback outside the public directories: "/storage/emulated/0/Backup/x" gives
            // "Backup/x", while the root itself gives null.
            if (target.startsWith(external)) {
                val rel = target.removePrefix(external).trim('/', '\\')
                if (rel.isNotBlank()) rel else null
            } else {
                null
            }
        } catch (e: Throwable) {
            Log.w(TAG, "relativePathForAbsolute failed for $absolutePath", e)
            null
        }
    }

    /** @return path under [publicDirectoryName] if [target] lives there, else null */
    @Suppress("DEPRECATION")
    private fun relativePathForAbsoluteUnder(target: String, publicDirectoryName: String): String? {
        val base = Environment.getExternalStoragePublicDirectory(publicDirectoryName) ?: return null
        val basePath = base.absolutePath ?: return null
        // The path must equal the base or continue after a "/". This keeps a sibling such as
        // ".../Documents2" from matching Documents.
        if (target != basePath && !target.startsWith("$basePath/")) return null
        val rel = target.removePrefix(basePath).trim('/', '\\')
        // The base directory itself maps to the bare directory name.
        return if (rel.isBlank()) publicDirectoryName else "$publicDirectoryName/$rel"
    }

    @Throws(IOException::class)
    private fun writeViaSaf(context: Context, folderTreeUri: Uri, fileName: String, source: File) {
        // A tree Uri that yields no DocumentFile throws here, and callers catch it as a route
        // failure.
        val tree = DocumentFile.fromTreeUri(context, folderTreeUri)!!
        // An existing document of that name is removed first, so later lookups by name through
        // findFile do not reach the old copy.
        tree.findFile(fileName)?.delete()
        val doc = tree.createFile("application/octet-stream", fileName)
            ?: throw IllegalStateException("Cannot create $fileName via SAF")
        val out = context.contentResolver.openOutputStream(doc.uri)
            ?: throw IllegalStateException("Cannot open SAF output for $fileName")
        out.use { o -> source.inputStream().use { src -> src.copyTo(o) } }
    }

    /** Inserts the file into the MediaStore Files collection; the entry is removed again if writing fails. */
    @Suppress("DEPRECATION")
    @Throws(IOException::class)
    private fun writeViaMediaStore(context: Context, folderPath: String, fileName: String, source: File) {
        val relativePath = relativePathForAbsolute(folderPath)
            ?: throw IllegalStateException("Folder is not under a public MediaStore root")
        // Paths under Pictures, DCIM or Movies are rejected before any insert. For example,
        // "DCIM/Vault" throws while "Documents/Vault" continues.
        val isPrimary = relativePath.startsWith(Environment.DIRECTORY_PICTURES, ignoreCase = true) ||
            relativePath.startsWith(Environment.DIRECTORY_DCIM, ignoreCase = true) ||
            relativePath.startsWith(Environment.DIRECTORY_MOVIES, ignoreCase = true)
        if (isPrimary) {
            throw IllegalStateException("Primary directory Pictures not allowed for Files collection")
        }
        val collection = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream")
            put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // IS_PENDING keeps the new entry hidden until the update below sets it back to 0
                // after the bytes are written.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
        }
        val uri = context.contentResolver.insert(collection, values)
            ?: throw IllegalStateException("MediaStore insert failed for $fileName")
        try {
            val out = context.contentResolver.openOutputStream(uri)
                ?: throw IllegalStateException("Cannot open MediaStore output for $fileName")
            out.use { o -> source.inputStream().use { it.copyTo(o) } }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val publish = ContentValues().apply {
                    put(MediaStore.MediaColumns.IS_PENDING, 0)
                }
                context.contentResolver.update(uri, publish, null, null)
            }
        } catch (e: Exception) {
            // The half-written row is removed before rethrowing, so the caller logs the original
            // error and tries no further rows.
            try {
                context.contentResolver.delete(uri, null, null)
            } catch (_: Exception) {
            }
            throw e
        }
    }
}
