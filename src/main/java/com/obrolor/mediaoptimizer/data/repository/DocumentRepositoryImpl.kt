package com.obrolor.mediaoptimizer.data.repository

import app.compression.core.DocumentStore
import app.model.DocumentFormat
import app.model.MediaFile
import app.media.FileUtils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import com.obrolor.mediaoptimizer.data.document.DocumentContentCodec
import com.obrolor.mediaoptimizer.data.document.DocumentTextExtractor
import com.obrolor.mediaoptimizer.data.document.PptDeckCodec
import com.obrolor.mediaoptimizer.data.document.XlsxWorkbookCodec
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentContextDao
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentDao

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale

import javax.inject.Singleton

@Singleton
class DocumentRepositoryImpl private constructor(
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val documentDao: DocumentDao,
    private val documentContextDao: DocumentContextDao,
    private val textExtractor: DocumentTextExtractor,
    private val contentCodec: DocumentContentCodec,
    private val xlsxWorkbookCodec: XlsxWorkbookCodec,
    private val pptDeckCodec: PptDeckCodec,
    private val defaultDocumentsDirProvider: () -> File,
) : DocumentStore {

    companion object {
        private const val MAX_WALK_DEPTH = 10
        /**
         * 100 × 1024 × 1024 = 104,857,600 bytes.
         */
        private const val MAX_PPT_STREAM_BYTES = 100L * 1024L * 1024L
        private const val TAG = "DocumentRepositoryImpl"

        private val SKIP_DIR_NAMES = setOf(
            "Android",
            ".thumbnails",
            ".trash",
            ".Trashes",
            ".git",
            "node_modules"
        )

        fun getDocumentsDirectory(): File =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)

        fun getPublicDocumentsDirectory(): File =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
    }

    private suspend fun collectExistingDocumentNames(targetDir: File): Set<String> {
        val names = mutableSetOf<String>()
        if (targetDir.exists() && targetDir.isDirectory) {
            // list() returns null on an I/O error, and then no disk names are added.
            targetDir.list()?.let { names.addAll(it) }
        }
        val folderId = FileUtils.folderIdFromPath(targetDir.absolutePath)
        val targetKey = FileUtils.normalizePath(targetDir.absolutePath).lowercase(Locale.ROOT)
        try {
            documentDao.getAllDocumentsList().forEach { doc ->
                val parentKey = doc.path
                    .takeIf { it.isNotBlank() }
                    ?.let { File(it).parent?.replace('\\', '/')?.trimEnd('/')?.lowercase(Locale.ROOT) }
                // A name counts as taken if either the stored folder id or the normalised parent
                // path matches the target.
                if (doc.folderId == folderId || parentKey == targetKey) {
                    names.add(doc.name)
                }
            }
        } catch (e: Exception) {
            // A failed database read still lets the check go on with the names gathered so far.
            Log.w(TAG, "Unable to read existing Room documents for collision check", e)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collectMediaStoreDocumentNamesInDocumentsDir(names)
        }
        return names
    }

    private fun collectMediaStoreDocumentNamesInDocumentsDir(names: MutableSet<String>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return

        try {
            val collection = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
            val projection = arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH)
            val selection = "${MediaStore.MediaColumns.RELATIVE_PATH} LIKE ?"
            val selectionArgs = arrayOf(Environment.DIRECTORY_DOCUMENTS + "%")

            val cursor = contentResolver.query(collection, projection, selection, selectionArgs, null)
            cursor?.use { c ->
                val nameIdx = c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                val relPathIdx = c.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH)

                while (c.moveToNext()) {
                    // Only entries directly inside Documents, not in its subfolders
                    val relPath = if (relPathIdx >= 0) c.getString(relPathIdx)?.trimEnd('/') ?: "" else ""
                    // The LIKE pattern "Documents%" also matches sibling folders such as
                    // "Documents2/" and all subfolders; this exact comparison drops them.
                    if (!relPath.equals(Environment.DIRECTORY_DOCUMENTS, ignoreCase = true)) continue

                    val displayName = if (nameIdx >= 0) c.getString(nameIdx) else null
                    if (!displayName.isNullOrBlank()) {
                        names.add(displayName)
                    }
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "MediaStore query for existing Documents names failed", e)
        }
    }

    @Throws(IOException::class)
    private fun createViaMediaStore(
        fileName: String,
        format: DocumentFormat,
        bytes: ByteArray,
        targetDir: File,
    ): CreatedDocumentStorageInfo {
        // RELATIVE_PATH and IS_PENDING exist only from Android 10, so older devices cannot use
        // this path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            throw IOException("Scoped MediaStore document creation requires Android 10 or higher.")
        }

        // The insert targets the primary volume, while the name collision query reads all external
        // volumes.
        val mediaUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, format.mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS)
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        val insertedUri = contentResolver.insert(mediaUri, values)
            ?: throw IOException("Unable to create document in Documents folder. Check storage permissions.")

        try {
            contentResolver.openOutputStream(insertedUri)?.use { output ->
                output.write(bytes)
                output.flush()
            } ?: throw IOException("Unable to open output stream for $fileName")

            ContentValues().apply {
                put(MediaStore.MediaColumns.IS_PENDING, 0)
            }.also { update ->
                contentResolver.update(insertedUri, update, null, null)
            }

            // These fallbacks are kept when the query returns no row or blank values; the returned
            // uri is always the one from the insert.
            var resolvedPath = File(targetDir, fileName).absolutePath
            var resolvedName = fileName
            var resolvedSize = bytes.size.toLong()
            var uri = insertedUri.toString()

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
                    if (sizeIdx >= 0) {
                        val size = c.getLong(sizeIdx)
                        // A reported size of zero is ignored and the written byte count stays.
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
            // Any failure after the insert, including a null output stream or a failed update,
            // removes the inserted row so no empty pending entry is left behind; the original
            // exception is rethrown, not the cleanup error.
            try {
                contentResolver.delete(insertedUri, null, null)
            } catch (_: Exception) {
                // Best-effort cleanup for partially created records.
            }
            throw e
        }
    }

    /**
     * A path is lowercased with separators unified, so "C:\\Docs\\A.pdf/" and "c:/docs/a.pdf" give
     * the same key; a blank path falls back to the content URI.
     */
    private fun dedupKey(path: String, contentUri: String?): String =
        path.takeIf { it.isNotBlank() }
            ?.replace('\\', '/')
            ?.trimEnd('/')
            ?.lowercase(Locale.ROOT)
            ?: contentUri.orEmpty()

    /**
     * The id is the string hash of the lowercased parent folder, so every file in one folder
     * shares it; a blank path or one with no parent gives "".
     */
    private fun folderIdForPath(path: String): String =
        path.takeIf { it.isNotBlank() }
            ?.let { File(it).parent?.replace('\\', '/')?.trimEnd('/')?.lowercase(Locale.ROOT) }
            ?.hashCode()
            ?.toString()
            ?: ""

    /**
     * Matching is by message text only, so an exception without a message never counts as a space
     * error.
     */
    private fun isInsufficientSpaceError(e: Throwable): Boolean {
        val lower = e.message?.lowercase(Locale.ROOT).orEmpty()
        return lower.contains("enospc") ||
            lower.contains("no space") ||
            lower.contains("not enough storage space") ||
            lower.contains("disk full")
    }

    private fun mapCreateDocumentError(e: Throwable): Exception {
        val lower = e.message?.lowercase(Locale.ROOT).orEmpty()
        // Order matters: argument errors pass through unchanged, and a space error is reported
        // before a permission error even if both words appear.
        return when {
            e is IllegalArgumentException -> e
            isInsufficientSpaceError(e) ->
                IOException("Not enough storage space available to create this document.", e)
            e is SecurityException || lower.contains("eacces") || lower.contains("eperm") ||
                lower.contains("permission denied") ->
                IOException("Storage permission denied. Please grant storage access to create documents.", e)
            e is IOException -> e
            else -> IOException(e.message ?: "Failed to create document.", e)
        }
    }

    private fun openDocumentInputStream(mediaFile: MediaFile): InputStream? {
        val filePath = mediaFile.path
        if (filePath.isNotBlank()) {
            val f = File(filePath)
            if (f.exists() && f.canRead()) {
                return BufferedInputStream(FileInputStream(File(filePath)))
            }
        }
        val uriString = mediaFile.contentUri?.takeIf { it.isNotBlank() }
        if (uriString != null && uriString.startsWith("content://")) {
            val uri = Uri.parse(uriString)
            // openInputStream throws FileNotFoundException when the URI cannot be opened, so this
            // may throw instead of returning null.
            val stream = contentResolver.openInputStream(uri)
            if (stream != null) {
                return BufferedInputStream(stream)
            }
        }
        return null
    }

}
