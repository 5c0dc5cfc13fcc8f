/*
 * Wraps a flow of folder rows so that collecting it collects the source through
 * HiddenFoldersCollector, yielding MediaFolder lists; nothing runs until collect is called, and
 * each collect call collects the source again.
 */
package com.obrolor.mediaoptimizer.data.repository

import app.model.MediaFolder
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Helper class untuk mentransformasi getHiddenFolders
internal class HiddenFoldersFlow(
    private val source: Flow<List<FolderEntity>>,
    private val repository: MediaRepositoryImpl
) : Flow<List<MediaFolder>> {
    override suspend fun collect(collector: FlowCollector<List<MediaFolder>>) {
        source.collect(HiddenFoldersCollector(collector, repository))
    }
}
