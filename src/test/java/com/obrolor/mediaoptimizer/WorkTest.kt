package com.obrolor.mediaoptimizer

import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.obrolor.mediaoptimizer.data.worker.CacheCleanupWorker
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
        for (name in listOf("media_sync", "cache_cleanup", "monthly_summary_notification")) {
            val state = workManager.getWorkInfosForUniqueWork(name).get().single().state
            assertTrue("$name is $state", state == WorkInfo.State.ENQUEUED || state == WorkInfo.State.RUNNING)
        }
        val temp = File(app.cacheDir, "temp_compression").apply { mkdirs() }
        val old = File(temp, "old.tmp").apply { writeText("x"); setLastModified(System.currentTimeMillis() - 2 * 86_400_000L) }
        val fresh = File(temp, "fresh.tmp").apply { writeText("y") }
        val worker = TestListenableWorkerBuilder<CacheCleanupWorker>(app)
            .setWorkerFactory(app.workManagerConfiguration.workerFactory)
            .build()
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        assertFalse(old.exists())
        assertTrue(fresh.exists())
    }
}
