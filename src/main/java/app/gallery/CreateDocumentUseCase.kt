package app.gallery

import app.model.DocumentFormat

/** Checks the name a new document is created under. */
object CreateDocumentUseCase {
    /**
     * Why the name can't be used, or null. A name still empty is not reported while typing; one
     * holding a path separator or a character file systems reject is.
     */
    fun validateFileName(name: String, format: DocumentFormat): String? =
        if (name.isNotEmpty() && checkDocumentName(name, format) != null) "Please enter a valid file name." else null

    /**
     * Refuses a blank name (an extension of the chosen format alone counts as blank) and one with a
     * rejected character; the exception has no message, so the dialog shows its own. Null accepts.
     */
    @JvmStatic
    fun checkDocumentName(name: String, format: DocumentFormat): Throwable? {
        val base = name.trim().removeSuffix("." + format.extension)
        return when {
            base.isBlank() -> IllegalArgumentException()
            base.any { it in "/\\:*?\"<>|" || it.code < 32 } -> IllegalArgumentException()
            else -> null
        }
    }
}
