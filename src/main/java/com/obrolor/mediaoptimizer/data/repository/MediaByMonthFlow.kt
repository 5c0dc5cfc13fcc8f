/*
 * Maps each list of database entities from upstream into domain media files, groups them by
 * year-month key, and emits a read-only map with keys sorted in descending order. Each emission
 * also starts a background check, on the repository's scope, for files that no longer exist.
 */
package com.obrolor.mediaoptimizer.data.repository


import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.local.database.entity.MediaFileEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class MediaByMonthFlow(
    private val upstream: Flow<List<MediaFileEntity>>,
    private val repository: MediaRepositoryImpl,
) : Flow<Map<String, List<MediaFile>>> {

    override suspend fun collect(collector: FlowCollector<Map<String, List<MediaFile>>>) {
        upstream.collect { entities ->
            val mediaFiles = entities.map { repository.mediaFileMapper.toDomain(it) }
            val groupedByYearMonth = mediaFiles.groupBy { mediaFile ->
                MediaRepositoryImpl.formatYearMonth(mediaFile.dateAdded)
            }
            val immutableMap = groupedByYearMonth.toSortedMap(reverseOrder()).toMap()
            // This is launched and not awaited, so the check does not hold back the emit below and
            // may finish after collectors see the map.
            repository.backgroundScope.launch {
                repository.checkAndRemoveNonExistentFiles(mediaFiles)
            }
            collector.emit(immutableMap)
        }
    }
}
