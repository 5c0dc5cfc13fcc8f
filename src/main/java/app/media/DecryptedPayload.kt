/*
 * Pairs decrypted bytes with the file's original name and MIME type.
 */
package app.media

data class DecryptedPayload(
    val meta: EncryptedMeta,
    val plaintext: ByteArray
)
