package app.media

/**
 * Metadata of an encrypted file: original name and MIME type.
 */
data class EncryptedMeta(
    val originalName: String,
    val mimeType: String
)
