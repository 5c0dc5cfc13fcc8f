/*
 * An IllegalArgumentException subtype taking a message and an optional cause, null by default.
 */
package com.obrolor.mediaoptimizer.data.document

internal class InvalidExcelFileException(
    message: String,
    cause: Throwable? = null,
) : IllegalArgumentException(message, cause)
