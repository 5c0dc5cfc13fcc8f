/*
 * Exposes an entity-list flow as a flow of maps of media file lists grouped with groupByMonth. The
 * grouping runs only during collect, and each collect call subscribes to upstream anew through a
 * fresh collector.
 */
package com.obrolor.mediaoptimizer.data.repository

import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GetDocumentsByMonthMapFlow(
    private val upstream: Flow<List<DocumentEntity>>,
    private val repository: DocumentRepositoryImpl,
) : Flow<Map<String, List<MediaFile>>> {
    override suspend fun collect(collector: FlowCollector<Map<String, List<MediaFile>>>) =
        upstream.collect(GetDocumentsByMonthMapCollector(collector, repository))
}
