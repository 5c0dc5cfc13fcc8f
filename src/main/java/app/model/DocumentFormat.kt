package app.model

/** Format of a new blank document: its file extension, MIME type and the document kind it indexes under. */
enum class DocumentFormat(
    val displayName: String,
    val extension: String,
    val mimeType: String,
    val category: DocumentType,
) {
    TXT("Text", "txt", "text/plain", DocumentType.TXT),
    RTF("Rich Text", "rtf", "application/rtf", DocumentType.WORD),
    PDF("PDF", "pdf", "application/pdf", DocumentType.PDF),
}
