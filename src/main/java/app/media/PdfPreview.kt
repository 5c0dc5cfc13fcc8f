/*
 * Opens a PDF from its file path, or else from a content URI kept in the item's thumbnail path,
 * and renders page one onto a white bitmap. Any failure, including a missing source or an empty
 * document, comes back as a failed Result rather than a thrown exception.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import app.model.MediaFile
import java.io.File

/** The first page of a PDF rendered as a bitmap, and the document's page count. */
data class PdfPreview(val firstPage: Bitmap, val pageCount: Int)

/** Renders the first page of the PDF [file] at most 1080 px wide. */
fun loadPdfPreviewResult(context: Context, file: MediaFile): Result<PdfPreview> = runCatching {
    /**
     * A readable file on disk wins, and the content URI is tried only when the path is not a file.
     */
    val descriptor = File(file.path).takeIf { it.isFile }
        ?.let { ParcelFileDescriptor.open(it, ParcelFileDescriptor.MODE_READ_ONLY) }
        ?: file.thumbnailPath?.takeIf { it.startsWith("content://") }
            ?.let { context.contentResolver.openFileDescriptor(android.net.Uri.parse(it), "r") }
        ?: throw IllegalStateException("Cannot locate PDF file on device")
    /**
     * If the constructor throws, the renderer does not own the descriptor yet, so it is closed
     * here. After that, use{} closes the renderer, which closes the descriptor.
     */
    try {
        PdfRenderer(descriptor)
    } catch (e: Throwable) {
        descriptor.close()
        throw e
    }.use { renderer ->
        if (renderer.pageCount == 0) throw IllegalStateException("PDF has no pages")
        renderer.openPage(0).use { page ->
            val scale = minOf(1f, 1080f / page.width)
            val bitmap = Bitmap.createBitmap(
                maxOf(1, (page.width * scale).toInt()), maxOf(1, (page.height * scale).toInt()), Bitmap.Config.ARGB_8888
            )
            // The page is drawn over white, so transparent areas show as white.
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            PdfPreview(bitmap, renderer.pageCount)
        }
    }
}
