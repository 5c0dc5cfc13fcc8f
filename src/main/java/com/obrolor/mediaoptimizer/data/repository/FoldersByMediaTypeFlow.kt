/*
 * Picks the folder query for a media type and streams its rows through FoldersByMediaTypeCollector
 * into this collector, suspending while the query flow is collected.
 */
package com.obrolor.mediaoptimizer.data.repository

import app.model.MediaFolder
import app.model.MediaType
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<MediaFolder>>.emitFoldersByMediaType(
    mediaType: MediaType,
    repository: MediaRepositoryImpl
) {
    // ALL reads every folder regardless of type; IMAGE and VIDEO query with the same strings the
    // collector maps back, and any other type queries "unknown".
    val flow = if (mediaType == MediaType.ALL) {
        // Gunakan getAllFolders untuk tipe ALL
        repository.folderDao.getAllFolders()
    } else {
        // Gunakan getFoldersByType dengan string yang konsisten
        val typeString = when (mediaType) {
            MediaType.IMAGE -> "image"
            MediaType.VIDEO -> "video"
            else -> "unknown"
        }
        repository.folderDao.getFoldersByType(typeString)
    }

    flow.collect(FoldersByMediaTypeCollector(repository, this))
}
