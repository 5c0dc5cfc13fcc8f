package app.media

/**
 * A linked folder: display name, path and tree URI.
 */
data class LinkedFolder(
    val name: String,
    val path: String,
    val treeUri: String
)
