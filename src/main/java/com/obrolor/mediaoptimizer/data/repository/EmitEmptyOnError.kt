/*
 * Logs a failure of the media-list flow with its stack trace, then emits one empty list instead.
 */
package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import app.model.MediaFile

internal suspend fun FlowCollector<List<MediaFile>>.emitEmptyOnError(e: Throwable) {
    Log.e("MediaRepositoryImpl", "Error in getAllMediaFiles Flow", e)
    emit(emptyList())
}
