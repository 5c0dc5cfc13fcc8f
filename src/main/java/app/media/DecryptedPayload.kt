package app.media

/**
 * Data class equality compares plaintext by array reference, not content.
 */
private data class DecryptedPayload(
    val meta: EncryptedMeta,
    val plaintext: ByteArray
)
