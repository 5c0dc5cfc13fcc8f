package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

// Logs the failure and emits an empty list in place of the failed result.
internal suspend fun <T> FlowCollector<List<T>>.emitErrorFallback(cause: Throwable) {
    Log.e("DocumentRepositoryImpl", "Error in getDocumentsByFolder Flow", cause)
    // The List receiver selects this overload over the Map one of the same name.
    emit(emptyList())
}
