/*
 * Maps each list of media file rows to MediaFile objects with the repository's mapper and emits
 * the mapped list downstream, one output per input, order preserved.
 */
package com.obrolor.mediaoptimizer.data.repository

import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.local.database.entity.MediaFileEntity
import kotlinx.coroutines.flow.FlowCollector

// Helper class untuk transformasi getMediaByFolder
internal class MediaByFolderCollector(
    private val downstream: FlowCollector<List<MediaFile>>,
    private val repository: MediaRepositoryImpl
) : FlowCollector<List<MediaFileEntity>> {
    override suspend fun emit(value: List<MediaFileEntity>) {
        downstream.emit(value.map { repository.mediaFileMapper.toDomain(it) })
    }
}
