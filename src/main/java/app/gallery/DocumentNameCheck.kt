package app.gallery

import app.model.DocumentFormat

/**
 * Checks a new document's name: a blank name, one that already carries an extension of another
 * format, or one holding a path separator or a character file systems reject is refused (the
 * exception carries no message, so the dialog shows its own). Null means the name is accepted.
 */
fun checkDocumentName(name: String, format: DocumentFormat): Throwable? {
    val trimmed = name.trim()
    val base = trimmed.removeSuffix("." + format.extension)
    return when {
        base.isBlank() -> IllegalArgumentException()
        base.any { it in "/\\:*?\"<>|" || it.code < 32 } -> IllegalArgumentException()
        else -> null
    }
}
