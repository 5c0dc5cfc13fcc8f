package com.obrolor.mediaoptimizer.data.repository

import android.app.PendingIntent
import com.obrolor.mediaoptimizer.data.local.database.entity.EncryptedMediaEntity
import app.compression.core.MediaRepository
import java.io.File
import javax.inject.Singleton
import app.model.MediaFile

/**
 * An injector honouring this scope hands out one shared instance.
 */
@Singleton
class MediaRepositoryImpl : MediaRepository {

    /**
     * Generated toString, equals and hashCode cover every field, sessionPassword included, so
     * printing this object prints that value.
     */
    data class PendingAddonEncrypt(
        val folderId: String,
        val pendingIntent: PendingIntent,
        val originals: List<MediaFile>,
        val entityIds: List<String>,
        val cipherPaths: List<String>,
        val sessionPassword: String?,
    )
    data class RestoredMediaInfo(
        val path: String,
        val mediaStoreId: String,
        val contentUri: String,
    )
    data class VaultEncryptBatch(
        val entities: List<EncryptedMediaEntity>,
        val cipherFiles: List<File>,
        val sourceFiles: List<MediaFile>,
    )
}
