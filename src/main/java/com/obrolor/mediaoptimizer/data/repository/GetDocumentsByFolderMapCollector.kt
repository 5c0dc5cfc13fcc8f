/*
 * Converts each incoming list of document entities into media files through the repository and
 * passes the converted list to the downstream collector.
 */
package com.obrolor.mediaoptimizer.data.repository

import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity
import kotlinx.coroutines.flow.FlowCollector

internal class GetDocumentsByFolderMapCollector(
    private val downstream: FlowCollector<List<MediaFile>>,
    private val repository: DocumentRepositoryImpl,
) : FlowCollector<List<DocumentEntity>> {
    override suspend fun emit(value: List<DocumentEntity>) {
        // Element order is kept, and an empty entity list is forwarded as an empty list.
        downstream.emit(value.map { repository.toMediaFile(it) })
    }
}
