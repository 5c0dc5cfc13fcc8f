/*
 * Logs a failure of the month-grouped media flow and emits an empty map, so collectors get no
 * groups instead of the error.
 */
package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import app.model.MediaFile
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Map<String, List<MediaFile>>>.handleMediaByMonthError(
    cause: Throwable,
) {
    Log.e("MediaRepositoryImpl", "Error in getMediaByMonth Flow", cause)
    emit(emptyMap<String, List<MediaFile>>())
}
