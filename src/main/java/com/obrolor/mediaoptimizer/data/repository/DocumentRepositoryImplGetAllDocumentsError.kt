/*
 * Logs a getAllDocuments Flow error and emits an empty list, so collectors get a value instead of
 * the exception.
 */
package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import app.model.MediaFile
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<MediaFile>>.handleGetAllDocumentsError(cause: Throwable) {
    Log.e("DocumentRepositoryImpl", "Error in getAllDocuments Flow", cause)
    emit(emptyList())
}
