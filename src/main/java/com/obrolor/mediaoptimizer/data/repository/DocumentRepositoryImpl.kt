/*
 * Indexes the device's documents into a Room table and serves them to the viewers and editors. A
 * sync fills one map keyed by dedupKey from four sources in a fixed order: MediaStore files,
 * MediaStore Downloads, a filesystem walk, then linked SAF folders. It then deletes, updates and
 * inserts rows against the stored set. Reads open the file path first and fall back to the content
 * URI kept in thumbnailPath, with a 30 MiB in-memory cap. Edits either go to the row's local
 * fields, which win while they are not older than the file, or are encoded back into the file,
 * after which the row and its extracted-text context are refreshed.
 */
package com.obrolor.mediaoptimizer.data.repository

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import app.compression.core.DocumentStore
import app.formula.FormulaEvaluator
import app.media.FileUtils
import app.media.LinkedFolder
import app.model.DocumentFormat
import app.model.DocumentType
import app.model.ExcelWorkbook
import app.model.MediaFile
import app.model.PptPresentation
import com.obrolor.mediaoptimizer.data.document.DecodedDocumentContent
import com.obrolor.mediaoptimizer.data.document.DocumentContentCodec
import com.obrolor.mediaoptimizer.data.document.DocumentRichTextHelper
import com.obrolor.mediaoptimizer.data.document.DocumentTextExtractor
import com.obrolor.mediaoptimizer.data.document.DocumentTextSpan
import com.obrolor.mediaoptimizer.data.document.PptDeckCodec
import com.obrolor.mediaoptimizer.data.document.XlsxWorkbookCodec
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentContextDao
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentDao
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentContextEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Every method shares these storage, database and codec collaborators. The secondary constructors
 * supply default codecs, a Documents-directory provider and a wall-clock provider when callers
 * pass fewer arguments.
 */
