/*
 * Wraps an entity-list flow as a flow of media file lists. No work happens until collect runs, and
 * each collect call subscribes to upstream with its own mapping collector.
 */
package com.obrolor.mediaoptimizer.data.repository

import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GetDocumentsByFolderMapFlow(
    private val upstream: Flow<List<DocumentEntity>>,
    private val repository: DocumentRepositoryImpl,
) : Flow<List<MediaFile>> {
    override suspend fun collect(collector: FlowCollector<List<MediaFile>>) =
        upstream.collect(GetDocumentsByFolderMapCollector(collector, repository))
}
