/*
 * An IllegalStateException subtype that carries only a message, with no cause.
 */
package com.obrolor.mediaoptimizer.data.document

internal class ExcelPasswordProtectedException(
    message: String,
) : IllegalStateException(message)
