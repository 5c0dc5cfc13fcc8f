/*
 * Maps a file's name and MIME type to a document kind, and an extension to a MIME type. detect
 * tries the name's extension against each entry's set first, then falls back to the MIME type. The
 * from* functions and mimeTypeForExtension only forward to detect and mimeTypeFor.
 */
package app.model

import java.util.Locale

/**
 * Kind of document the app can index, preview and open.
 */
enum class DocumentType(val label: String, val extensions: Set<String>) {
    /**
     * Each extension appears in exactly one set, so the first match in detect is never ambiguous.
     */
    PDF("PDF", setOf("pdf")),
    WORD("Word", setOf("doc", "docx", "odt", "rtf")),
    EXCEL("Excel", setOf("xls", "xlsx", "ods", "csv")),
    PPT("PowerPoint", setOf("ppt", "pptx", "odp")),
    TXT("Text", setOf("txt", "md")),
    /**
     * OTHER has no extensions, and detect never returns it.
     */
    OTHER("Other", emptySet());

    companion object {
        /**
         * Keys are lowercase and have no leading dot.
         */
        private val MIME_BY_EXTENSION = mapOf(
            "pdf" to "application/pdf",
            "doc" to "application/msword",
            "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "odt" to "application/vnd.oasis.opendocument.text",
            "rtf" to "application/rtf",
            "xls" to "application/vnd.ms-excel",
            "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "ods" to "application/vnd.oasis.opendocument.spreadsheet",
            "csv" to "text/csv",
            "ppt" to "application/vnd.ms-powerpoint",
            "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "odp" to "application/vnd.oasis.opendocument.presentation",
            "txt" to "text/plain",
            "md" to "text/markdown",
        )

        /** The type of a file from its name's extension, else from its MIME type; null if neither names a document. */
        fun detect(name: String, mimeType: String?): DocumentType? {
            // A name with no dot gives an empty extension that no set holds. "Report.DOCX" gives
            // "docx", and "a.tar.gz" gives "gz".
            val ext = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
            entries.firstOrNull { ext in it.extensions }?.let { return it }
            // Parameters are stripped, so "Text/Plain; charset=UTF-8" becomes "text/plain".
            val mime = mimeType?.lowercase(Locale.ROOT)?.substringBefore(';')?.trim().orEmpty()
            return when {
                mime.isEmpty() -> null
                mime == "application/pdf" -> PDF
                // Substring checks cover every OOXML word-processing type, and "/rtf" accepts both
                // application/rtf and text/rtf.
                mime == "application/msword" || "wordprocessingml" in mime ||
                    mime == "application/vnd.oasis.opendocument.text" || mime.endsWith("/rtf") -> WORD
                mime == "application/vnd.ms-excel" || "spreadsheetml" in mime ||
                    mime == "application/vnd.oasis.opendocument.spreadsheet" || mime == "text/csv" -> EXCEL
                mime == "application/vnd.ms-powerpoint" || "presentationml" in mime ||
                    mime == "application/vnd.oasis.opendocument.presentation" -> PPT
                mime == "text/plain" || mime == "text/markdown" -> TXT
                else -> null
            }
        }

        /**
         * These three are aliases that give the same result as detect.
         */
        fun fromNameAndMime(name: String, mimeType: String?): DocumentType? = detect(name, mimeType)

        fun fromNameAndMimeType(name: String, mimeType: String?): DocumentType? = detect(name, mimeType)

        fun fromFile(name: String, mimeType: String?): DocumentType? = detect(name, mimeType)

        /** The MIME type of a file extension; "application/octet-stream" when unknown. */
        fun mimeTypeFor(extension: String): String =
            MIME_BY_EXTENSION[extension.lowercase(Locale.ROOT).removePrefix(".")] ?: "application/octet-stream"

        fun mimeTypeForExtension(extension: String): String = mimeTypeFor(extension)
    }
}
