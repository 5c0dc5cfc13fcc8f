/*
 * Converts each emitted list of document entities into media files through the repository, groups
 * them with groupByMonth and forwards that map downstream.
 */
package com.obrolor.mediaoptimizer.data.repository

import app.model.MediaFile
import app.media.groupByMonth
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity
import kotlinx.coroutines.flow.FlowCollector

internal class GetDocumentsByMonthMapCollector(
    private val downstream: FlowCollector<Map<String, List<MediaFile>>>,
    private val repository: DocumentRepositoryImpl,
) : FlowCollector<List<DocumentEntity>> {
    override suspend fun emit(value: List<DocumentEntity>) {
        // The whole list is converted and regrouped on every emission, with nothing kept between
        // emissions.
        downstream.emit(groupByMonth(value.map { repository.toMediaFile(it) }))
    }
}
