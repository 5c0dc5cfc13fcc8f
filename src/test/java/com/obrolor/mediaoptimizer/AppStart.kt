package com.obrolor.mediaoptimizer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.content.ContentValues
import android.os.Environment
import android.provider.MediaStore
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.fakes.RoboIntentSender
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import stubs.mediastore.MediaStoreProvider
import java.io.File
import kotlin.coroutines.ContinuationInterceptor

/** Shared steps of the tests that run a job from the app's start (MainActivity, as the manifest launches it). */
object AppStart {
    val app: MediaOptoApplication get() = ApplicationProvider.getApplicationContext()

    /**
     * Registers the MediaStore stand-in and grants media and all-files access, as a user would;
     * the media scanner stand-in (MediaScannerStandIn) answers scans, registered in robolectric.properties.
     */
    fun device() {
        ShadowEnvironment.addExternalDir("external")
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // Thumbnails appear at once: a crossfade counts time on SystemClock, which the paused looper holds still.
        coil.Coil.setImageLoader(coil.ImageLoader.Builder(app).crossfade(false).build())
        releaseUiDispatcher()
        // The native graphics runtime looks up its JNI classes on its first decode of a file; done here on the test's
        // thread (as a device's runtime has them from its start), since that lookup aborted the run at random from a sync thread.
        File.createTempFile("warmup", ".jpg").let { BitmapFactory.decodeFile(it.path); it.delete() }
        // FileProvider keeps each authority's roots process-wide from their first use; Robolectric
        // gives every test new storage folders, so the roots an earlier test left would refuse this one's files.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Robolectric empties the main looper after each test, which can drop the message Compose's
     * process-wide UI dispatcher still counts on; its queued work (the global snapshot's apply
     * notifications among it) then never runs, and the next test's screen never gets idle once
     * state is written outside composition (e.g. Coil's thumbnail painters). Runs that work now.
     */
    private fun releaseUiDispatcher() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        val callback = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }
        (callback.get(dispatcher) as Choreographer.FrameCallback).doFrame(System.nanoTime())
    }

    /** A file in the device's library under [dir] (e.g. "DCIM/Camera", "Documents"), as another app would leave it. */
    fun libraryFile(dir: String, name: String, mime: String, bytes: ByteArray): File {
        val collection = when {
            mime.startsWith("image/") -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            mime.startsWith("video/") -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Files.getContentUri("external")
        }
        val uri = app.contentResolver.insert(collection, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            put(MediaStore.MediaColumns.RELATIVE_PATH, dir)
        })!!
        app.contentResolver.openOutputStream(uri)!!.use { it.write(bytes) }
        return File(Environment.getExternalStorageDirectory(), "$dir/$name")
    }

    fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 20_000) =
        waitUntil(timeoutMs) { onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    /** Starts MainActivity and waits for the dashboard after the splash's library sync. */
    fun ComposeTestRule.startToDashboard(): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        waitForText("Welcome back")
        return scenario
    }

    /** From the dashboard, the "Gallery" quick action. */
    fun ComposeTestRule.openGallery() {
        onNodeWithText("Gallery").performScrollTo().performClick()
        waitUntil(20_000) { onAllNodesWithText("Welcome back").fetchSemanticsNodes().isEmpty() }
    }

    /** An image's bytes: [w]×[h] of random pixels (noise compresses poorly), in [format]. */
    fun image(w: Int, h: Int, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG, seed: Int = 7): ByteArray {
        val random = kotlin.random.Random(seed)
        val bitmap = Bitmap.createBitmap(IntArray(w * h) { random.nextInt() or 0xFF000000.toInt() }, w, h, Bitmap.Config.ARGB_8888)
        return java.io.ByteArrayOutputStream().also { bitmap.compress(format, 100, it) }.toByteArray()
    }

    /**
     * A document the device holds in Documents, opened from the start: the app's library sync
     * indexes it, then dashboard → Gallery → Documents → the file.
     */
    fun ComposeTestRule.openDocument(name: String, mime: String, bytes: ByteArray): Pair<ActivityScenario<MainActivity>, File> {
        val file = libraryFile("Documents", name, mime, bytes)
        kotlinx.coroutines.runBlocking { (app.generatedComponent() as app.di.SingletonComponentImpl).documentStoreProvider.get().syncDocuments() }
        val scenario = startToDashboard()
        openGallery()
        onAllNodesWithText("Documents")[0].performClick()
        waitForDescription(name)
        onAllNodesWithContentDescription(name)[0].performClick()
        return scenario to file
    }

    fun ComposeTestRule.waitForDescription(description: String, timeoutMs: Long = 20_000) =
        waitUntil(timeoutMs) { onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The colours of the screen (drawn under NATIVE graphics) on a 3×3 grid inside the first node
     * described as [description]: one colour where only a flat placeholder is drawn.
     */
    fun ComposeTestRule.colorsIn(scenario: ActivityScenario<MainActivity>, description: String): Set<Int> {
        val box = onAllNodesWithContentDescription(description)[0].fetchSemanticsNode().boundsInWindow
        val colors = mutableSetOf<Int>()
        scenario.onActivity {
            val view = it.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            for (i in 1..3) for (j in 1..3) colors += bitmap.getPixel((box.left + box.width * i / 4).toInt(), (box.top + box.height * j / 4).toInt())
        }
        return colors
    }

    /** The system's consent dialog (a host): the user grants the last delete or write request; the system deletes what it was asked to. */
    fun ActivityScenario<MainActivity>.grantConsent() = onActivity { activity ->
        val request = shadowOf(activity).lastIntentSenderRequest!!
        val asked = shadowOf((request.intentSender as RoboIntentSender).pendingIntent).savedIntent
        @Suppress("DEPRECATION")
        // MediaStore.createDeleteRequest hands its uris over as ClipData.
        if (asked.action == "create_delete_request") asked.extras!!.keySet().mapNotNull { asked.extras!!.get(it) as? android.content.ClipData }
            .flatMap { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }.forEach { app.contentResolver.delete(it, null, null) }
        activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, Intent())
    }

    /**
     * The NavHost's current destination as (route, fileId argument), read from the back stack
     * that MainActivity saves; [routes] are the candidate route patterns.
     */
    fun ActivityScenario<MainActivity>.destination(vararg routes: String): Pair<String?, String?> {
        var backStack: Array<*>? = null
        fun walk(value: Any?) {
            when (value) {
                is Bundle -> value.keySet().forEach { key ->
                    @Suppress("DEPRECATION") val item = value.get(key)
                    if (key == "android-support-nav:controller:backStack") backStack = item as Array<*> else walk(item)
                }
                is Iterable<*> -> value.forEach(::walk)
            }
        }
        onActivity { activity -> walk(Bundle().also { activity.savedStateRegistry.performSave(it) }) }
        val last = backStack!!.last()!!
        val id = last.javaClass.getMethod("getDestinationId").invoke(last) as Int
        val args = last.javaClass.getMethod("getArgs").invoke(last) as Bundle?
        return routes.firstOrNull { "android-app://androidx.navigation/$it".hashCode() == id } to args?.getString("fileId")
    }
}
