/*
 * Adapts a collector of domain media files to accept lists of database entities, mapping each
 * element through the repository's mapper.
 */
package com.obrolor.mediaoptimizer.data.repository

import com.obrolor.mediaoptimizer.data.local.database.entity.MediaFileEntity
import kotlinx.coroutines.flow.FlowCollector
import app.model.MediaFile

internal class GetAllMediaFilesMappedCollector(
    private val downstream: FlowCollector<List<MediaFile>>,
    private val repository: MediaRepositoryImpl,
) : FlowCollector<List<MediaFileEntity>> {
    override suspend fun emit(value: List<MediaFileEntity>) {
        // Order and size are kept, and an empty entity list still emits an empty list.
        downstream.emit(value.map { repository.mediaFileMapper.toDomain(it) })
    }
}
