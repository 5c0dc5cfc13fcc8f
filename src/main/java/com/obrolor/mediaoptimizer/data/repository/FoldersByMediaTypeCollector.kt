/*
 * Turns each list of folder rows from the database into domain MediaFolder objects and passes it
 * downstream, marking folders whose id is in the encrypted-media DAO's inventory list. Each
 * upstream list produces one downstream list of the same size and order.
 */
package com.obrolor.mediaoptimizer.data.repository

import app.model.MediaFolder
import app.model.MediaType
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector untuk getFoldersByMediaType.
 * Menggunakan data dari FolderEntity + cek EncryptedMediaDao.
 */
internal class FoldersByMediaTypeCollector(
    private val repository: MediaRepositoryImpl,
    private val downstream: FlowCollector<List<MediaFolder>>
) : FlowCollector<List<FolderEntity>> {

    override suspend fun emit(value: List<FolderEntity>) {
        // The id set is reread on every emission, so vault status matches the DAO when each folder
        // list arrives; the hash set makes each folder's lookup constant time.
        val encryptedIds = repository.encryptedMediaDao
            .getFolderIdsWithInventory()
            .toHashSet()

        // Type strings other than "image" and "video" map to ALL, so a row typed "unknown" shows
        // as ALL.
        downstream.emit(
            value.map { entity ->
                MediaFolder(
                    id = entity.id,
                    name = entity.name,
                    path = entity.path,

                    // Load data langsung dari tabel folder
                    fileCount = entity.fileCount,
                    totalSize = entity.totalSize,

                    mediaType = when (entity.mediaType) {
                        "image" -> MediaType.IMAGE
                        "video" -> MediaType.VIDEO
                        else -> MediaType.ALL
                    },
                    isHidden = entity.isHidden,
                    password = entity.password,
                    hasVaultInventory = encryptedIds.contains(entity.id)
                )
            }
        )
    }
}
