/*
 * Converts each list of DocumentEntity to MediaFile with repository.toMediaFile and forwards it
 * downstream, one emission per upstream list, keeping the list order.
 */
package com.obrolor.mediaoptimizer.data.repository

import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity
import kotlinx.coroutines.flow.FlowCollector

internal class GetAllDocumentsMapCollector(
    private val downstream: FlowCollector<List<MediaFile>>,
    private val repository: DocumentRepositoryImpl
) : FlowCollector<List<DocumentEntity>> {
    override suspend fun emit(value: List<DocumentEntity>) {
        downstream.emit(value.map { repository.toMediaFile(it) })
    }
}
