/*
 * Converts each folder list emitted by HiddenFoldersFlow's source into MediaFolder objects for the
 * downstream collector, flagging folders that have vault inventory according to the
 * encrypted-media DAO. The conversion matches FoldersByMediaTypeCollector field for field.
 */
package com.obrolor.mediaoptimizer.data.repository

import app.model.MediaFolder
import app.model.MediaType
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector untuk getHiddenFolders.
 */
internal class HiddenFoldersCollector(
    private val downstream: FlowCollector<List<MediaFolder>>,
    private val repository: MediaRepositoryImpl
) : FlowCollector<List<FolderEntity>> {

    override suspend fun emit(value: List<FolderEntity>) {
        // Inventory ids are fetched once per emission and kept in a hash set, so each folder check
        // is a constant-time lookup.
        val encryptedIds = repository.encryptedMediaDao
            .getFolderIdsWithInventory()
            .toHashSet()

        // Output keeps the input order and size; a row typed "video" becomes VIDEO, and anything
        // except "image" or "video" becomes ALL.
        downstream.emit(
            value.map { entity ->
                MediaFolder(
                    id = entity.id,
                    name = entity.name,
                    path = entity.path,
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
