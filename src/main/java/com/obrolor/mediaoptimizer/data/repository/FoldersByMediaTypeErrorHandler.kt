/*
 * Logs a folders-by-type flow failure, then emits an empty list to this collector in place of
 * results.
 */
package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import app.model.MediaFolder
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<MediaFolder>>.handleFoldersByMediaTypeError(cause: Throwable) {
    Log.e("MediaRepositoryImpl", "Error in getFoldersByMediaType Flow", cause)
    emit(emptyList())
}
