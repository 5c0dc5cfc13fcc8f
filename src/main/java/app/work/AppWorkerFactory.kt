package app.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.di.SingletonComponentImpl
import com.obrolor.mediaoptimizer.data.worker.CacheCleanupWorker
import com.obrolor.mediaoptimizer.data.worker.CacheCleanupWorker_Factory
import com.obrolor.mediaoptimizer.data.worker.MediaSyncWorker
import com.obrolor.mediaoptimizer.data.worker.MediaSyncWorker_Factory
import java.util.concurrent.TimeUnit

/**
 * Builds the app's @HiltWorker workers with their injected dependencies (the part of Hilt's worker
 * factory the app uses); other class names fall back to WorkManager's default.
 */
class AppWorkerFactory(private val component: SingletonComponentImpl) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? = when (workerClassName) {
        MediaSyncWorker::class.java.name ->
            MediaSyncWorker_Factory.newInstance(appContext, workerParameters, component.mediaSyncManagerProvider.get())
        CacheCleanupWorker::class.java.name ->
            CacheCleanupWorker_Factory.newInstance(appContext, workerParameters, component.mediaCacheManagerProvider.get())
        else -> null
    }

    companion object {
        const val MEDIA_SYNC_WORK = "media_sync"
        const val CACHE_CLEANUP_WORK = "cache_cleanup"

        /** Enqueues the periodic library sync and the daily cache cleanup, keeping work already queued. */
        fun enqueuePeriodicWork(context: Context) {
            val workManager = WorkManager.getInstance(context)
            workManager.enqueueUniquePeriodicWork(
                MEDIA_SYNC_WORK,
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<MediaSyncWorker>(6, TimeUnit.HOURS).build(),
            )
            workManager.enqueueUniquePeriodicWork(
                CACHE_CLEANUP_WORK,
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<CacheCleanupWorker>(1, TimeUnit.DAYS)
                    .setConstraints(Constraints.Builder().setRequiresBatteryNotLow(true).build())
                    .build(),
            )
        }
    }
}