@Singleton
class DocumentRepositoryImpl(
    internal val context: Context,
    internal val contentResolver: ContentResolver,
    internal val documentDao: DocumentDao,
    internal val documentContextDao: DocumentContextDao,
    internal val textExtractor: DocumentTextExtractor,
    internal val contentCodec: DocumentContentCodec,
    internal val xlsxWorkbookCodec: XlsxWorkbookCodec,
    internal val pptDeckCodec: PptDeckCodec,
    internal val defaultDocumentsDirProvider: () -> File,
    internal val currentTimeMillis: () -> Long,
) : DocumentStore {
    companion object {
        private const val MAX_WALK_DEPTH = 10
        private const val MAX_PPT_STREAM_BYTES = 100L * 1024L * 1024L
        private const val TAG = "DocumentRepositoryImpl"
        /**
         * 10,000,000,000 ms is about 115 days after the epoch, so no real millisecond timestamp
         * falls below it. A seconds value below it reaches past the year 2286.
         * normalizeTimestampMs uses this gap to tell the two units apart.
         */
        private const val EPOCH_SECONDS_THRESHOLD_MS = 10_000_000_000L

        /**
         * Both walks refuse to enter these directory names. Names are matched exactly and
         * case-sensitively against a single path segment, so a folder named "android" in lower
         * case is still walked.
         */
        private val SKIP_DIR_NAMES = setOf(
            "Android",
            ".thumbnails",
            ".trash",
            ".Trashes",
            ".git",
            "node_modules"
        )

        /**
         * Both this and getPublicDocumentsDirectory resolve the same shared Documents directory.
         * The returned File may not exist yet; writeNewDocumentToDocumentsDir creates it when
         * needed.
         */
        fun getDocumentsDirectory(): File =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)

        fun getPublicDocumentsDirectory(): File =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
    }

    /**
     * Collects the names already taken around targetDir for a collision check. It merges three
     * sources: the directory's own listing, Room rows that sit in the same folder, and, on API
     * 29+, MediaStore names directly inside Documents. Names are added exactly as stored, so the
     * resulting set is case-sensitive: "Report.docx" does not block "report.docx".
     */
    internal suspend fun collectExistingDocumentNames(targetDir: File): Set<String> {
        val names = mutableSetOf<String>()
        // A missing target or a non-directory adds nothing from disk. A null from list(), returned
        // on an I/O error, is treated as empty.
        if (targetDir.exists() && targetDir.isDirectory) {
            targetDir.list()?.let { names.addAll(it) }
        }
        val folderId = FileUtils.folderIdFromPath(targetDir.absolutePath)
        // Stored rows' parent paths get the same normalization before comparing: backslashes
        // become slashes, the trailing slash is trimmed, and the result is lower-cased with the
        // root locale.
        val targetKey = FileUtils.normalizePath(targetDir.absolutePath).lowercase(Locale.ROOT)
        try {
            documentDao.getAllDocumentsList().forEach { doc ->
                val parentKey = doc.path
                    .takeIf { it.isNotBlank() }
                    ?.let { File(it).parent?.replace('\\', '/')?.trimEnd('/')?.lowercase(Locale.ROOT) }
                // Either test alone is enough. A row counts when its stored folderId equals the
                // value FileUtils derives for targetDir, or when its normalized parent path equals
                // targetKey.
                if (doc.folderId == folderId || parentKey == targetKey) {
                    names.add(doc.name)
                }
            }
        } catch (e: Exception) {
            // A failed Room read leaves only the disk names collected so far. The MediaStore step
            // below still runs.
            Log.w(TAG, "Unable to read existing Room documents for collision check", e)
        }
        // The MediaStore lookup always covers the top-level shared Documents folder, whatever
        // targetDir is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collectMediaStoreDocumentNamesInDocumentsDir(names)
        }
        return names
    }

    /**
     * Adds the display name of each MediaStore file whose relative path is exactly the Documents
     * folder. The SQL filter only narrows the rows, and the loop makes the exact decision. The
     * method does nothing below API 29, where RELATIVE_PATH is unavailable.
     */
    internal fun collectMediaStoreDocumentNamesInDocumentsDir(names: MutableSet<String>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return

        try {
            val collection = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
            val projection = arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH)
            val selection = "${MediaStore.MediaColumns.RELATIVE_PATH} LIKE ?"
            // "Documents%" also matches subfolders such as "Documents/Work/" and sibling folders
            // such as "DocumentsOld/". The exact comparison in the loop drops those rows.
            val selectionArgs = arrayOf(Environment.DIRECTORY_DOCUMENTS + "%")

            val cursor = contentResolver.query(collection, projection, selection, selectionArgs, null)
            cursor?.use { c ->
                val nameIdx = c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                val relPathIdx = c.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH)

                while (c.moveToNext()) {
                    // Only entries directly inside Documents, not in its subfolders
                    val relPath = if (relPathIdx >= 0) c.getString(relPathIdx)?.trimEnd('/') ?: "" else ""
                    if (!relPath.equals(Environment.DIRECTORY_DOCUMENTS, ignoreCase = true)) continue

                    // A missing column index gives null, and blank names are skipped, so only real
                    // names enter the set.
                    val displayName = if (nameIdx >= 0) c.getString(nameIdx) else null
                    if (!displayName.isNullOrBlank()) {
                        names.add(displayName)
                    }
                }
            }
        } catch (e: Exception) {
            // A failed query is only logged, and the names already collected from disk and Room
            // stay in the set.
            Log.w(TAG, "MediaStore query for existing Documents names failed", e)
        }
    }

    /**
     * Inserts a pending MediaStore row under Documents, writes the bytes through its URI, then
     * clears IS_PENDING. Afterwards it reads back the path, name and size the provider actually
     * recorded. Below API 29 it throws IOException at once. Any failure after the insert deletes
     * the row and rethrows, so no half-written entry is left behind.
     */
    @Throws(IOException::class)
    internal fun createViaMediaStore(
        fileName: String,
        format: DocumentFormat,
        bytes: ByteArray,
        targetDir: File,
    ): CreatedDocumentStorageInfo {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            throw IOException("Scoped MediaStore document creation requires Android 10 or higher.")
        }

        // New rows go to the primary external volume. The name lookup in
        // collectMediaStoreDocumentNamesInDocumentsDir queries all external volumes.
        val mediaUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, format.mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS)
            // IS_PENDING set to 1 keeps the row hidden from other apps until the write has
            // finished and the flag is cleared.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        // A null URI means the provider refused the row. Nothing has been written yet, so no
        // cleanup is needed before throwing.
        val insertedUri = contentResolver.insert(mediaUri, values)
            ?: throw IOException("Unable to create document in Documents folder. Check storage permissions.")

        try {
            // A null output stream becomes an IOException, which the catch below handles by
            // deleting the inserted row.
            contentResolver.openOutputStream(insertedUri)?.use { output ->
                output.write(bytes)
                output.flush()
            } ?: throw IOException("Unable to open output stream for $fileName")

            // IS_PENDING is cleared only after the flush. If the process dies mid-write, the row
            // stays pending and is never shown as a complete file.
            ContentValues().apply {
                put(MediaStore.MediaColumns.IS_PENDING, 0)
            }.also { update ->
                contentResolver.update(insertedUri, update, null, null)
            }

            // These are the defaults returned when the read-back finds nothing: the path built
            // from targetDir, the requested name and the byte count. The URI is always the
            // inserted one.
            var resolvedPath = File(targetDir, fileName).absolutePath
            var resolvedName = fileName
            var resolvedSize = bytes.size.toLong()
            var uri = insertedUri.toString()

            // The provider may rename the file on a clash, for example storing "Report.docx" as
            // "Report (1).docx". The DATA path and DISPLAY_NAME it actually recorded therefore
            // replace the requested ones when they are present and non-blank.
            contentResolver.query(
                insertedUri,
                arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE),
                null,
                null,
                null
            )?.use { c ->
                if (c.moveToFirst()) {
                    val dataIdx = c.getColumnIndex(MediaStore.MediaColumns.DATA)
                    val nameIdx = c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                    val sizeIdx = c.getColumnIndex(MediaStore.MediaColumns.SIZE)
                    if (dataIdx >= 0) {
                        c.getString(dataIdx)?.takeIf { it.isNotBlank() }?.let { resolvedPath = it }
                    }
                    if (nameIdx >= 0) {
                        c.getString(nameIdx)?.takeIf { it.isNotBlank() }?.let { resolvedName = it }
                    }
                    // A reported size of zero or less is ignored, and bytes.size stays as the
                    // size.
                    if (sizeIdx >= 0) {
                        val size = c.getLong(sizeIdx)
                        if (size > 0L) resolvedSize = size
                    }
                }
            }

            return CreatedDocumentStorageInfo(
                resolvedPath,
                resolvedName,
                resolvedSize,
                System.currentTimeMillis(),
                uri
            )
        } catch (e: Exception) {
            // Errors from the delete itself are swallowed, so the original exception e is what
            // reaches the caller.
            try {
                contentResolver.delete(insertedUri, null, null)
            } catch (_: Exception) {
                // Best-effort cleanup for partially created records.
            }
            throw e
        }
    }

    /**
     * Builds the key that merges one document across all sources. A non-blank path is normalized:
     * backslashes become slashes, the trailing slash is trimmed, and the result is lower-cased
     * with the root locale. Otherwise the content URI is used. Example:
     * "/storage/emulated/0/Documents/Report.PDF" becomes
     * "/storage/emulated/0/documents/report.pdf", so a MediaStore row and a walked file with that
     * path collapse into one map entry.
     */
    internal fun dedupKey(path: String, contentUri: String?): String =
        path.takeIf { it.isNotBlank() }
            ?.replace('\\', '/')
            ?.trimEnd('/')
            ?.lowercase(Locale.ROOT)
            ?: contentUri.orEmpty()

    /**
     * Groups documents by parent directory. The parent path is normalized like dedupKey and
     * replaced by its String.hashCode in decimal. A blank path, or one without a parent, gives an
     * empty id. Example: "/sdcard/Docs/a.pdf" and "/SDCARD/docs/b.txt" both hash "/sdcard/docs"
     * and share one folderId.
     */
    internal fun folderIdForPath(path: String): String =
        path.takeIf { it.isNotBlank() }
            ?.let { File(it).parent?.replace('\\', '/')?.trimEnd('/')?.lowercase(Locale.ROOT) }
            ?.hashCode()
            ?.toString()
            ?: ""

    /**
     * Decides "out of space" only from substrings of the lower-cased message; the exception type
     * is never checked. A null message never matches, so the method returns false for it.
     */
    internal fun isInsufficientSpaceError(e: Throwable): Boolean {
        val lower = e.message?.lowercase(Locale.ROOT).orEmpty()
        return lower.contains("enospc") ||
            lower.contains("no space") ||
            lower.contains("not enough storage space") ||
            lower.contains("disk full")
    }

    /**
     * Turns a creation failure into the exception the user sees, with checks in a fixed order. An
     * IllegalArgumentException passes through unchanged even if its message mentions space, and a
     * space match wins over a permission match. Example: IOException("write failed: ENOSPC (No
     * space left on device)") contains "enospc" and becomes the storage-space IOException, with
     * the original kept as the cause.
     */
    internal fun mapCreateDocumentError(e: Throwable): Exception {
        val lower = e.message?.lowercase(Locale.ROOT).orEmpty()
        return when {
            e is IllegalArgumentException -> e
            isInsufficientSpaceError(e) ->
                IOException("Not enough storage space available to create this document.", e)
            // Permission failures are recognized by type (SecurityException) or by the errno names
            // EACCES and EPERM, or "permission denied", in the message.
            e is SecurityException || lower.contains("eacces") || lower.contains("eperm") ||
                lower.contains("permission denied") ->
                IOException("Storage permission denied. Please grant storage access to create documents.", e)
            // Other IOExceptions keep their own message. Any other type is wrapped in an
            // IOException that keeps its message when it has one.
            e is IOException -> e
            else -> IOException(e.message ?: "Failed to create document.", e)
        }
    }

    internal fun openDocumentInputStream(mediaFile: MediaFile): InputStream? {
        val filePath = mediaFile.path
        if (filePath.isNotBlank()) {
            val f = File(filePath)
            if (f.exists() && f.canRead()) {
                return BufferedInputStream(FileInputStream(File(filePath)))
            }
        }
        val uriString = mediaFile.thumbnailPath?.takeIf { it.isNotBlank() }
        if (uriString != null && uriString.startsWith("content://")) {
            val uri = Uri.parse(uriString)
            val stream = contentResolver.openInputStream(uri)
            if (stream != null) {
                return BufferedInputStream(stream)
            }
        }
        return null
    }

    // ---- piece .2


    // ──────────────────────────────────────────────────────────────────────
    // MediaStore queries
    // ──────────────────────────────────────────────────────────────────────

    internal suspend fun queryMediaStoreDocuments(map: MutableMap<String, DocumentEntity>) {
        // Adds every non-empty MediaStore file that is not image, video or audio and that
        // DocumentType recognizes. An entry with the same dedupKey is overwritten. Before API 29
        // the volume name "external" is passed directly.
        val uri: Uri = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Files.getContentUri("external")
        }

        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATE_MODIFIED
        )

        try {
            // Rows come newest first, and map[key] overwrites. When two rows share a dedupKey, the
            // older row is read later and ends up in the map.
            contentResolver.query(
                uri,
                projection,
                "${MediaStore.Files.FileColumns.SIZE} > 0",
                null,
                "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"
            )?.use { cursor ->
                val idxId       = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                val idxName     = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
                val idxPath     = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                val idxSize     = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
                val idxMime     = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)
                val idxAdded    = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED)
                val idxModified = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)

                var scanned = 0
                while (cursor.moveToNext()) {
                    // Checks for cancellation once every 150 rows, so a cancelled sync stops
                    // within 150 rows instead of draining the whole cursor.
                    if (++scanned % 150 == 0) currentCoroutineContext().ensureActive()
                    val id   = cursor.getLong(idxId)
                    val path = cursor.getString(idxPath) ?: ""
                    // A blank DISPLAY_NAME falls back to the last path segment:
                    // "/storage/emulated/0/Download/notes.txt" gives "notes.txt". A path without a
                    // slash is used whole.
                    val name = cursor.getString(idxName)?.takeIf { it.isNotBlank() }
                        ?: path.substringAfterLast('/', path)
                    if (name.isBlank()) continue
                    val size = cursor.getLong(idxSize)
                    if (size <= 0) continue

                    val rawMime = cursor.getString(idxMime) ?: ""
                    // Media MIME types are skipped before type detection. A ".pdf" name reported
                    // with an "image/" MIME type is therefore not indexed by this query.
                    if (rawMime.startsWith("image/") ||
                        rawMime.startsWith("video/") ||
                        rawMime.startsWith("audio/")
                    ) continue

                    val type = DocumentType.fromNameAndMime(name.ifBlank { path }, rawMime) ?: continue
                    // Below API 29 the DATA path is checked on disk and stale rows are dropped.
                    // From API 29 on, rows are kept without this disk check.
                    if (path.isNotBlank() && !File(path).exists() && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) continue

                    // The app-private Android/data and Android/obb trees are excluded wherever
                    // they appear in the path, ignoring case.
                    if (path.contains("/Android/data/", ignoreCase = true) ||
                        path.contains("/Android/obb/", ignoreCase = true)) continue

                    // The content URI is the collection URI with _ID appended. It is stored on
                    // every entry, but it becomes the dedup key only when the path is blank.
                    val contentUri = ContentUris.withAppendedId(uri, id).toString()
                    val key = dedupKey(path, contentUri)

                    // MediaStore dates are scaled from seconds to milliseconds. A missing added
                    // date takes the modified date, and a missing modified date takes the added
                    // date, so both end up 0 only when neither is known.
                    var added    = normalizeTimestampMs(cursor.getLong(idxAdded))
                    val modified = normalizeTimestampMs(cursor.getLong(idxModified))
                    if (added <= 0) added = modified
                    val finalModified = if (modified > 0) modified else added

                    // The extension comes from the name, falling back to the path, lower-cased.
                    // "Budget.XLSX" gives "xlsx", and a name "budget" with the path
                    // ".../budget.xlsx" still gives "xlsx".
                    val ext  = name.substringAfterLast('.', path.substringAfterLast('.', "")).lowercase()
                    // A blank or generic application/octet-stream type is replaced by the MIME
                    // type DocumentType maps from the extension.
                    val mime = rawMime.takeIf { it.isNotBlank() && it != "application/octet-stream" }
                        ?: DocumentType.mimeTypeFor(ext)

                    // priority stores the enum ordinal, so reordering DocumentType changes the
                    // priority values written for every newly scanned row.
                    map[key] = DocumentEntity(
                        id           = stableDocId(path, contentUri),
                        path         = path,
                        name         = name,
                        size         = size,
                        mimeType     = mime,
                        extension    = ext,
                        category = type.name,
                        priority         = type.ordinal,
                        dateAdded    = added,
                        dateModified = finalModified,
                        folderId     = folderIdForPath(path),
                        monthKey     = MediaRepositoryImpl.formatYearMonth(added),
                        contentUri   = contentUri
                    )
                }
            }
        } catch (e: Exception) {
            // Any failure is logged and rethrown so the caller does not act on a partial map.
            android.util.Log.w("DocumentRepositoryImpl", "queryMediaStoreDocuments failed", e)
            throw e
        }
    }

    /**
     * Adds documents from the Downloads collection on API 29+ only, and never replaces an entry
     * already in the map, so a file found by queryMediaStoreDocuments keeps that record. Here
     * DocumentType alone decides what counts as a document; the media-MIME and Android/data
     * filters of the files query are not applied.
     */
    internal fun queryMediaStoreDownloads(map: MutableMap<String, DocumentEntity>) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) return
        val uri = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL)
        val projection = arrayOf(
            MediaStore.Downloads._ID,
            MediaStore.Downloads.DISPLAY_NAME,
            MediaStore.Downloads.DATA,
            MediaStore.Downloads.SIZE,
            MediaStore.Downloads.MIME_TYPE,
            MediaStore.Downloads.DATE_ADDED,
            MediaStore.Downloads.DATE_MODIFIED
        )
        try {
            contentResolver.query(
                uri,
                projection,
                "${MediaStore.Downloads.SIZE} > 0",
                null,
                null
            )?.use { cursor ->
                val idxId       = cursor.getColumnIndexOrThrow(MediaStore.Downloads._ID)
                val idxName     = cursor.getColumnIndexOrThrow(MediaStore.Downloads.DISPLAY_NAME)
                val idxPath     = cursor.getColumnIndexOrThrow(MediaStore.Downloads.DATA)
                val idxSize     = cursor.getColumnIndexOrThrow(MediaStore.Downloads.SIZE)
                val idxMime     = cursor.getColumnIndexOrThrow(MediaStore.Downloads.MIME_TYPE)
                val idxAdded    = cursor.getColumnIndexOrThrow(MediaStore.Downloads.DATE_ADDED)
                val idxModified = cursor.getColumnIndexOrThrow(MediaStore.Downloads.DATE_MODIFIED)

                while (cursor.moveToNext()) {
                    val id   = cursor.getLong(idxId)
                    val path = cursor.getString(idxPath) ?: ""
                    val name = cursor.getString(idxName)?.takeIf { it.isNotBlank() }
                        ?: path.substringAfterLast('/', path)
                    if (name.isBlank()) continue
                    val size = cursor.getLong(idxSize)
                    if (size <= 0L) continue

                    val rawMime = cursor.getString(idxMime) ?: ""
                    val type    = DocumentType.fromNameAndMime(name.ifBlank { path }, rawMime) ?: continue

                    val contentUri = ContentUris.withAppendedId(uri, id).toString()
                    val key        = dedupKey(path, contentUri)

                    var added    = normalizeTimestampMs(cursor.getLong(idxAdded))
                    val modified = normalizeTimestampMs(cursor.getLong(idxModified))
                    if (added <= 0L) added = modified
                    val finalModified = if (modified > 0L) modified else added

                    val ext  = name.substringAfterLast('.', path.substringAfterLast('.', "")).lowercase()
                    val mime = rawMime.takeIf { it.isNotBlank() && it != "application/octet-stream" }
                        ?: DocumentType.mimeTypeFor(ext)

                    // putIfAbsent keeps the first record for each key. This runs after the files
                    // query, so Downloads rows only fill gaps the files query left.
                    map.putIfAbsent(key, DocumentEntity(
                        id           = stableDocId(path, contentUri),
                        path         = path,
                        name         = name,
                        size         = size,
                        mimeType     = mime,
                        extension    = ext,
                        category = type.name,
                        priority         = type.ordinal,
                        dateAdded    = added,
                        dateModified = finalModified,
                        folderId     = folderIdForPath(path),
                        monthKey     = MediaRepositoryImpl.formatYearMonth(added),
                        contentUri   = contentUri
                    ))
                }
            }
        } catch (e: Exception) {
            // A Downloads failure is logged and swallowed, so the sync continues with the map as
            // it stands.
            android.util.Log.w("DocumentRepositoryImpl", "queryMediaStoreDownloads failed", e)
        }
    }

    // ──────────────────────────────────────────────────────────────────────
    // Document viewer I/O
    // ──────────────────────────────────────────────────────────────────────
    internal fun readDocumentBytes(mediaFile: MediaFile): ByteArray? =
        openDocumentInputStream(mediaFile)?.use { input ->
            val maxBytes = 30 * 1024 * 1024
            // Reads at most maxBytes + 1 bytes, so an oversize file is detected without loading it
            // whole. For a 40 MiB file the loop stops at 31,457,281 bytes and require throws
            // IllegalArgumentException; a file of exactly 31,457,280 bytes passes. When no stream
            // can be opened, the result is null.
            val out = ByteArrayOutputStream()
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var total = 0
            while (total < maxBytes + 1) {
                val read = input.read(buffer)
                // A read of -1 (end of stream) ends the loop. A read of 0 is treated as the end as
                // well.
                if (read <= 0) break
                // Only the part of a read that fits under maxBytes + 1 is written, so total never
                // passes that bound.
                val writable = minOf(read, (maxBytes + 1) - total)
                out.write(buffer, 0, writable)
                total += writable
            }
            require(total <= maxBytes) { "Document is too large to open in the internal viewer." }
            out.toByteArray()
        }

    /**
     * Uses the stored extension as given, or else the text after the path's last dot, lower-cased.
     * A path without a dot gives an empty extension, which no codec accepts as editable.
     */
    internal fun resolveExtension(mediaFile: MediaFile): String =
        mediaFile.extension.ifBlank { mediaFile.path.substringAfterLast('.', "").lowercase() }

    // PPT media cache: per-opened-file directory under context.cacheDir/ppt_media/<sha24>
    internal fun resolvePptMediaCacheDir(mediaFile: MediaFile): File? {
        // Any exception while getting or creating cacheDir counts as no cache root, and the method
        // returns null.
        val cacheRoot = (try {
            context.cacheDir?.takeIf { it.path.isNotBlank() && (it.exists() || it.mkdirs()) }
        } catch (e: Exception) {
            null
        }) ?: return null
        // The hash covers id, path, dateModified and size. A deck edited in place, with a new size
        // or timestamp, therefore maps to a fresh directory instead of reusing media extracted
        // from the old content.
        val fingerprint = "${mediaFile.id}|${mediaFile.path}|${mediaFile.dateModified}|${mediaFile.size}"
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(fingerprint.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        // The 64-character lowercase hex digest is cut to its first 24 characters to name the
        // directory under ppt_media.
        val dir = File(cacheRoot, "ppt_media").let { File(it, digest.take(24)) }
        // If mkdirs fails the result is null. loadPptPresentation then skips re-linking media, and
        // the decoders receive a null directory.
        return if (dir.exists() || dir.mkdirs()) dir else null
    }

    // ──────────────────────────────────────────────────────────────────────
    // Filesystem walk
    // ──────────────────────────────────────────────────────────────────────
    internal fun scanAccessibleFileDirectories(map: MutableMap<String, DocumentEntity>) {
        // Picks the walk roots. On API 30+ without all-files access, only the public Documents and
        // Download folders are used; otherwise the whole external storage root. Roots that are
        // missing, not directories or unreadable are dropped before walking.
        val candidateRoots = buildList {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R &&
                !android.os.Environment.isExternalStorageManager()) {
                add(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOCUMENTS))
                add(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS))
            } else {
                add(android.os.Environment.getExternalStorageDirectory())
            }
        }.filter { it.exists() && it.isDirectory && it.canRead() }

        // One visited set spans all roots. A directory reachable from two roots, or through a
        // symlink, is walked only once, under the first root that reaches it.
        val visitedCanonicals = HashSet<String>()
        candidateRoots.forEach { root ->
            walkDirectory(root, depth = 0, visitedCanonicals, map)
        }
    }

    internal fun scanLinkedSafFolders(map: MutableMap<String, DocumentEntity>) {
        // The linked folders as FileUtils stores them; entries it cannot parse are dropped.
        val linkedFolders = FileUtils.loadLinkedFolders(context)
        // Each linked folder is walked inside its own try. A bad tree URI or a revoked grant skips
        // only that folder, and the others are still scanned.
        linkedFolders.forEach { linked ->
            try {
                // fromTreeUri can return null. The !! turns that into a NullPointerException,
                // which the catch below logs for this folder alone.
                val dir = DocumentFile.fromTreeUri(context, Uri.parse(linked.treeUri))
                walkSafTree(dir!!, linked.path, depth = 0, map = map)
            } catch (e: Exception) {
                android.util.Log.w("DocumentRepositoryImpl", "Error scanning SAF folder ${linked.name}", e)
            }
        }
    }

    // ──────────────────────────────────────────────────────────────────────
    // Stable document ID generation
    // ──────────────────────────────────────────────────────────────────────
    internal fun stableDocId(path: String, contentUri: String?): String =
        "doc_${dedupKey(path, contentUri).hashCode()}"

    // ──────────────────────────────────────────────────────────────────────
    // Entity ↔ domain conversion
    // ──────────────────────────────────────────────────────────────────────
    internal fun DocumentEntity.toMediaFile() = MediaFile(
        id           = id,
        path         = path,
        name         = name,
        size         = size,
        mimeType     = mimeType,
        dateAdded    = dateAdded,
        dateModified = dateModified,
        null,
        null,
        null,
        folderId     = folderId,
        monthKey     = monthKey,
        // Falls back to the file path when no content:// URI was stored.
        thumbnailPath = contentUri ?: path,
        isScreenshot = false
    )

    /**
     * The member extension and this function would have the same JVM signature, taking one
     * DocumentEntity. JvmName gives this one a distinct JVM name so both can exist.
     */
    @JvmName("entityToMediaFile")
    internal fun toMediaFile(entity: DocumentEntity): MediaFile = entity.toMediaFile()

    /**
     * Recursively indexes readable, non-empty files that DocumentType recognizes by name alone. A
     * file already in the map from MediaStore keeps that record's id, MIME type, content URI and
     * positive dateAdded. Its name, size and modified time are taken from disk.
     */
    internal fun walkDirectory(
        dir: File,
        depth: Int,
        visited: MutableSet<String>,
        map: MutableMap<String, DocumentEntity>
    ) {
        // The root is depth 0 and depth 10 is still listed, so at most eleven directory levels are
        // read.
        if (depth > 10) return
        // Canonical paths resolve symlinks and "..", so the visited set cuts directory loops. If
        // canonicalization throws, the absolute path is used instead.
        val canonicalPath = try {
            dir.canonicalPath
        } catch (e: Exception) {
            dir.absolutePath
        }
        // visited.add runs before the skip-name test, so a skipped directory is still recorded as
        // visited. A root whose own name is in SKIP_DIR_NAMES is skipped entirely.
        if (!visited.add(canonicalPath) || dir.name in SKIP_DIR_NAMES) return
        // Hidden directories are only entered when they are a scan root.
        if (dir.name.startsWith(".") && depth > 0) return
        // listFiles returns null for an unreadable directory, which then contributes nothing.
        val files = dir.listFiles() ?: return
        for (file in files) {
            if (file.isDirectory) {
                walkDirectory(file, depth + 1, visited, map)
            } else if (file.isFile && file.length() > 0L && file.canRead()) {
                val type = DocumentType.fromNameAndMime(file.name, null) ?: continue
                val absolutePath = file.absolutePath
                val key = dedupKey(absolutePath, null)
                val existing = map[key]
                val ext = file.extension.lowercase()
                // File.lastModified is already in milliseconds, so normalization leaves it
                // unchanged. An unknown time of 0 stays 0.
                val lastModified = normalizeTimestampMs(file.lastModified())
                // An earlier MediaStore dateAdded is preferred. Without one, the file's modified
                // time also becomes its added time.
                val added = existing?.dateAdded?.takeIf { it > 0L } ?: lastModified
                val modified = if (lastModified > 0L) lastModified else added
                // The entry is replaced rather than merged. Any field not carried over from
                // existing here is recomputed from disk, and the category comes from the file name
                // only.
                map[key] = DocumentEntity(
                    id           = existing?.id ?: stableDocId(absolutePath, null),
                    path         = absolutePath,
                    name         = file.name,
                    size         = file.length(),
                    mimeType     = existing?.mimeType ?: DocumentType.mimeTypeFor(ext),
                    extension    = ext,
                    category = type.name,
                    priority         = type.ordinal,
                    dateAdded    = added,
                    dateModified = modified,
                    folderId     = folderIdForPath(absolutePath),
                    monthKey     = MediaRepositoryImpl.formatYearMonth(added),
                    contentUri   = existing?.contentUri
                )
            }
        }
    }

    /**
     * Indexes a SAF tree the same way, but never replaces an entry already in the map, and uses
     * the child's content URI when there is no path. Paths are built by joining names onto the
     * linked folder's path: "/storage/emulated/0/Work" with "Q3" and "plan.docx" gives
     * "/storage/emulated/0/Work/Q3/plan.docx". That matches the dedupKey of the same file found
     * earlier by MediaStore or the walk.
     */
    internal fun walkSafTree(
        dir: DocumentFile,
        parentPath: String,
        depth: Int,
        map: MutableMap<String, DocumentEntity>
    ) {
        // This is the same depth bound as walkDirectory. The SAF walk keeps no visited set, so
        // depth is its only limit on recursion.
        if (depth > 10) return
        for (child in dir.listFiles()) {
            // Children without a display name are skipped, because both the path and the type
            // detection need it.
            val name = child.name ?: continue
            // Children of a linked folder without a path get an empty path.
            val childPath = if (parentPath.isNotBlank()) "$parentPath/$name" else ""
            if (child.isDirectory) {
                // Hidden and skip-listed child directories are never entered. The top folder of
                // the link is walked whatever its name.
                if (name !in SKIP_DIR_NAMES && !name.startsWith(".")) {
                    walkSafTree(child, childPath, depth + 1, map)
                }
            } else if (child.isFile && child.length() > 0L) {
                val rawMime = child.type ?: ""
                val type = DocumentType.fromNameAndMime(name, rawMime) ?: continue
                val contentUri = child.uri.toString()
                val key = dedupKey(childPath, contentUri)
                // Skipping existing keys means a file first found by MediaStore or the walk keeps
                // that record and its content URI.
                if (map.containsKey(key)) continue
                val modified = normalizeTimestampMs(child.lastModified())
                val ext = name.substringAfterLast('.', "").lowercase()
                val id = stableDocId(childPath, contentUri)
                val size = child.length()
                // A blank SAF MIME type is replaced by the one mapped from the extension.
                // Detection above has already run with the blank type.
                val mime = if (rawMime.isBlank()) DocumentType.mimeTypeFor(ext) else rawMime
                map[key] = DocumentEntity(
                    id           = id,
                    path         = childPath,
                    name         = name,
                    size         = size,
                    mimeType     = mime,
                    extension    = ext,
                    category = type.name,
                    priority         = type.ordinal,
                    dateAdded    = modified,
                    dateModified = modified,
                    folderId     = folderIdForPath(childPath),
                    monthKey     = MediaRepositoryImpl.formatYearMonth(modified),
                    contentUri   = contentUri
                )
            }
        }
    }
    // ---- piece .3

    /**
     * Writes edited document bytes to the file path when possible, otherwise to the content URI.
     *
     * @return the file's last-modified time after the write, or the current time.
     */
    internal fun writeDocumentBytes(file: MediaFile, bytes: ByteArray): Long {
        var lastError: Exception? = null

        val path = file.path
        if (path.isNotBlank()) {
            val target = File(path)
            // A direct write is attempted when the file exists or its parent directory does, so a
            // missing file in an existing folder is created. The stream opens in truncate mode,
            // replacing the old content.
            val canWriteDirect = target.exists() || target.parentFile?.exists() == true
            if (canWriteDirect) {
                try {
                    FileOutputStream(target, false).use { fos ->
                        fos.write(bytes)
                        fos.flush()
                    }
                    // The file system's own timestamp is returned, the same value walkDirectory
                    // reads on the next sync, so that sync does not see a change. A 0 falls back
                    // to the current time.
                    val actualModified = target.lastModified().takeIf { it > 0L }
                        ?: System.currentTimeMillis()
                    try {
                        val mime = file.mimeType.ifBlank {
                            DocumentType.mimeTypeFor(resolveExtension(file))
                        }
                        // Tells MediaStore about the new content. It uses the row's MIME type, or
                        // one derived from the extension when that is blank.
                        MediaScannerConnection.scanFile(
                            context,
                            arrayOf(target.absolutePath),
                            arrayOf(mime),
                            null
                        )
                    } catch (_: Exception) {
                        // Best-effort scan; byte flush above is authoritative.
                    }
                    return actualModified
                } catch (e: Exception) {
                    // A failed direct write is remembered, and the content URI is tried next.
                    lastError = e
                }
            }
        }

        val contentUri = file.thumbnailPath?.takeIf { it.startsWith("content://") } ?: return run {
            throw lastError ?: IOException("Unable to write changes to local storage")
        }
        val uri = Uri.parse(contentUri)
        // Modes are tried in order: "wt" (write and truncate), then "rwt", then plain "w". A
        // provider that throws for a mode, or returns a null stream, moves the loop to the next
        // mode.
        for (mode in listOf("wt", "rwt", "w")) {
            try {
                contentResolver.openOutputStream(uri, mode)?.use { out ->
                    out.write(bytes)
                    out.flush()
                } ?: continue
                // A content URI offers no file timestamp, so the current time is returned as the
                // modification time.
                return System.currentTimeMillis()
            } catch (e: Exception) {
                lastError = e
            }
        }

        // The caller receives the exception from the last route that failed.
        throw lastError ?: IOException("Unable to write changes to local storage")
    }

    /**
     * Writes a brand-new document and reports where it landed. On API 29, and on API 30+ without
     * all-files access, it goes straight to createViaMediaStore. Otherwise it writes with the File
     * API; on API 29+ a failure there that is not about space falls back to MediaStore, while
     * before API 29 every failure is rethrown.
     */
    internal fun writeNewDocumentToDocumentsDir(
        documentsDir: File,
        fileName: String,
        format: DocumentFormat,
        bytes: ByteArray
    ): CreatedDocumentStorageInfo {
        // The early space check runs only when the directory exists and totalSpace is nonzero;
        // File.totalSpace returns 0 when it cannot resolve a partition. Example: 2,000 usable
        // bytes against a 5,000-byte document fails here, before any MediaStore insert.
        if (documentsDir.exists() && documentsDir.totalSpace > 0 && documentsDir.usableSpace < bytes.size) {
            throw IOException("Not enough storage space available to create this document.")
        }

        // On API 29, and on API 30+ without all-files access, the document is created through
        // MediaStore instead of the File API.
        val useMediaStoreFirst =
            (Build.VERSION.SDK_INT in Build.VERSION_CODES.Q until Build.VERSION_CODES.R) ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())

        var lastError: Exception? = null
        if (!useMediaStoreFirst) {
            try {
                if (!documentsDir.exists()) {
                    // A false from mkdirs becomes an IOException. On API 29+ that sends the
                    // document to the MediaStore fallback.
                    val created = documentsDir.mkdirs()
                    if (!created) {
                        throw IOException("Unable to create Documents folder. Check storage permissions.")
                    }
                }
                // Checked again after mkdirs, because the early check is skipped when the
                // directory did not exist.
                if (documentsDir.totalSpace > 0 && documentsDir.usableSpace < bytes.size) {
                    throw IOException("Not enough storage space available to create this document.")
                }

                val file = File(documentsDir, fileName)
                // A file with the same name is truncated and overwritten; no collision check
                // happens in this method.
                FileOutputStream(file, false).use { fos ->
                    fos.write(bytes)
                    fos.flush()
                }
                val actualMod = file.lastModified().takeIf { it > 0L } ?: System.currentTimeMillis()
                try {
                    MediaScannerConnection.scanFile(
                        context,
                        arrayOf(file.absolutePath),
                        arrayOf(format.mimeType),
                        null
                    )
                } catch (_: Exception) { }
                // contentUri stays null on the File route. The size falls back to bytes.size when
                // length() reads 0.
                return CreatedDocumentStorageInfo(
                    path = file.absolutePath,
                    name = file.name,
                    size = file.length().takeIf { it > 0 } ?: bytes.size.toLong(),
                    lastModified = actualMod,
                    contentUri = null
                )
            } catch (e: Exception) {
                lastError = e
                // Out-of-space errors are rethrown at once, so only other failures reach the
                // MediaStore fallback.
                if (isInsufficientSpaceError(e)) {
                    throw e
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    throw e
                }
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            throw lastError ?: IOException("Unable to write document to local storage.")
        }

        // This route returns a non-null contentUri, and the lastModified taken from the wall
        // clock.
        return createViaMediaStore(fileName, format, bytes, documentsDir)
    }

    /**
     * Saves the editor text and formatting spans to the row's local fields only; the document file
     * is not written. readDocumentContent returns these fields while localUpdatedAt is not older
     * than the file's dateModified. The result is the save time. If no row matched the id, the row
     * is re-read or built from the MediaFile and then inserted.
     */
    override suspend fun autoSaveDocumentContent(
        file: MediaFile,
        editedText: String,
        spans: List<DocumentTextSpan>
    ): Result<Long> = withContext(Dispatchers.IO) {
        try {
            val ext = resolveExtension(file)
            if (!contentCodec.isEditableExtension(ext)) {
                return@withContext Result.failure(
                    UnsupportedOperationException("Editing is not supported for .$ext files.")
                )
            }

            // Spans are normalized against the length of the text being saved before
            // serialization, so the stored JSON is tied to editedText.
            val normalizedSpans = DocumentRichTextHelper.normalizeSpans(spans, editedText.length)
            val spansJson = DocumentRichTextHelper.serializeSpansToJson(normalizedSpans)

            // Saves to the database only; the file itself is not written.
            val timestamp = System.currentTimeMillis()
            // The return value is used as a count of matched rows. 0 means there is no row with
            // this id yet.
            val rowsUpdated = documentDao.updateLocalContent(file.id, editedText, spansJson, timestamp)
            if (rowsUpdated == 0) {
                // Type resolution tries createPreview, then detect, then OTHER, so a newly built
                // row always gets a category and priority.
                val resolvedType = file.createPreview()
                    ?: DocumentType.detect(file.name, file.mimeType)
                    ?: DocumentType.OTHER
                // A row found on re-read is copied with only the local fields changed, keeping its
                // scanned path, size and dates.
                val existing = documentDao.getDocumentById(file.id)
                val entity = if (existing != null) {
                    existing.copy(
                        localContent = editedText,
                        localFormattingJson = spansJson,
                        localUpdatedAt = timestamp
                    )
                } else {
                    DocumentEntity(
                        id = file.id,
                        path = file.path,
                        name = file.name,
                        size = file.size,
                        mimeType = file.mimeType.ifBlank { DocumentType.mimeTypeFor(ext) },
                        extension = ext,
                        category = resolvedType.name,
                        priority = resolvedType.ordinal,
                        dateAdded = file.dateAdded.takeIf { it > 0L } ?: timestamp,
                        dateModified = file.dateModified.takeIf { it > 0L } ?: timestamp,
                        folderId = file.folderId,
                        monthKey = file.monthKey.ifBlank { MediaRepositoryImpl.formatYearMonth(timestamp) },
                        contentUri = file.thumbnailPath?.takeIf { it.startsWith("content://") },
                        localContent = editedText,
                        localFormattingJson = spansJson,
                        localUpdatedAt = timestamp
                    )
                }
                documentDao.insertDocuments(listOf(entity))
            }
            Result.success(timestamp)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops, instead of being reported as a
            // failed Result.
            throw e
        } catch (e: Exception) {
            Log.e("DocumentRepositoryImpl", "Error auto-saving document content locally for ${file.name}", e)
            Result.failure(e)
        }
    }

    // ---- piece .4

    override suspend fun clearLocalAutoSave(file: MediaFile): Result<Unit> {
        // Nulls all three local fields, so the next read returns to the file. The update count is
        // not checked, so an unknown id still returns success.
        return withContext(Dispatchers.IO) {
            try {
                documentDao.updateLocalContent(
                    id = file.id,
                    localContent = null,
                    localFormattingJson = null,
                    localUpdatedAt = null
                )
                Result.success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("DocumentRepositoryImpl", "Error clearing local auto-save for ${file.name}", e)
                Result.failure(e)
            }
        }
    }

    /**
     * Drops the slide draft, then rebuilds the document's context from the file's own bytes,
     * replacing the text savePptPresentationLocal stored from the draft. The local fields are
     * cleared first, so a later read failure still leaves them cleared. An unreadable file returns
     * success without touching the context.
     */
    override suspend fun clearPptLocalEdits(file: MediaFile): Result<Unit> {
        return withContext(Dispatchers.IO) {
            try {
                documentDao.updateLocalContent(
                    id = file.id,
                    localContent = null,
                    localFormattingJson = null,
                    localUpdatedAt = null
                )

                val extension = resolveExtension(file)
                // The context priority falls back to PPT when createPreview gives no type.
                val type = file.createPreview() ?: DocumentType.PPT
                // readDocumentBytes throws for files over 30 MiB. That becomes a failure Result
                // even though the draft has already been cleared.
                val bytes = readDocumentBytes(file) ?: return@withContext Result.success(Unit)

                // Extraction errors store an empty text instead of failing the whole call.
                val extractedText = try {
                    textExtractor.extractFromStream(ByteArrayInputStream(bytes), extension, type)
                } catch (e: Exception) {
                    ""
                }

                documentContextDao.upsertContext(
                    context = DocumentContextEntity(
                        documentId = file.id,
                        path = file.path,
                        fileSize = bytes.size.toLong(),
                        dateModified = file.dateModified,
                        priority = type.ordinal,
                        extractedText = extractedText,
                        cachedAt = System.currentTimeMillis()
                    )
                )
                Result.success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("DocumentRepositoryImpl", "Error clearing local PowerPoint edits for ${file.name}", e)
                Result.failure(e)
            }
        }
    }

    override suspend fun createDocument(name: String, request: DocumentFormat): Result<MediaFile> =
        withContext(Dispatchers.IO) { createDocumentInternal(name, request) }

    /**
     * Maps every stored row to a MediaFile on the IO dispatcher. Because catch sits after flowOn,
     * an error in the DAO flow or the mapping emits one empty list and then completes the flow, so
     * no further updates arrive.
     */
    fun getAllDocuments(): Flow<List<MediaFile>> =
        documentDao.getAllDocuments()
            .map { entities -> entities.map { it.toMediaFile() } }
            .flowOn(Dispatchers.IO)
            .catch { emit(emptyList()) }

    override suspend fun deleteDocuments(files: List<MediaFile>): Result<Unit> =
        withContext(Dispatchers.IO) { deleteDocumentsInternal(files) }

    /**
     * Errors give an empty list. The order is whatever the DAO query returns.
     */
    override suspend fun getAllDocumentsByPriority(): List<MediaFile> = withContext(Dispatchers.IO) {
        try {
            documentDao.getAllDocumentsByPriority().map { it.toMediaFile() }
        } catch (e: Exception) {
            Log.e("DocumentRepositoryImpl", "Error getting documents by priority", e)
            emptyList()
        }
    }

    // ---- piece .5

    override suspend fun getDocumentById(id: String): MediaFile? = withContext(Dispatchers.IO) {
        // A lookup error is logged and returned as null, the same result as an unknown id.
        try {
            documentDao.getDocumentById(id)?.let { toMediaFile(it) }
        } catch (e: Exception) {
            Log.e("DocumentRepositoryImpl", "Error getting document by id: $id", e)
            null
        }
    }

    /**
     * Rows match on the stored folderId; for scanned documents that is the parent-path hash from
     * folderIdForPath. An error emits one empty list and ends the flow.
     */
    override fun getDocumentsByFolder(folderId: String): Flow<List<MediaFile>> =
        documentDao.getDocumentsByFolderId(folderId)
            .map { list -> list.map { toMediaFile(it) } }
            .flowOn(Dispatchers.IO)
            .catch { emit(emptyList()) }

    /**
     * Emits every row, unfiltered. Each MediaFile carries its monthKey for grouping.
     */
    override fun getDocumentsByMonth(): Flow<List<MediaFile>> =
        documentDao.getAllDocuments()
            .map { list -> list.map { toMediaFile(it) } }
            .flowOn(Dispatchers.IO)
            .catch { emit(emptyList()) }

    /**
     * Opens only .xlsx and .xlsm files. The reported size is checked before any bytes are read,
     * and readDocumentBytes enforces the same 30 MiB on the actual stream, so an outdated size
     * cannot let a larger file through.
     */
    override suspend fun loadExcelWorkbook(file: MediaFile): Result<ExcelWorkbook> = withContext(Dispatchers.IO) {
        try {
            val extension = resolveExtension(file)
            if (extension != "xlsx" && extension != "xlsm") {
                return@withContext Result.failure(
                    UnsupportedOperationException(
                        "Spreadsheet viewer only supports .xlsx and .xlsm files (found .$extension)."
                    )
                )
            }

            // Files above 30 MiB are not opened in the internal viewer
            if (file.size > 31457280L) {
                return@withContext Result.failure(
                    IllegalArgumentException("Spreadsheet is too large to open in the internal viewer.")
                )
            }

            // Null means neither the path nor a content URI could be opened.
            val input = readDocumentBytes(file)
                ?: return@withContext Result.failure(
                    IllegalStateException("Cannot locate or read spreadsheet on device")
                )

            // The second argument is true only for .xlsm files.
            Result.success(
                xlsxWorkbookCodec.decodeWorkbook(
                    input,
                    extension == "xlsm"
                )
            )
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (e: Exception) {
            Log.w("DocumentRepositoryImpl", "Error loading Excel workbook for ${file.name}", e)
            Result.failure(e)
        }
    }
    // ---- piece .6


    // Loads a PowerPoint presentation: locally saved slides are used when they are current,
    // with their media re-linked from the document when local files are missing; otherwise
    // the document is decoded from the device.
    override suspend fun loadPptPresentation(mediaFile: MediaFile): Result<PptPresentation> =
        withContext(Dispatchers.IO) {
            try {
                val ext = resolveExtension(mediaFile)
                val docType = mediaFile.createPreview()

                // The file is accepted when createPreview reports PPT, or when its extension is
                // one of DocumentType.PPT's extensions.
                if (docType != DocumentType.PPT && ext !in DocumentType.PPT.extensions) {
                    return@withContext Result.failure(
                        UnsupportedOperationException("PowerPoint viewer only supports .pptx, .ppt, and .odp files (found .$ext).")
                    )
                }

                // The limit is 100 MiB for .pptx and 30 MiB otherwise. A .pptx over 30 MiB can
                // still be viewed, because the cold path streams it into decodePptx instead of
                // buffering it through readDocumentBytes. canSave is false for such a file, so a
                // 50 MiB deck opens read-only.
                val maxBytes = if (ext == "pptx") 100L * 1024L * 1024L else 30L * 1024L * 1024L
                if (mediaFile.size > maxBytes) {
                    return@withContext Result.failure(
                        IllegalArgumentException("Presentation is too large to open in the internal viewer.")
                    )
                }

                // A null cache directory is allowed. With it, the draft path skips re-linking, and
                // the cold decoders receive null.
                val cacheDir = resolvePptMediaCacheDir(mediaFile)
                val canSave = ext == "pptx" && mediaFile.size <= 30L * 1024L * 1024L

                val entity = try {
                    documentDao.getDocumentById(mediaFile.id)
                } catch (e: Exception) {
                    null
                }

                var draft: PptPresentation? = null
                if (entity?.localContent != null) {
                    // A draft is used only if it was saved no earlier than the file's
                    // dateModified; a null save time counts as current. Example: draft at
                    // 1,700,000,100,000 ms and file at 1,700,000,000,000 ms means the draft is
                    // used. A file modified after the draft makes the load decode the file
                    // instead.
                    val isFresh = entity.localUpdatedAt == null || entity.localUpdatedAt >= mediaFile.dateModified
                    if (isFresh) {
                        // Only the "ppt_slides_v1" marker means JSON (the slides and their slide
                        // size); any other value is read as plain text at the default size. An empty
                        // result becomes null, so the load falls through to decoding the file.
                        draft = when (entity.localFormattingJson) {
                            "ppt_slides_v1" -> pptDeckCodec.deserializeDraftFromJson(entity.localContent)
                            else -> PptPresentation(pptDeckCodec.parseSlidesFromPlainText(entity.localContent.orEmpty()), ext, canSave)
                        }?.takeIf { it.slides.isNotEmpty() }
                    }
                }

                if (draft != null) {
                    val liveSlides = draft.slides
                    // The slides are drawn at the size the draft kept.
                    if (ext != "pptx" || cacheDir == null) {
                        // Without .pptx and a cache directory, media cannot be re-linked.
                        return@withContext Result.success(
                            PptPresentation(
                                slides = liveSlides,
                                sourceExtension = ext,
                                canSaveToOriginalFile = canSave,
                                isRestoredFromLocalSave = true,
                                localUpdatedAt = entity?.localUpdatedAt,
                                slideWidthEmu = draft.slideWidthEmu,
                                slideHeightEmu = draft.slideHeightEmu,
                            )
                        )
                    }
                    // Re-linking is needed when a background image path, or a media item not
                    // flagged missing, points to a file that no longer exists, for instance after
                    // the cache directory was cleared. Blank background paths count as fine.
                    val needsRehydration = liveSlides.any { s ->
                        (s.backgroundImagePath?.let { it.isNotBlank() && !File(it).exists() } ?: false) ||
                            s.mediaItems.any { m ->
                                // Items marked missing or corrupt have no local file to check.
                                val localPath = m.localFilePath
                                !m.isMissingOrCorrupt && (localPath.isNullOrBlank() || !File(localPath).exists())
                            }
                    }
                    if (!needsRehydration) {
                        return@withContext Result.success(
                            PptPresentation(
                                slides = liveSlides,
                                sourceExtension = ext,
                                canSaveToOriginalFile = canSave,
                                isRestoredFromLocalSave = true,
                                localUpdatedAt = entity?.localUpdatedAt,
                                slideWidthEmu = draft.slideWidthEmu,
                                slideHeightEmu = draft.slideHeightEmu,
                            )
                        )
                    }
                    // If the source cannot be opened, the draft slides are still returned, with
                    // their media left unresolved.
                    val stream = openDocumentInputStream(mediaFile)
                    if (stream == null) {
                        return@withContext Result.success(
                            PptPresentation(
                                slides = liveSlides,
                                sourceExtension = ext,
                                canSaveToOriginalFile = canSave,
                                isRestoredFromLocalSave = true,
                                localUpdatedAt = entity?.localUpdatedAt,
                                slideWidthEmu = draft.slideWidthEmu,
                                slideHeightEmu = draft.slideHeightEmu,
                            )
                        )
                    }
                    // A null result from re-linking falls back to the saved slides.
                    val pptxInfo = stream.use { pptDeckCodec.rehydratePptxMedia(it, cacheDir) }
                        ?: return@withContext Result.success(
                            PptPresentation(
                                slides = liveSlides,
                                sourceExtension = ext,
                                canSaveToOriginalFile = canSave,
                                isRestoredFromLocalSave = true,
                                localUpdatedAt = entity?.localUpdatedAt,
                                slideWidthEmu = draft.slideWidthEmu,
                                slideHeightEmu = draft.slideHeightEmu,
                            )
                        )

                    // Media are matched by archive path normalized like dedupKey, so
                    // "ppt/media/Image1.PNG" finds the key "ppt/media/image1.png". An item without
                    // a match, with a corrupt or oversized asset, or with no extracted file keeps
                    // its old fields.
                    val rebuilt = liveSlides.map { slide ->
                        val newMedia = slide.mediaItems.map innerLoop@{ item ->
                            // Missing or corrupt items are passed through unchanged.
                            if (item.isMissingOrCorrupt) return@innerLoop item
                            val archive = item.archivePath
                            if (archive.isNullOrBlank()) return@innerLoop item
                            // The lookup depends on rehydratePptxMedia storing its keys in this
                            // same normalized form.
                            val key = archive.replace('\\', '/').trimEnd('/').lowercase(Locale.ROOT)
                            val asset = pptxInfo.mediaByNormalizedPath[key]
                            if (asset == null || asset.isCorruptOrOversized || asset.localFilePath == null) {
                                item
                            } else {
                                item.copy(localFilePath = asset.localFilePath)
                            }
                        }
                        slide.copy(
                            mediaItems = newMedia
                        )
                    }
                    // After re-linking, the slide size comes from the re-read document, not from
                    // the draft.
                    return@withContext Result.success(
                        PptPresentation(
                            slides = rebuilt,
                            sourceExtension = ext,
                            canSaveToOriginalFile = canSave,
                            isRestoredFromLocalSave = true,
                            localUpdatedAt = entity?.localUpdatedAt,
                            slideWidthEmu = pptxInfo.slideWidthEmu,
                            slideHeightEmu = pptxInfo.slideHeightEmu,
                        )
                    )
                }

                // Cold load: no usable cached slides
                if (ext != "pptx") {
                    // Legacy .ppt or .odp
                    val rawBytes = readDocumentBytes(mediaFile)
                    // Legacy files over 30 MiB were already refused by maxBytes, so the buffered
                    // read here sees the same limit.
                    if (rawBytes == null) {
                        return@withContext Result.failure(IllegalStateException("Cannot locate or read presentation on device"))
                    }
                    // Only the .odp decoder receives the cache directory. The legacy .ppt decoder
                    // works from the bytes and the text extractor alone.
                    val result = if (ext == "odp") {
                        pptDeckCodec.decodeOdp(rawBytes, textExtractor, cacheDir)
                    } else {
                        pptDeckCodec.decodeLegacyPpt(rawBytes, textExtractor)
                    }
                    return@withContext Result.success(result)
                }

                // A .pptx is streamed instead of buffered, which is why decks between 30 and 100
                // MiB can open.
                val stream = openDocumentInputStream(mediaFile)
                if (stream == null) {
                    return@withContext Result.failure(IllegalStateException("Cannot locate or read presentation on device"))
                }
                stream.use { inp ->
                    val presentation = pptDeckCodec.decodePptx(inp, cacheDir)
                    // The decoder's own save flag is kept only when canSave also holds, so a deck
                    // over 30 MiB is never marked savable.
                    Result.success(
                        presentation.copy(
                            canSaveToOriginalFile = presentation.canSaveToOriginalFile && canSave
                        )
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "Error loading PowerPoint presentation for ${mediaFile.name}", e)
                Result.failure(e)
            }
        }
    // ---- piece .7

    override suspend fun readDocumentContent(file: MediaFile): Result<DecodedDocumentContent> =
        withContext(Dispatchers.IO) {
            // Returns the local auto-save when one exists, the extension is editable and the save
            // is not older than the file. Otherwise it decodes the file's bytes. A format
            // createPreview does not recognize fails before any database or file access.
            try {
                val extension = resolveExtension(file)
                val type = file.createPreview()
                    ?: return@withContext Result.failure(IllegalArgumentException("Unsupported document format"))
                // 30 MB limit for the internal viewer
                if (file.size > 31_457_280L) {
                    return@withContext Result.failure(
                        IllegalArgumentException("Document is too large to open in the internal viewer.")
                    )
                }

                // A failed lookup falls back to reading the file on the device
                val entity = try {
                    documentDao.getDocumentById(file.id)
                } catch (e: Exception) {
                    null
                }
                val localContent = entity?.localContent
                val localUpdatedAt = entity?.localUpdatedAt
                // All conditions must hold. Example: a row with localContent whose extension the
                // codec no longer edits falls through to decoding the file. A null localUpdatedAt
                // counts as current.
                if (entity != null && localContent != null && contentCodec.isEditableExtension(extension) && (localUpdatedAt == null || localUpdatedAt >= file.dateModified)) {
                    return@withContext Result.success(
                        DecodedDocumentContent(
                            text = localContent,
                            isEditable = true,
                            spans = DocumentRichTextHelper.deserializeSpansFromJson(entity.localFormattingJson, localContent.length),
                            isLocalAutoSave = true,
                            localUpdatedAt = localUpdatedAt
                        )
                    )
                }

                // Both the reported size above and this read enforce 30 MiB. Null means neither
                // the path nor a content URI could be opened.
                val bytes = readDocumentBytes(file)
                    ?: return@withContext Result.failure(IllegalStateException("Cannot locate or read document on device"))
                Result.success(contentCodec.decodeForViewer(bytes, extension, type, textExtractor))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("DocumentRepositoryImpl", "Error reading document content for ${file.name}", e)
                Result.failure(e)
            }
        }

    /**
     * Saves without formatting by passing an empty span list to the full overload.
     */
    override suspend fun saveDocumentContent(file: MediaFile, editedText: String): Result<MediaFile> =
        saveDocumentContent(file, editedText, emptyList())

    /**
     * Encodes the text into the original bytes, writes them back, then updates the row and the
     * extracted-text context. The file is written first, so a later database error returns failure
     * even though the file already holds the new content.
     */
    override suspend fun saveDocumentContent(file: MediaFile, editedText: String, spans: List<DocumentTextSpan>): Result<MediaFile> =
        withContext(Dispatchers.IO) {
            try {
                val extension = resolveExtension(file)
                if (!contentCodec.isEditableExtension(extension)) {
                    return@withContext Result.failure(
                        UnsupportedOperationException("Editing is not supported for .$extension files.")
                    )
                }

                // encodeEditedText builds the new file from these original bytes, so the document
                // must still be readable and within 30 MiB.
                val originalBytes = readDocumentBytes(file)
                    ?: return@withContext Result.failure(IllegalStateException("Cannot locate document on device"))
                val updatedBytes = contentCodec.encodeEditedText(originalBytes, extension, editedText, spans)
                val modifiedAt = writeDocumentBytes(file, updatedBytes)
                val updatedSize = updatedBytes.size.toLong()
                val detectedType = file.createPreview()
                    ?: DocumentType.fromFile(file.name, file.mimeType)
                    ?: DocumentType.OTHER
                val existingEntity = documentDao.getDocumentById(file.id)
                // The edit now lives in the file itself, so the pending local copy is cleared
                val updatedEntity = existingEntity?.copy(
                    size = updatedSize,
                    dateModified = modifiedAt,
                    localContent = null,
                    localFormattingJson = null,
                    localUpdatedAt = null
                ) ?: DocumentEntity(
                    id = file.id,
                    path = file.path,
                    name = file.name,
                    size = updatedSize,
                    mimeType = file.mimeType.takeIf { it.isNotBlank() } ?: DocumentType.mimeTypeForExtension(extension),
                    extension = extension,
                    category = detectedType.name,
                    priority = detectedType.ordinal,
                    dateAdded = if (file.dateAdded > 0L) file.dateAdded else modifiedAt,
                    dateModified = modifiedAt,
                    folderId = file.folderId,
                    monthKey = file.monthKey.takeIf { it.isNotBlank() } ?: MediaRepositoryImpl.formatYearMonth(modifiedAt),
                    contentUri = file.thumbnailPath?.takeIf { it.startsWith("content://") }
                )
                documentDao.insertDocuments(listOf(updatedEntity))
                // If extraction fails, the edited text capped at 300,000 characters is stored
                // instead. A successful extraction is stored uncapped.
                val extractedText = try {
                    textExtractor.extractFromStream(ByteArrayInputStream(updatedBytes), extension, detectedType)
                } catch (e: Exception) {
                    editedText.take(300_000)
                }
                documentContextDao.upsertContext(
                    DocumentContextEntity(
                        documentId = file.id,
                        path = file.path,
                        fileSize = updatedSize,
                        dateModified = modifiedAt,
                        priority = detectedType.ordinal,
                        extractedText = extractedText,
                        cachedAt = System.currentTimeMillis()
                    )
                )
                // The result is built from the saved row, so its thumbnailPath holds the row's
                // contentUri, or its path when there is none.
                Result.success(toMediaFile(updatedEntity))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("DocumentRepositoryImpl", "Error saving document content for ${file.name}", e)
                Result.failure(e)
            }
        }

    // ---- piece .8

    override suspend fun saveExcelWorkbook(file: MediaFile, workbook: ExcelWorkbook): Result<MediaFile> = withContext(Dispatchers.IO) {
        // Re-encodes the workbook into the original .xlsx or .xlsm bytes, writes them back, and
        // refreshes the row's size and date and the context text. The type falls back to EXCEL
        // when neither createPreview nor name-and-MIME detection gives one.
        try {
            val ext = resolveExtension(file)
            if (ext !in listOf("xlsx", "xlsm")) {
                return@withContext Result.failure(UnsupportedOperationException("Saving is only supported for .xlsx and .xlsm files."))
            }

            val originalBytes = readDocumentBytes(file) ?: return@withContext Result.failure(IllegalStateException("Cannot locate spreadsheet on device"))
            // encodeWorkbook starts from the original bytes, so parts of the file the workbook
            // model does not carry come from them.
            val updatedBytes = xlsxWorkbookCodec.encodeWorkbook(originalBytes, workbook)
            val savedDate = writeDocumentBytes(file, updatedBytes)
            val newSize = updatedBytes.size.toLong()

            val docType = file.createPreview() ?: DocumentType.fromNameAndMime(file.name, file.mimeType) ?: DocumentType.EXCEL

            val existing = documentDao.getDocumentById(file.id)
            val entity = if (existing != null) {
                // The remaining optional fields are reset explicitly
                existing.copy(
                    size = newSize,
                    dateModified = savedDate,
                )
            } else {
                DocumentEntity(
                    id = file.id,
                    path = file.path,
                    name = file.name,
                    size = newSize,
                    mimeType = file.mimeType.ifBlank { DocumentType.mimeTypeForExtension(ext) },
                    extension = ext,
                    category = docType.name,
                    priority = docType.ordinal,
                    dateAdded = file.dateAdded.takeIf { it > 0L } ?: savedDate,
                    dateModified = savedDate,
                    folderId = file.folderId,
                    monthKey = file.monthKey.ifBlank { MediaRepositoryImpl.formatYearMonth(savedDate) },
                    contentUri = file.thumbnailPath?.takeIf { it.startsWith("content://") },
                )
            }
            documentDao.insertDocuments(listOf(entity))

            // Extraction failure stores an empty text. No length cap is applied here.
            val textContent = try {
                textExtractor.extractFromStream(ByteArrayInputStream(updatedBytes), ext, docType)
            } catch (e: Exception) {
                ""
            }
            documentContextDao.upsertContext(
                DocumentContextEntity(
                    documentId = file.id,
                    path = file.path,
                    fileSize = newSize,
                    dateModified = savedDate,
                    priority = docType.ordinal,
                    extractedText = textContent,
                    cachedAt = System.currentTimeMillis(),
                )
            )

            Result.success(entity.toMediaFile())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Log.e(TAG, "Error saving Excel workbook for ${file.name}", error)
            Result.failure(error)
        }
    }

    // ---- piece .9

    // Writes the slides to local storage, creating the document row if none was updated,
    // and records the extracted text as the document's context.
    override suspend fun savePptPresentationLocal(
        file: MediaFile,
        presentation: PptPresentation,
    ): Result<Long> = withContext(Dispatchers.IO) {
        try {
            val ext = resolveExtension(file)
            // Slides become JSON stored with the "ppt_slides_v1" marker. loadPptPresentation
            // checks that marker before deserializing; any other value is parsed as plain text.
            val encodedSlides = pptDeckCodec.serializeDraftToJson(presentation)
            val now = System.currentTimeMillis()

            val updatedCount = documentDao.updateLocalContent(
                id = file.id,
                localContent = encodedSlides,
                localFormattingJson = "ppt_slides_v1",
                localUpdatedAt = now
            )

            // No matching row means one is copied from a re-read or built from the MediaFile,
            // carrying the same draft fields, and then inserted.
            if (updatedCount == 0) {
                val docType = file.createPreview()
                    ?: DocumentType.detect(file.name, file.mimeType)
                    ?: DocumentType.PPT
                val entity = documentDao.getDocumentById(file.id)?.copy(
                    localContent = encodedSlides,
                    localFormattingJson = "ppt_slides_v1",
                    localUpdatedAt = now
                ) ?: DocumentEntity(
                    id = file.id,
                    path = file.path,
                    name = file.name,
                    size = file.size,
                    mimeType = file.mimeType.ifBlank { DocumentType.mimeTypeFor(ext) },
                    extension = ext,
                    category = docType.name,
                    priority = docType.ordinal,
                    dateAdded = file.dateAdded.takeIf { it > 0 } ?: now,
                    dateModified = file.dateModified.takeIf { it > 0 } ?: now,
                    folderId = file.folderId,
                    monthKey = file.monthKey.ifBlank { MediaRepositoryImpl.formatYearMonth(now) },
                    contentUri = file.thumbnailPath?.takeIf { it.startsWith("content://") },
                    localContent = encodedSlides,
                    localFormattingJson = "ppt_slides_v1",
                    localUpdatedAt = now
                )
                documentDao.insertDocuments(listOf(entity))
            }

            val extractedText = presentation.extractText()
            // The context keeps the file's own size and date, since the file is unchanged, and
            // always uses PPT's priority. The slide text is capped at 300,000 characters.
            val contextRecord = DocumentContextEntity(
                documentId = file.id,
                path = file.path,
                fileSize = file.size,
                dateModified = file.dateModified.takeIf { it > 0 } ?: now,
                priority = DocumentType.PPT.ordinal,
                extractedText = extractedText.take(300_000),
                cachedAt = now
            )
            documentContextDao.upsertContext(contextRecord)

            // Returns the same timestamp written to localUpdatedAt, which later loads compare with
            // the file's dateModified.
            Result.success(now)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Log.e("DocumentRepositoryImpl", "Error saving PowerPoint slides locally for ${file.name}", error)
            Result.failure(error)
        }
    }
    // ---- piece .10

    override suspend fun savePptPresentationToFile(
        file: MediaFile,
        presentation: PptPresentation,
    ): Result<MediaFile> = withContext(Dispatchers.IO) {
        // Writes edits back into .pptx files only; other formats are refused with a message
        // pointing to local saving. The row's size and date come from the encoded bytes and the
        // write's timestamp.
        try {
            val ext = resolveExtension(file)
            if (ext != "pptx") {
                return@withContext Result.failure(
                    UnsupportedOperationException(
                        "Writing back to file is only supported for .pptx files. Edits are saved locally in app storage.",
                    ),
                )
            }
            val original = readDocumentBytes(file)
                ?: return@withContext Result.failure(IllegalStateException("Cannot locate presentation on device"))
            // encodePptx builds from the original bytes read through readDocumentBytes, so the 30
            // MiB cap applies. loadPptPresentation marks larger decks as not savable.
            val encoded = pptDeckCodec.encodePptx(original, presentation)
            val writtenLastModified = writeDocumentBytes(file, encoded)
            val sizeBytes = encoded.size.toLong()
            val docType = file.createPreview()
                ?: DocumentType.fromNameAndMimeType(file.name, file.mimeType)
                ?: DocumentType.PPT
            val existing = documentDao.getDocumentById(file.id)
            // Cached derived fields are cleared because the file content changed
            val newEntity = existing?.copy(
                size = sizeBytes,
                dateModified = writtenLastModified,
            ) ?: DocumentEntity(
                id = file.id,
                path = file.path,
                name = file.name,
                size = sizeBytes,
                mimeType = file.mimeType.ifBlank { DocumentType.mimeTypeFor(ext) },
                extension = ext,
                category = docType.name,
                priority = docType.ordinal,
                dateAdded = file.dateAdded.takeIf { it > 0L } ?: writtenLastModified,
                dateModified = writtenLastModified,
                folderId = file.folderId,
                monthKey = file.monthKey.ifBlank { MediaRepositoryImpl.formatYearMonth(writtenLastModified) },
                contentUri = file.thumbnailPath?.takeIf { it.startsWith("content://") },
            )
            documentDao.insertDocuments(listOf(newEntity))
            // The context text comes from the presentation itself. Only when that is blank are the
            // encoded bytes run through the extractor. The result is capped at 300,000 characters.
            val textContent = presentation.extractText()
                .ifBlank {
                    try {
                        textExtractor.extractFromStream(ByteArrayInputStream(encoded), ext, docType)
                    } catch (e: Exception) {
                        ""
                    }
                }
            documentContextDao.upsertContext(
                DocumentContextEntity(
                    documentId = file.id,
                    path = file.path,
                    fileSize = sizeBytes,
                    dateModified = writtenLastModified,
                    priority = docType.ordinal,
                    extractedText = textContent.take(300000),
                    cachedAt = System.currentTimeMillis(),
                ),
            )
            Result.success(newEntity.toMediaFile())
        } catch (e: Exception) {
            // Cancellation is caught by the general handler and rethrown from there, so it is
            // never turned into a failure Result.
            if (e is CancellationException) throw e
            Log.e("DocumentRepositoryImpl", "Error saving PowerPoint file for ${file.name}", e)
            Result.failure(e)
        }
    }

    // ---- piece .11

    @Inject
    constructor(
        @ApplicationContext context: Context,
        contentResolver: ContentResolver,
        documentDao: DocumentDao,
        documentContextDao: DocumentContextDao,
        textExtractor: DocumentTextExtractor,
        contentCodec: DocumentContentCodec,
        xlsxWorkbookCodec: XlsxWorkbookCodec,
        pptDeckCodec: PptDeckCodec
    ) : this(
        context,
        contentResolver,
        documentDao,
        documentContextDao,
        textExtractor,
        contentCodec,
        xlsxWorkbookCodec,
        pptDeckCodec,
        { Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) },
        { System.currentTimeMillis() }
    )


    /**
     * Document sync. Reconciles the discovered documents with the local database on the IO dispatcher.
     */
    override suspend fun syncDocuments(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            ensureActive()
            // The map is keyed by dedupKey, and the order of the stages below decides which source
            // wins. The files query overwrites, Downloads only fills gaps, the walk replaces
            // entries but keeps the earlier id, MIME type and content URI, and SAF only fills
            // gaps.
            val discoveredDocuments = mutableMapOf<String, DocumentEntity>()

            // 1. Primary engine: MediaStore documents
            queryMediaStoreDocuments(discoveredDocuments)
            // Each ensureActive between stages throws CancellationException once the sync is
            // cancelled. The catch below rethrows it instead of reporting a failure.
            ensureActive()

            // 2. MediaStore Downloads (API 29+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                queryMediaStoreDownloads(discoveredDocuments)
                ensureActive()
            }

            // 3. Direct filesystem scan
            scanAccessibleFileDirectories(discoveredDocuments)
            ensureActive()

            // 4. Scan linked SAF folders
            scanLinkedSafFolders(discoveredDocuments)
            ensureActive()

            // Ids come from dedupKey, so the same file gets the same id on every sync. This lets
            // the stored rows below be matched by id.
            val scannedDocuments = discoveredDocuments.values.toList()

            // Get existing documents
            val existingDocuments = documentDao.getAllDocumentsList()
            val existingMap = existingDocuments.associateBy { it.id }

            // Find deleted documents and delete them together with their context cache
            val scannedIds = scannedDocuments.map { it.id }.toSet()
            // Every stored row not found by this scan is removed together with its context,
            // including rows that hold local edits. Example: documents from a linked folder whose
            // access was revoked leave the table on the next sync.
            val deletedIds = existingMap.keys.filter { it !in scannedIds }
            if (deletedIds.isNotEmpty()) {
                // Deletes run in batches of 500 ids, so each DAO call receives a bounded list.
                deletedIds.chunked(500).forEach { batch ->
                    documentDao.deleteDocumentsByIds(batch)
                    documentContextDao.deleteByDocumentIds(batch)
                }
                Log.d(TAG, "Removed ${deletedIds.size} deleted documents and their context cache")
            }

            // Invalidate cached extracted context for documents whose file changed (size or
            // last-modified differ).
            val changedDocumentIds = scannedDocuments.mapNotNull { scanned ->
                val existing = existingMap[scanned.id] ?: return@mapNotNull null
                // Any difference in size or modified time drops the cached context, so text
                // extracted from the old content is not kept.
                if (existing.size != scanned.size || existing.dateModified != scanned.dateModified) {
                    scanned.id
                } else {
                    null
                }
            }
            if (changedDocumentIds.isNotEmpty()) {
                changedDocumentIds.chunked(500).forEach { batch ->
                    documentContextDao.deleteByDocumentIds(batch)
                }
                Log.d(
                    TAG,
                    "Invalidated context cache for ${changedDocumentIds.size} modified documents"
                )
            }

            // Insert or update documents in batches
            if (scannedDocuments.isNotEmpty()) {
                // Local edits are kept unless the file was modified after them
                val documentsToUpdate = scannedDocuments.map { scanned ->
                    val existing = existingMap[scanned.id]
                    // Local edits carry over when the scanned file is not newer than their save
                    // time. A null save time compares as Long.MAX_VALUE, so such edits are always
                    // kept. Example: saved at 2,000 and file modified at 1,500 keeps the edits; a
                    // file modified at 2,500 replaces them with the scanned row.
                    if (existing?.localContent != null &&
                        scanned.dateModified <= (existing.localUpdatedAt ?: Long.MAX_VALUE)
                    ) {
                        val preservedLocal = existing.localContent
                        scanned.copy(
                            localContent = preservedLocal,
                            localFormattingJson = existing.localFormattingJson,
                            localUpdatedAt = existing.localUpdatedAt
                        )
                    } else {
                        scanned
                    }
                }

                // Rows are written in batches of 500, matching the delete batches.
                documentsToUpdate.chunked(500).forEach { batch ->
                    documentDao.insertDocuments(batch)
                }
            }

            // Drop any cached context that has no matching document.
            documentContextDao.deleteOrphanCaches()

            // The count is the number of distinct keys found across all four sources.
            Log.d(TAG, "Document sync complete: ${scannedDocuments.size} documents indexed")
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Error syncing documents", e)
            Result.failure(e)
        }
    }

    // ---- piece .12

    constructor(
        context: Context,
        contentResolver: ContentResolver,
        documentDao: DocumentDao,
        documentContextDao: DocumentContextDao,
        textExtractor: DocumentTextExtractor,
        contentCodec: DocumentContentCodec,
        defaultDocumentsDirProvider: () -> File
    ) : this(
        context,
        contentResolver,
        documentDao,
        documentContextDao,
        textExtractor,
        contentCodec,
        XlsxWorkbookCodec(FormulaEvaluator()),
        PptDeckCodec(),
        defaultDocumentsDirProvider,
        { System.currentTimeMillis() }
    )

    /**
     * Fills in the defaults: an XlsxWorkbookCodec with a new FormulaEvaluator, a new PptDeckCodec,
     * the public Documents directory and the wall clock.
     */
    constructor(
        context: Context,
        contentResolver: ContentResolver,
        documentDao: DocumentDao,
        documentContextDao: DocumentContextDao,
        textExtractor: DocumentTextExtractor,
        contentCodec: DocumentContentCodec
    ) : this(
        context,
        contentResolver,
        documentDao,
        documentContextDao,
        textExtractor,
        contentCodec,
        XlsxWorkbookCodec(FormulaEvaluator()),
        PptDeckCodec(),
        { Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) },
        { System.currentTimeMillis() }
    )

    /**
     * Describes where a new document was written. contentUri is set only on the MediaStore route.
     * lastModified is the file's timestamp on the File route and the wall clock after a MediaStore
     * insert.
     */
    data class CreatedDocumentStorageInfo(
        val path: String,
        val name: String,
        val size: Long,
        val lastModified: Long,
        val contentUri: String?
    )


    // Values below the threshold are taken as epoch seconds and scaled to milliseconds.
    internal fun normalizeTimestampMs(value: Long): Long {
        // Example: 1,700,000,000 (seconds) becomes 1,700,000,000,000, while 1,700,000,000,000
        // (already milliseconds) is returned as is. Zero and negative values give 0, which callers
        // treat as an unknown date.
        if (value <= 0L) return 0L
        return if (value < EPOCH_SECONDS_THRESHOLD_MS) value * 1000L else value
    }
}
