package com.obrolor.mediaoptimizer.data.repository

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.documentfile.provider.DocumentFile
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity
import app.compression.core.DocumentStore
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.util.HashSet
import javax.inject.Singleton
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import app.media.LinkedFolder
import media.formatYearMonth
import app.model.DocumentType
import app.model.MediaFile

@Singleton
class DocumentRepositoryImpl(
    private val context: Context,
    private val contentResolver: ContentResolver
) : DocumentStore {

    companion object {
        // Directory names skipped while walking the file system and linked SAF trees.
        private val SKIP_DIR_NAMES: Set<String>
    }

    // ──────────────────────────────────────────────────────────────────────
    // MediaStore queries
    // ──────────────────────────────────────────────────────────────────────

    private suspend fun queryMediaStoreDocuments(map: MutableMap<String, DocumentEntity>) {
        // VOLUME_EXTERNAL exists from API 29; older releases use the literal volume name.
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
                    // ensureActive throws once the coroutine is cancelled, which leaves the row
                    // loop; the catch below then logs it like any other failure.
                    if (++scanned % 150 == 0) currentCoroutineContext().ensureActive()
                    val id   = cursor.getLong(idxId)
                    // DATA may be null; a blank display name then falls back to the last path
                    // segment, and a row with neither is skipped.
                    val path = cursor.getString(idxPath) ?: ""
                    val name = cursor.getString(idxName)?.takeIf { it.isNotBlank() }
                        ?: path.substringAfterLast('/', path)
                    if (name.isBlank()) continue
                    val size = cursor.getLong(idxSize)
                    if (size <= 0) continue

                    val rawMime = cursor.getString(idxMime) ?: ""
                    // Images, video and audio are left out; only document types are collected.
                    if (rawMime.startsWith("image/") ||
                        rawMime.startsWith("video/") ||
                        rawMime.startsWith("audio/")
                    ) continue

                    val type = DocumentType.fromNameAndMime(name.ifBlank { path }, rawMime) ?: continue
                    // Before API 29 rows whose file no longer exists are dropped; from API 29 on,
                    // the path is not checked on disk.
                    if (path.isNotBlank() && !File(path).exists() && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) continue

                    // App-specific storage under Android/data and Android/obb is never listed.
                    if (path.contains("/Android/data/", ignoreCase = true) ||
                        path.contains("/Android/obb/", ignoreCase = true)) continue

                    val contentUri = ContentUris.withAppendedId(uri, id).toString()
                    val key = dedupKey(path, contentUri)

                    var added    = normalizeTimestampMs(cursor.getLong(idxAdded))
                    val modified = normalizeTimestampMs(cursor.getLong(idxModified))
                    // A missing added time falls back to the modified time, and a missing modified
                    // time to the added time; if both are zero, both stay zero.
                    if (added <= 0) added = modified
                    val finalModified = if (modified > 0) modified else added

                    // Extension comes from the display name, else from the path, else empty.
                    // Example: name "report", path "/x/report.PDF" gives "pdf".
                    val ext  = name.substringAfterLast('.', path.substringAfterLast('.', "")).lowercase()
                    // application/octet-stream is treated as unknown, so the MIME type is derived
                    // from the extension instead.
                    val mime = rawMime.takeIf { it.isNotBlank() && it != "application/octet-stream" }
                        ?: DocumentType.mimeTypeFor(ext)

                    // Plain assignment: a later row with the same dedup key replaces the earlier
                    // one.
                    map[key] = DocumentEntity(
                        id           = stableDocId(path, contentUri),
                        path         = path,
                        name         = name,
                        size         = size,
                        mimeType     = mime,
                        extension    = ext,
                        documentType = type.name,
                        type         = type.code,
                        dateAdded    = added,
                        dateModified = finalModified,
                        folderId     = folderIdForPath(path),
                        monthKey     = formatYearMonth(added),
                        contentUri   = contentUri
                    )
                }
            }
        } catch (e: Exception) {
            // Any failure is only logged; rows stored before it stay in the map.
            android.util.Log.w("DocumentRepositoryImpl", "queryMediaStoreDocuments failed", e)
        }
    }

    private fun queryMediaStoreDownloads(map: MutableMap<String, DocumentEntity>) {
        // The Downloads collection exists only from API 29, so older devices get nothing here.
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

                    // The Downloads rows never replace an entry already stored under the same key,
                    // so data from the Files query wins when both run first.
                    map.putIfAbsent(key, DocumentEntity(
                        id           = stableDocId(path, contentUri),
                        path         = path,
                        name         = name,
                        size         = size,
                        mimeType     = mime,
                        extension    = ext,
                        documentType = type.name,
                        type         = type.code,
                        dateAdded    = added,
                        dateModified = finalModified,
                        folderId     = folderIdForPath(path),
                        monthKey     = formatYearMonth(added),
                        contentUri   = contentUri
                    ))
                }
            }
        } catch (e: Exception) {
            android.util.Log.w("DocumentRepositoryImpl", "queryMediaStoreDownloads failed", e)
        }
    }

    // ──────────────────────────────────────────────────────────────────────
    // Document viewer I/O
    // ──────────────────────────────────────────────────────────────────────
    private fun readDocumentBytes(mediaFile: MediaFile): ByteArray? =
        openDocumentInputStream(mediaFile)?.use { input ->
            val maxBytes = 30 * 1024 * 1024
            val out = ByteArrayOutputStream()
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var total = 0
            // Reads at most one byte past the limit so an oversized stream is detected without
            // buffering all of it. With maxBytes = 31,457,280 (30 MiB), a file of exactly that
            // size ends with total = 31,457,280 and passes; any larger file stops at 31,457,281.
            while (total < maxBytes + 1) {
                val read = input.read(buffer)
                if (read <= 0) break
                val writable = minOf(read, (maxBytes + 1) - total)
                out.write(buffer, 0, writable)
                total += writable
            }
            // Throws IllegalArgumentException when the cap was exceeded; the use block still
            // closes the stream.
            require(total <= maxBytes) { "Document is too large to open in the internal viewer." }
            out.toByteArray()
        }

    private fun resolveExtension(mediaFile: MediaFile): String =
        mediaFile.extension.ifBlank { mediaFile.path.substringAfterLast('.', "").lowercase() }

    // PPT media cache: per-opened-file directory under context.cacheDir/ppt_media/<sha24>
    private fun resolvePptMediaCacheDir(mediaFile: MediaFile): File? {
        // Returns null when the cache root is unavailable or cannot be created.
        val cacheRoot = (try {
            context.cacheDir?.takeIf { it.path.isNotBlank() && (it.exists() || it.mkdirs()) }
        } catch (e: Exception) {
            null
        }) ?: return null
        // Any change to id, path, modification time or size yields a different fingerprint and
        // therefore a fresh cache directory.
        val fingerprint = "${mediaFile.id}|${mediaFile.path}|${mediaFile.dateModified}|${mediaFile.size}"
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(fingerprint.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        // The directory name is the first 24 hex characters (96 bits) of the SHA-256 digest.
        val dir = File(cacheRoot, "ppt_media").let { File(it, digest.take(24)) }
        // Null also when the per-file directory cannot be created.
        return if (dir.exists() || dir.mkdirs()) dir else null
    }

    // ──────────────────────────────────────────────────────────────────────
    // Filesystem walk
    // ──────────────────────────────────────────────────────────────────────
    private fun scanAccessibleFileDirectories(map: MutableMap<String, DocumentEntity>) {
        val candidateRoots = buildList {
            // From API 30, without all-files access, only the public Documents and Downloads
            // directories are walked; otherwise the whole external storage root is.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R &&
                !android.os.Environment.isExternalStorageManager()) {
                add(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOCUMENTS))
                add(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS))
            } else {
                add(android.os.Environment.getExternalStorageDirectory())
            }
        }.filter { it.exists() && it.isDirectory && it.canRead() }

        // One visited set is shared across roots, so a directory reachable from two roots is
        // walked once.
        val visitedCanonicals = HashSet<String>()
        candidateRoots.forEach { root ->
            walkDirectory(root, depth = 0, visitedCanonicals, map)
        }
    }

    private fun scanLinkedSafFolders(map: MutableMap<String, DocumentEntity>) {
        val entries = context.getSharedPreferences("linked_folders_prefs", 0)
            .getString("linked_folder_entries_v1", null)
        // Entries are stored one per line; lines LinkedFolder.fromEntry cannot parse are dropped.
        val linkedFolders = if (entries != null && entries.isNotBlank()) {
            entries.lineSequence().mapNotNull { LinkedFolder.fromEntry(it) }.toList()
        } else {
            emptyList()
        }
        linkedFolders.forEach { linked ->
            try {
                val dir = DocumentFile.fromTreeUri(context, Uri.parse(linked.treeUri))
                // A null tree (e.g. an unusable URI) throws here and is caught below, so one bad
                // folder does not stop the others.
                walkSafTree(dir!!, linked.path, depth = 0, map = map)
            } catch (e: Exception) {
                android.util.Log.w("DocumentRepositoryImpl", "Error scanning SAF folder ${linked.name}", e)
            }
        }
    }

    // ──────────────────────────────────────────────────────────────────────
    // Stable document ID generation
    // ──────────────────────────────────────────────────────────────────────
    private fun stableDocId(path: String, contentUri: String?): String =
        "doc_${dedupKey(path, contentUri).hashCode()}"

    // ──────────────────────────────────────────────────────────────────────
    // Entity ↔ domain conversion
    // ──────────────────────────────────────────────────────────────────────
    private fun DocumentEntity.toMediaFile() = MediaFile(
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
        contentUri   = contentUri ?: path,
        isVideo      = false
    )

    private fun walkDirectory(
        dir: File,
        depth: Int,
        visited: MutableSet<String>,
        map: MutableMap<String, DocumentEntity>
    ) {
        // Roots are depth 0, so at most 11 directory levels are walked.
        if (depth > 10) return
        val canonicalPath = try {
            dir.canonicalPath
        } catch (e: Exception) {
            dir.absolutePath
        }
        // Canonical paths stop loops through links and repeated roots; when canonicalisation
        // throws, the absolute path is used instead, which may not catch every alias.
        if (!visited.add(canonicalPath) || dir.name in SKIP_DIR_NAMES) return
        // Hidden directories are only entered when they are a scan root.
        if (dir.name.startsWith(".") && depth > 0) return
        // listFiles returns null for unreadable or vanished directories; such a directory is
        // skipped.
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
                val lastModified = normalizeTimestampMs(file.lastModified())
                // The file system offers only a modification time, so an earlier non-zero
                // dateAdded is kept and lastModified is the fallback.
                val added = existing?.dateAdded?.takeIf { it > 0L } ?: lastModified
                val modified = if (lastModified > 0L) lastModified else added
                // Overwrites any MediaStore entry for the same path but carries over its id, MIME
                // type, content URI and dateAdded, so the entry keeps its identity and only size,
                // name and timestamps are refreshed from disk.
                map[key] = DocumentEntity(
                    id           = existing?.id ?: stableDocId(absolutePath, null),
                    path         = absolutePath,
                    name         = file.name,
                    size         = file.length(),
                    mimeType     = existing?.mimeType ?: DocumentType.mimeTypeFor(ext),
                    extension    = ext,
                    documentType = type.name,
                    type         = type.code,
                    dateAdded    = added,
                    dateModified = modified,
                    folderId     = folderIdForPath(absolutePath),
                    monthKey     = formatYearMonth(added),
                    contentUri   = existing?.contentUri
                )
            }
        }
    }

    private fun walkSafTree(
        dir: DocumentFile,
        parentPath: String,
        depth: Int,
        map: MutableMap<String, DocumentEntity>
    ) {
        if (depth > 10) return
        for (child in dir.listFiles()) {
            val name = child.name ?: continue
            // Children of a linked folder without a path get an empty path.
            val childPath = if (parentPath.isNotBlank()) "$parentPath/$name" else ""
            if (child.isDirectory) {
                // Skip-listed and hidden directories are never entered in SAF trees, not even at
                // depth 0.
                if (name !in SKIP_DIR_NAMES && !name.startsWith(".")) {
                    walkSafTree(child, childPath, depth + 1, map)
                }
            } else if (child.isFile && child.length() > 0L) {
                val rawMime = child.type ?: ""
                val type = DocumentType.fromNameAndMime(name, rawMime) ?: continue
                val contentUri = child.uri.toString()
                val key = dedupKey(childPath, contentUri)
                // SAF entries are added only for keys no earlier scan has produced.
                if (map.containsKey(key)) continue
                val modified = normalizeTimestampMs(child.lastModified())
                val ext = name.substringAfterLast('.', "").lowercase()
                val id = stableDocId(childPath, contentUri)
                val size = child.length()
                // A blank provider MIME type falls back to the extension.
                val mime = if (rawMime.isBlank()) DocumentType.mimeTypeFor(ext) else rawMime
                map[key] = DocumentEntity(
                    id           = id,
                    path         = childPath,
                    name         = name,
                    size         = size,
                    mimeType     = mime,
                    extension    = ext,
                    documentType = type.name,
                    type         = type.code,
                    dateAdded    = modified,
                    dateModified = modified,
                    folderId     = folderIdForPath(childPath),
                    monthKey     = formatYearMonth(modified),
                    contentUri   = contentUri
                )
            }
        }
    }
}
