package app.editor

import java.io.File

/**
 * Pairs a file id string with a File; equality compares both fields.
 */
data class SavedImage(
    val fileId: String,
    val file: File
)
