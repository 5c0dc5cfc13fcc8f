/*
 * Exposes a flow of entity lists as a flow of domain media files, mapping each emitted list as it
 * is collected.
 */
package com.obrolor.mediaoptimizer.data.repository

import com.obrolor.mediaoptimizer.data.local.database.entity.MediaFileEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.MediaFile

internal class GetAllMediaFilesMappedFlow(
    private val upstream: Flow<List<MediaFileEntity>>,
    private val repository: MediaRepositoryImpl,
) : Flow<List<MediaFile>> {
    override suspend fun collect(collector: FlowCollector<List<MediaFile>>) {
        // Nothing is read until collect runs, and upstream errors pass through unchanged.
        upstream.collect(
            GetAllMediaFilesMappedCollector(collector, repository)
        )
    }
}
