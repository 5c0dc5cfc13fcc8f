/*
 * Runs a full media sync as a WorkManager job on the IO dispatcher, turning the Result from
 * syncAll into a worker outcome.
 */
package com.obrolor.mediaoptimizer.data.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.formula.MediaSyncManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@HiltWorker
class MediaSyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val syncMediaUseCase: MediaSyncManager
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            // getOrThrow rethrows a failed Result's exception so the catch blocks below can
            // classify it.
            syncMediaUseCase.syncAll().getOrThrow()
            Result.success()
        } catch (e: SecurityException) {
            // Permission not granted — don't retry
            Result.failure()
        } catch (e: Exception) {
            // runAttemptCount starts at 0, so errors on the first three runs retry and an error on
            // the fourth run fails.
            if (runAttemptCount < 3) Result.retry() else Result.failure()
        }
    }
}
