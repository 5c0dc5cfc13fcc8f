package app.media

import app.model.DocumentType
import com.obrolor.mediaoptimizer.data.document.DocumentTextSpan

/**
 * Everything needed to print or export one document. Category may be null.
 */
data class DocumentPrintPayload(
    val documentTitle: String,
    val text: String,
    val spans: List<DocumentTextSpan>,
    val isMonospace: Boolean,
    val category: DocumentType?
) {
    /** The title under the name the export preview reads. */
    val fileName: String get() = documentTitle
}
