/*
 * Records an encrypted media file's stored path along with its original name, extension, types,
 * size and encryption time.
 */
package com.obrolor.mediaoptimizer.data.local.database.entity

data class EncryptedMediaEntity(
    val id: String,
    val folderId: String,
    val encryptedPath: String,
    val originalName: String,
    val originalExtension: String,
    val mimeType: String,
    val mediaType: String,
    val size: Long,
    val dateEncrypted: Long
)
