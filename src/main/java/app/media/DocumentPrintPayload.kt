package app.media

import app.model.DocumentType

/**
 * Everything needed to print or export one document. Category may be null.
 */
data class DocumentPrintPayload(
    val documentTitle: String,
    val text: String,
    val spans: List<RichSpan>,
    val isMonospace: Boolean,
    val category: DocumentType?
)
