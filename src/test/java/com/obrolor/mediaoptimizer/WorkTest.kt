/*
 * Checks the app's background work through WorkManager and the app's own worker factory. The first
 * test finds the three unique works already scheduled by the application, then runs the cache
 * cleanup on files of two ages. The second runs the media sync twice to pick up a later photo,
 * then breaks the database and expects a retry. Workers are built with TestListenableWorkerBuilder
 * from app.workManagerConfiguration.workerFactory and run directly through doWork.
 */
package com.obrolor.mediaoptimizer

import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.obrolor.mediaoptimizer.data.worker.CacheCleanupWorker
import com.obrolor.mediaoptimizer.data.worker.MediaSyncWorker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WorkTest {
    private val app = ApplicationProvider.getApplicationContext<MediaOptoApplication>()

    @Test
    fun startEnqueuesTheWorkAndTheAppFactoryBuildsTheCleanup() = runBlocking {
        val workManager = WorkManager.getInstance(app)
        // Nothing in this test enqueues work, so each name must already exist from start-up;
        // single() fails if a name has no entry or more than one.
        for (name in listOf("media_sync", "cache_cleanup", "monthly_summary_notification")) {
            val state = workManager.getWorkInfosForUniqueWork(name).get().single().state
            assertTrue("$name is $state", state == WorkInfo.State.ENQUEUED || state == WorkInfo.State.RUNNING)
        }
        val temp = File(app.cacheDir, "temp_compression").apply { mkdirs() }
        // Two days old by its timestamp (2 × 86,400,000 ms), next to fresh.tmp written just now;
        // only the old file may be removed.
        val old = File(temp, "old.tmp").apply { writeText("x"); setLastModified(System.currentTimeMillis() - 2 * 86_400_000L) }
        val fresh = File(temp, "fresh.tmp").apply { writeText("y") }
        val worker = TestListenableWorkerBuilder<CacheCleanupWorker>(app)
            .setWorkerFactory(app.workManagerConfiguration.workerFactory)
            .build()
        // doWork is called directly, so the result comes from the worker itself, with no
        // scheduling or constraints involved.
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        assertFalse(old.exists())
        assertTrue(fresh.exists())
    }

    @Test
    fun theSyncWorkerBringsInAPhotoTakenAfterTheFirstSyncAndRetriesAFailedSync() = runBlocking {
        AppStart.device()
        val component = app.generatedComponent() as app.di.SingletonComponentImpl
        // Builds a new worker for every call, so the two successful syncs and the failing one each
        // start from a fresh instance.
        suspend fun sync() = TestListenableWorkerBuilder<MediaSyncWorker>(app).setWorkerFactory(app.workManagerConfiguration.workerFactory).build().doWork()
        AppStart.libraryFile("DCIM/Camera", "first.jpg", "image/jpeg", ByteArray(100))
        assertEquals(ListenableWorker.Result.success(), sync())
        // A photo taken a moment after that sync.
        AppStart.libraryFile("DCIM/Camera", "later.jpg", "image/jpeg", ByteArray(100)).setLastModified(System.currentTimeMillis() + 2000)
        assertEquals(ListenableWorker.Result.success(), sync())
        // Both names must be present, so the second sync picked up the file whose modified time
        // lies two seconds ahead.
        assertEquals(setOf("first.jpg", "later.jpg"), component.mediaRepositoryProvider.get().getAllMediaFiles().first().map { it.name }.toSet())

        // The library's database can no longer be opened: the sync fails and the worker asks to run again.
        component.mediaDatabaseProvider.get().close()
        // The database file is replaced by a directory of the same name, so reopening it fails
        // instead of creating a new empty database.
        app.getDatabasePath("media_optimizer_db").apply { delete(); mkdirs() }
        assertEquals(ListenableWorker.Result.retry(), sync())
    }
}
