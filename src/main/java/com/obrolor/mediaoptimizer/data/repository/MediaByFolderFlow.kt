/*
 * Adapts a flow of media file rows into MediaFile lists: each collect call collects the source
 * through MediaByFolderCollector, which maps every emitted list before passing it on.
 */
package com.obrolor.mediaoptimizer.data.repository

import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.local.database.entity.MediaFileEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Helper class untuk mentransformasi getMediaByFolder
internal class MediaByFolderFlow(
    private val source: Flow<List<MediaFileEntity>>,
    private val repository: MediaRepositoryImpl
) : Flow<List<MediaFile>> {
    override suspend fun collect(collector: FlowCollector<List<MediaFile>>) {
        source.collect(MediaByFolderCollector(collector, repository))
    }
}
