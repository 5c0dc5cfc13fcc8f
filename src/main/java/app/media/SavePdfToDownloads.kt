/*
 * Saves a document payload as a PDF in the shared Downloads folder and returns the saved file name
 * as a Result. The text is cleaned and checked first, and a file name is derived from the title.
 * On Android Q and later, a pending MediaStore Downloads entry is created, written and then
 * published. On older versions, a file is written directly into the public Downloads directory and
 * passed to the media scanner. Storage failures come back as IOException failures rather than
 * being thrown.
 */
package app.media

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class SavePdfToDownloads(
    private val context: Context,
) {
    /**
     * apiLevel and pdfWriter default to the device SDK and PdfExportAction; other values choose
     * the storage path and the writer that fills the stream.
     */
    operator fun invoke(
        payload: DocumentPrintPayload,
        settings: PaperSize,
        apiLevel: Int = Build.VERSION.SDK_INT,
        pdfWriter: (Context, DocumentPrintPayload, PaperSize, OutputStream) -> Unit = { ctx, p, st, stream ->
            PdfExportAction()(ctx, p, st, stream)
        },
    ): Result<String> {
        // Text that is blank after null stripping is rejected before any storage entry is created.
        val sanitized = DocumentPrinter.stripNulls(payload.text)
        if (sanitized.isBlank()) {
            return Result.failure(IllegalArgumentException("Document is empty. Add content before saving PDF."))
        }
        val normalizedPayload = DocumentPrinter.normalizePayload(payload, sanitized)
        // Strips an extension only when the text after the first dot is in SUPPORTED_EXTENSIONS,
        // compared in lowercase. Because the first dot is used, "a.b.txt" yields the extension
        // "b.txt". A leading dot, as in ".txt", is kept because dot must be above zero.
        val baseName = DocumentPrinter.displayName(normalizedPayload.documentTitle).let {
            val dot = it.indexOf('.')
            if (dot <= 0) it else {
                val ext = it.substring(dot + 1).lowercase()
                if (ext in DocumentPrinter.SUPPORTED_EXTENSIONS) it.substring(0, dot) else it
            }
        }.ifBlank { "Document" }
        val downloadsName = "$baseName.pdf"

        return if (apiLevel >= Build.VERSION_CODES.Q) {
            val collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
            val resolver = context.contentResolver
            val values = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, downloadsName)
                put(MediaStore.Downloads.MIME_TYPE, "application/pdf")
                put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                // IS_PENDING keeps the entry hidden until it is cleared after a complete write.
                put(MediaStore.Downloads.IS_PENDING, 1)
            }
            val uri = try {
                resolver.insert(collection, values)
            } catch (err: Exception) {
                return Result.failure(
                    IOException("Failed to create download entry: ${err.message ?: "Permission denied"}", err)
                )
            }
            if (uri == null) {
                return Result.failure(IOException("Failed to create download entry in Downloads"))
            }
            try {
                // A null stream throws inside the try, so the pending entry is deleted like any
                // other write failure.
                resolver.openOutputStream(uri)?.use { output ->
                    pdfWriter(context, normalizedPayload, settings, output)
                    output.flush()
                } ?: throw IOException("Unable to open Downloads output stream")
                val finalize = ContentValues().apply {
                    put(MediaStore.Downloads.IS_PENDING, 0)
                }
                // Clearing IS_PENDING publishes the file; the returned row count is not checked.
                resolver.update(uri, finalize, null, null)
                Result.success(downloadsName)
            } catch (err: Exception) {
                // Removes the partly written entry; a failing delete is ignored so that the write
                // error is the one reported.
                try {
                    resolver.delete(uri, null, null)
                } catch (_: Exception) {
                    // ignore cleanup failures
                }
                Result.failure(IOException("Failed to save PDF to Downloads: ${err.message ?: "Write error"}", err))
            }
        } else {
            try {
                val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                // Creates the directory when missing; failing to create it stops the save before
                // any file is opened.
                if (!downloadsDir.exists() && !downloadsDir.mkdirs()) {
                    return Result.failure(IOException("Unable to access Downloads directory"))
                }
                // Existing files are never overwritten, and the returned name is the one actually
                // used, which may carry a number.
                val target = uniqueFile(downloadsDir, downloadsName)
                FileOutputStream(target, false).use { stream ->
                    pdfWriter(context, normalizedPayload, settings, stream)
                    stream.flush()
                }
                try {
                    // Indexing is requested without a callback, and a scan failure does not fail
                    // the save.
                    MediaScannerConnection.scanFile(
                        context,
                        arrayOf(target.absolutePath),
                        arrayOf("application/pdf"),
                        null
                    )
                } catch (_: Exception) {
                    // ignore scanning failures
                }
                Result.success(target.name)
            } catch (security: SecurityException) {
                Result.failure(IOException("Storage permission is required to save to Downloads", security))
            } catch (err: Exception) {
                Result.failure(IOException("Failed to save PDF to Downloads: ${err.message ?: "Write error"}", err))
            }
        }
    }

    /** [name] in [dir], or "base (1).pdf", "base (2).pdf"... when it is taken. */
    private fun uniqueFile(dir: java.io.File, name: String): java.io.File {
        // Splits at the last dot: if "Report.pdf" and "Report (1).pdf" both exist, the loop moves
        // on to return "Report (2).pdf".
        val base = name.substringBeforeLast('.')
        val ext = name.substringAfterLast('.', "")
        var candidate = java.io.File(dir, name)
        var n = 1
        while (candidate.exists()) {
            candidate = java.io.File(dir, if (ext.isEmpty()) "$base ($n)" else "$base ($n).$ext")
            n++
        }
        return candidate
    }
}
