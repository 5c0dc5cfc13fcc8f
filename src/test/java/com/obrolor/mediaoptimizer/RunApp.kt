/*
 * Runs the app once under Robolectric and reports what it sees instead of checking it: nothing is
 * asserted, and the results are stdout lines and a PNG. The order of steps matters. The provider
 * and the permissions must be in place before launch, and Compose must be idle before the
 * semantics tree is read. The decor view is drawn inside onActivity, which runs on the main
 * thread.
 */
package com.obrolor.mediaoptimizer

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.mediastore.MediaStoreProvider
import java.io.File

/**
 * The README's start command (`mvn -B test -Dtest=RunApp`): launches MainActivity through the
 * manifest with media access granted, prints the texts of the first screen and writes
 * target/first-screen.png. Its device: the MediaStore stand-in registered here and the media
 * scanner stand-in (MediaScannerStandIn, registered in robolectric.properties).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun run() {
        // Registered under the "media" authority before launch, so the activity's media queries
        // reach MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        shadowOf(ApplicationProvider.getApplicationContext<MediaOptoApplication>())
            .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForIdle()
        // Walks the unmerged tree depth first, emitting a node's own Text values before its
        // children's; a node without Text adds an empty list.
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
        texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("screen text: $it") }
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            // Sized from the laid-out decor view; createBitmap throws if either dimension is zero.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The relative path resolves against the JVM working directory, so target/ must
            // already exist; the quality value 100 has no effect on lossless PNG.
            File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: target/first-screen.png")
        }
    }
}
