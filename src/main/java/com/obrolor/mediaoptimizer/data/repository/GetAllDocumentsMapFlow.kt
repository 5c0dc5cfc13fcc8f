/*
 * Collecting this flow collects upstream through a GetAllDocumentsMapCollector, so conversion
 * happens lazily inside the caller's collection. Each upstream list produces exactly one mapped
 * list.
 */
package com.obrolor.mediaoptimizer.data.repository

import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps upstream [DocumentEntity] snapshots to [MediaFile] via [DocumentRepositoryImpl.toMediaFile]. */
internal class GetAllDocumentsMapFlow(
    private val upstream: Flow<List<DocumentEntity>>,
    private val repository: DocumentRepositoryImpl
) : Flow<List<MediaFile>> {
    override suspend fun collect(collector: FlowCollector<List<MediaFile>>) {
        upstream.collect(GetAllDocumentsMapCollector(collector, repository))
    }
}
