/*
 * Hands a stored PDF to the Android print framework without re-rendering it. onLayout reports the
 * document name and a page count, and onWrite then streams the file's bytes unchanged into the
 * print destination. Both methods honour the cancellation signal and report every outcome through
 * the given callback, which may be null.
 */
package app.media

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import app.model.MediaFile
import java.io.FileOutputStream

/**
 * Print adapter that copies a PDF file to the print destination in chunks.
 */
class PdfPrintAdapter2(
    private val context: Context,
    private val file: MediaFile,
    private val fileName: String,
    private val pageCount: Int
) : PrintDocumentAdapter() {

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback?,
        extras: Bundle?
    ) {
        if (cancellationSignal?.isCanceled == true) {
            callback?.onLayoutCancelled()
            return
        }

        // A pageCount of 0 or -1 becomes PAGE_COUNT_UNKNOWN, while a count of 12 is passed on as
        // 12.
        val info = PrintDocumentInfo.Builder(fileName)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(if (pageCount > 0) pageCount else PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
            .build()
        // Passing true marks the layout as changed on every call, even when the attributes did not
        // change.
        callback?.onLayoutFinished(info, true)
    }

    override fun onWrite(
        pages: Array<out PageRange>?,
        destination: ParcelFileDescriptor?,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback?
    ) {
        val out = destination ?: run {
            callback?.onWriteFailed("Invalid print destination")
            return
        }

        // Report a failure when the file cannot be opened.
        val input = MediaFileHelper.openInputStreamForFile(context, file)
        if (input == null) {
            callback?.onWriteFailed("Cannot read PDF file for printing")
            return
        }

        try {
            input.use { src ->
                FileOutputStream(out.fileDescriptor).use { os ->
                    // Copy in chunks so large PDFs are not buffered in memory.
                    val buffer = ByteArray(8192)
                    var read: Int
                    while (true) {
                        // Cancellation is checked before each 8192-byte read, so it takes effect
                        // only between chunks; returning from inside use still closes both
                        // streams.
                        if (cancellationSignal?.isCanceled == true) {
                            callback?.onWriteCancelled()
                            return
                        }
                        read = src.read(buffer)
                        // A negative count from read marks the end of the stream.
                        if (read < 0) break
                        os.write(buffer, 0, read)
                    }
                    os.flush()
                }
            }
            // The whole file is copied, so all pages are reported whatever ranges were requested.
            callback?.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (error: Exception) {
            // Any exception from reading, writing or closing the streams ends up here, and a null
            // message is replaced by a default text.
            callback?.onWriteFailed(error.message ?: "Failed writing print output")
        }
    }
}
