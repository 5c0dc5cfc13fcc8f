package app.gallery

import app.model.MediaFile

/** Builds list item keys for media files. */
internal class FileKeyMapper(
    private val sessionId: String,
    private val batchId: String,
    private val kind: Int // 0 = document item, 1 = file item, 2 = search document item
) : ((MediaFile) -> String) {

    override fun invoke(file: MediaFile): String {
        // The prefix keeps key spaces apart, so the same id in different lists gives different
        // keys. Any kind other than 0 or 1 gets the search prefix.
        return when (kind) {
            0 -> "doc_${sessionId}_${batchId}_${file.id}"
            1 -> "file_${sessionId}_${batchId}_${file.id}"
            else -> "search_doc_${sessionId}_${batchId}_${file.id}"
        }
    }
}
