package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

// Logs the failure and emits an empty map in place of the failed result.
internal suspend fun <K, V> FlowCollector<Map<K, V>>.emitErrorFallback(cause: Throwable) {
    // Same tag as the folder handler, so both flows' errors can be filtered together.
    Log.e("DocumentRepositoryImpl", "Error in getDocumentsByMonth Flow", cause)
    emit(emptyMap<K, V>())
}
