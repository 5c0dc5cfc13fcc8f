/*
 * Covers two update paths. In the first, a local UpdateServerStub serves a release; the app offers
 * it, downloads it into its cache and hands it to the installer through a VIEW intent. In the
 * second, the Play in-app update flow runs through ShadowAppUpdateManagerFactory, which makes
 * AppUpdateManagerFactory.create return a FakeAppUpdateManager and keeps it in a static field.
 * Each Play test can therefore script the offer and inspect which flow was shown. The Play tests
 * go through manualCheck, which sets the offer only after the dashboard is up and before Refresh
 * is clicked.
 */
package com.obrolor.mediaoptimizer

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.lifecycle.Lifecycle
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.obrolor.mediaoptimizer.AppStart.startToDashboard
import stubs.update.UpdateServerStub
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Google Play is absent here: the Play library's own FakeAppUpdateManager answers for it. */
@Implements(AppUpdateManagerFactory::class)
class ShadowAppUpdateManagerFactory {
    companion object {
        /**
         * Set on every create call, so it holds the most recently built manager; reading it before
         * the app has called create throws UninitializedPropertyAccessException.
         */
        lateinit var play: FakeAppUpdateManager

        /**
         * Each call builds a new FakeAppUpdateManager bound to the given context and records it in
         * play.
         */
        @JvmStatic @Implementation
        fun create(context: Context): AppUpdateManager = FakeAppUpdateManager(context).also { play = it }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAppUpdateManagerFactory::class])
class UpdateTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MediaOptoApplication>()

    /**
     * A small zip with one entry; the test compares the downloaded file with these bytes exactly,
     * so any change made during the download fails it.
     */
    private fun apk(): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { it.putNextEntry(ZipEntry("AndroidManifest.xml")); it.write(ByteArray(64) { 7 }) }
    }.toByteArray()

    // The download runs on an IO thread and posts back to the main looper, which the test thread runs.
    private fun <T> awaitNotNull(block: () -> T?): T {
        // 300 tries with a 100 ms sleep each gives up after about 30 seconds.
        repeat(300) {
            block()?.let { return it }
            Thread.sleep(100)
            // Idling the main looper runs what the IO thread posted; without it the posted results
            // would never run on this thread.
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("timed out")
    }

    @Test
    fun selfHostedUpdateIsOfferedOnResumeDownloadedAndInstalled() {
        UpdateServerStub("gallery-opto").use { server ->
            val bytes = apk()
            server.releases += UpdateServerStub.Release(36, "1.8", forced = false, apk = bytes)
            // Points the app's update client at the local server; commit is synchronous, so the
            // values are written before launch.
            app.getSharedPreferences("update_server", Context.MODE_PRIVATE).edit()
                .putString("base_url", server.baseUrl).putString("app_id", "gallery-opto").commit()
            // Makes the package manager report that this app may request package installs.
            shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
            shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            ActivityScenario.launch(MainActivity::class.java)
            // The banner can only appear after the app has queried the server, so this waits up to
            // 30 seconds.
            compose.waitUntil(30_000) { compose.onAllNodesWithText("Update available: Gallery Opto 1.8").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Update").performClick()
            // nextStartedActivity stays null until the install intent is started, so this polls
            // through the download.
            val install = awaitNotNull { shadowOf(app).nextStartedActivity }
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
            // The APK must land at this path under cacheDir and match the served bytes byte for
            // byte.
            assertArrayEquals(bytes, File(app.cacheDir, "updates/acme-update.apk").readBytes())
        }
    }

    /** The dashboard's refresh runs the manual Play update check against what [play] offers. */
    private fun manualCheck(offer: FakeAppUpdateManager.() -> Unit): ActivityScenario<MainActivity> {
        AppStart.device()
        val scenario = compose.startToDashboard()
        // The offer is set after startToDashboard, so only checks made after this point, such as
        // the one the Refresh click triggers, see it.
        ShadowAppUpdateManagerFactory.play.offer()
        compose.onNodeWithContentDescription("Refresh").performClick()
        // Lets the check's callbacks finish before the caller inspects the manager's visible
        // flows.
        compose.waitForIdle()
        return scenario
    }

    @Test
    fun playWithNoUpdateStartsNoFlow() {
        manualCheck { setUpdateNotAvailable() }
        // With nothing to offer, neither the flexible confirmation dialog nor the immediate flow
        // may be shown.
        assertFalse(ShadowAppUpdateManagerFactory.play.isConfirmationDialogVisible)
        assertFalse(ShadowAppUpdateManagerFactory.play.isImmediateFlowVisible)
    }

    @Test
    fun playFlexibleUpdateIsDownloadedThenCompletedOnResume() {
        // No update type is given here, and the assertion below expects the flexible confirmation
        // dialog.
        val scenario = manualCheck { setUpdateAvailable(36) }
        val play = ShadowAppUpdateManagerFactory.play
        assertTrue(play.isConfirmationDialogVisible)
        // Moves the flexible download through acceptance, start and completion, leaving it
        // downloaded and waiting to be installed.
        play.userAcceptsUpdate(); play.downloadStarts(); play.downloadCompletes()
        // Stepping back to STARTED and then to RESUMED makes the activity go through resume again,
        // where the downloaded update is expected to be completed.
        scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        // The main looper is idled inside the condition because completing the update runs through
        // callbacks posted there.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); play.isInstallSplashScreenVisible }
    }

    @Test
    fun playImmediateUpdateStartsTheImmediateFlow() {
        manualCheck { setUpdateAvailable(36, AppUpdateType.IMMEDIATE) }
        assertTrue(ShadowAppUpdateManagerFactory.play.isImmediateFlowVisible)
    }
}
