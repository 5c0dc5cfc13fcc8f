/*
 * Logs a media-by-folder flow failure, then emits an empty list to this collector in place of
 * results.
 */
package com.obrolor.mediaoptimizer.data.repository

import app.model.MediaFile
import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<MediaFile>>.handleMediaByFolderError(cause: Throwable) {
    Log.e("MediaRepositoryImpl", "Error in getMediaByFolder Flow", cause)
    emit(emptyList())
}
