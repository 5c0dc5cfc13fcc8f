/*
 * Writes a document payload as a PDF to a caller-owned stream. Because the class is a function
 * type, it can be passed wherever a (Context, payload, paper, stream) callback is expected. It
 * rejects blank text, paginates once for the chosen paper, renders every page and writes the
 * document out.
 */
package app.media

import android.content.Context
import android.print.pdf.PrintedPdfDocument
import java.io.OutputStream

class PdfExportAction : (Context, DocumentPrintPayload, PaperSize, OutputStream) -> Unit {
    override fun invoke(ctx: Context, payload: DocumentPrintPayload, selectedPaper: PaperSize, outStream: OutputStream) {
        // Prepare payload and validate content
        val cleanedText = DocumentPrinter.stripNulls(payload.text)
        if (cleanedText.isBlank()) {
            throw IllegalArgumentException("Document is empty. Add content before saving PDF.")
        }
        val sanitized = DocumentPrinter.normalizePayload(payload, cleanedText)

        // 1) Paginate once with a fixed layout
        val previewAttrs = DocumentPrinter.attributesFor(selectedPaper)
        val layout = DocumentPrinter.pageLayoutFor(previewAttrs)
        val totalPages = DocumentPrinter.buildPages(sanitized, layout, null)
        // The identity mapping selects every page, in order.
        val mapping = totalPages.indices.toList()

        // 2) Render the paginated pages into a PDF and write it to the stream
        val pdf = PrintedPdfDocument(ctx, previewAttrs)
        try {
            DocumentPrinter.writePages(
                document = pdf,
                payload = sanitized,
                pageLayout = layout,
                pages = totalPages,
                pageIndices = mapping,
                cancellationSignal = null,
            )
            pdf.writeTo(outStream)
            outStream.flush()
        } finally {
            // Close errors are swallowed so they never mask an exception thrown while writing.
            // outStream is left open for its caller.
            try { pdf.close() } catch (_: Exception) {}
        }
    }
}
