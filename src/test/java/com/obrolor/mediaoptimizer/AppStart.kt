package com.obrolor.mediaoptimizer

import android.Manifest
import android.content.ContentValues
import android.os.Environment
import android.provider.MediaStore
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import stubs.mediastore.MediaStoreProvider
import java.io.File

/** Shared steps of the tests that run a job from the app's start (MainActivity, as the manifest launches it). */
object AppStart {
    val app: MediaOptoApplication get() = ApplicationProvider.getApplicationContext()

    /** Registers the MediaStore stand-in and grants media and all-files access, as a user would. */
    fun device() {
        ShadowEnvironment.addExternalDir("external")
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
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
}
