/*
 * Adapts a document payload to the Android print framework. onLayout normalizes the chosen print
 * attributes, derives a page layout and renders page specs. onWrite then draws the selected pages
 * into a PDF and copies it to the destination. The attributes, layout and page list are shared
 * state that onLayout replaces and onWrite reads, so a write depends on an earlier completed
 * layout. Failures go to both the framework callback and the onError handler.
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
import android.print.pdf.PrintedPdfDocument
import java.io.FileOutputStream

class PdfPrintAdapter(
    private val context: Context,
    private val payload: DocumentPrintPayload,
    initialPaper: PaperSize,
    private val onError: (String) -> Unit
) : PrintDocumentAdapter() {

    /**
     * Seeded from the initial paper size, so attributes and layout are defined before the first
     * onLayout replaces them.
     */
    private var attributes: PrintAttributes = DocumentPrinter.attributesFor(initialPaper)
    private var layout: PageLayout = DocumentPrinter.pageLayoutFor(attributes)
    /**
     * Stays empty until a layout finishes; while it is empty, onWrite fails with "No pages
     * available to print".
     */
    private var pages: List<RenderedPageSpec> = emptyList()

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
        try {
            val sanitized = DocumentPrinter.normalizeAttributes(newAttributes)
            val newLayout = DocumentPrinter.pageLayoutFor(sanitized)
            // Tells the framework whether the content changed: true on the first layout, on a new
            // media size or margins, or when no pages exist yet.
            val layoutChanged =
                oldAttributes == null ||
                    oldAttributes.mediaSize != sanitized.mediaSize ||
                    oldAttributes.minMargins != sanitized.minMargins ||
                    pages.isEmpty()
            // Pages are rebuilt on every layout, even when layoutChanged is false.
            val rendered = DocumentPrinter.buildPages(payload, newLayout, cancellationSignal)
            // Checked again after the possibly long render; a cancelled layout leaves the previous
            // attributes, layout and pages untouched.
            if (cancellationSignal?.isCanceled == true) {
                callback?.onLayoutCancelled()
                return
            }
            attributes = sanitized
            layout = newLayout
            pages = rendered
            val info = PrintDocumentInfo.Builder(payload.documentTitle)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(rendered.size)
                .build()
            // The page count comes from this render, so it always matches the pages that onWrite
            // will index into.
            callback?.onLayoutFinished(info, layoutChanged)
        } catch (err: Exception) {
            val message = err.message ?: "Formatting error"
            val formatted = "Unable to prepare print preview: $message"
            callback?.onLayoutFailed(formatted)
            onError(formatted)
        }
    }

    override fun onWrite(
        pageRanges: Array<out PageRange>?,
        destination: ParcelFileDescriptor?,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback?
    ) {
        if (destination == null) {
            callback?.onWriteFailed("Invalid print destination")
            return
        }
        if (cancellationSignal?.isCanceled == true) {
            callback?.onWriteCancelled()
            return
        }
        val totalPages = pages.size
        if (totalPages == 0) {
            callback?.onWriteFailed("No pages available to print")
            return
        }
        // Converts the framework's page ranges into zero-based indices. No ranges or ALL_PAGES
        // selects every page; otherwise each range is clamped to 0..totalPages-1 and merged into a
        // sorted set, so overlapping ranges add each page once. Example: with 5 pages, ranges 3..9
        // and 0..1 give [0, 1, 3, 4].
        val selectedIndices: List<Int> = when {
            totalPages <= 0 -> emptyList()
            pageRanges.isNullOrEmpty() -> (0 until totalPages).toList()
            pageRanges.any { it == PageRange.ALL_PAGES } -> (0 until totalPages).toList()
            else -> {
                val indices = sortedSetOf<Int>()
                pageRanges.forEach { range ->
                    val start = range.start.coerceAtLeast(0)
                    val end = range.end.coerceAtMost(totalPages - 1)
                    if (start <= end) {
                        for (page in start..end) {
                            indices.add(page)
                        }
                    }
                }
                // If every range falls outside the document, all pages are printed rather than
                // none.
                if (indices.isEmpty()) (0 until totalPages).toList() else indices.toList()
            }
        }
        // Built from the attributes of the last successful layout, not from any newer request.
        val doc = PrintedPdfDocument(context, attributes)
        try {
            val complete =
                DocumentPrinter.writePages(doc, payload, layout, pages, selectedIndices, cancellationSignal)
            // A false result is treated as cancellation, and nothing is written to the
            // destination.
            if (!complete) {
                callback?.onWriteCancelled()
                return
            }
            FileOutputStream(destination.fileDescriptor).use { outputStream ->
                doc.writeTo(outputStream)
                outputStream.flush()
            }
            // Reports ALL_PAGES when the selection covers the whole document; otherwise it echoes
            // the requested ranges, not the clamped ones.
            val pagesWritten = if (selectedIndices.size == totalPages) {
                arrayOf(PageRange.ALL_PAGES)
            } else {
                pageRanges ?: arrayOf(PageRange.ALL_PAGES)
            }
            callback?.onWriteFinished(pagesWritten)
        } catch (ex: Exception) {
            val message = ex.message ?: "Failed to render print pages"
            callback?.onWriteFailed(message)
            onError("Unable to render print pages: $message")
        } finally {
            // Runs on every path, including the cancelled return; a failing close is swallowed so
            // it cannot override the callback already sent.
            try {
                doc.close()
            } catch (_: Exception) {
                // ignored
            }
        }
    }
}
