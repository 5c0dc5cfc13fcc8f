/*
 * An IllegalStateException subtype holding just a message, unlike the invalid-file exceptions.
 */
package com.obrolor.mediaoptimizer.data.document

internal class PptPasswordProtectedException(
    message: String,
) : IllegalStateException(message)
