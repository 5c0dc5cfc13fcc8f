/*
 * Describes one media or document file and classifies it by MIME type, passing files that are
 * neither image nor video to DocumentType.detect.
 */
package app.model

import java.util.Locale

data class MediaFile(
    val id: String,
    val path: String,
    val name: String,
    val size: Long,
    val mimeType: String,
    val dateAdded: Long,
    val dateModified: Long,
    val width: Int?,
    val height: Int?,
    val duration: Long?,
    val folderId: String,
    val monthKey: String,
    val thumbnailPath: String?,
    val isScreenshot: Boolean,
) {
    // Extension from the name, falling back to the one in the path
    val extension: String
        get() = name
            .substringAfterLast('.', path.substringAfterLast('.', ""))
            .lowercase(Locale.ROOT)

    fun isVideo(): Boolean = mimeType.startsWith("video/")

    fun isImage(): Boolean = mimeType.startsWith("image/")

    /**
     * createPreview already rejects images and videos, so this is true whenever detection yields a
     * type.
     */
    fun isPreviewable(): Boolean = !isImage() && !isVideo() && createPreview() != null

    /** The document kind, under the name the editor reads. */
    val type: DocumentType? get() = createPreview()

    /**
     * Detection uses the name, or the path when the name is blank, with the MIME type.
     */
    fun createPreview(): DocumentType? {
        if (isImage() || isVideo()) return null
        return DocumentType.detect(name.ifBlank { path }, mimeType)
    }

    /**
     * Example: 1920 and 1080 give "1920x1080"; either side missing gives Unknown.
     */
    fun getDimensionsLabel(): String {
        return if (width != null && height != null) "${width}x$height" else "Unknown"
    }
}
