/*
 * Checks whether a filesystem path currently exists; directories count as well as files.
 */
package com.obrolor.mediaoptimizer.data.repository

import java.io.File

internal fun fileExists(path: String): Boolean =
    File(path).exists()
