package app.viewer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.AudioManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.swipe
import android.provider.MediaStore
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ActivityScenario
import com.obrolor.mediaoptimizer.AppStart
import kotlinx.coroutines.flow.first
import com.obrolor.mediaoptimizer.AppStart.libraryFile
import com.obrolor.mediaoptimizer.AppStart.openGallery
import com.obrolor.mediaoptimizer.AppStart.startToDashboard
import com.obrolor.mediaoptimizer.AppStart.waitForText
import com.obrolor.mediaoptimizer.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

/** The image viewer's and video player's jobs from the app's start: gallery → item. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaViewerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun jpeg(w: Int, h: Int, color: Int): ByteArray {
        val bitmap = Bitmap.createBitmap(IntArray(w * h) { color }, w, h, Bitmap.Config.ARGB_8888)
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()
    }

    private fun open(name: String): ActivityScenario<MainActivity> = compose.startToDashboard().also {
        compose.openGallery()
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription(name).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(name).performClick()
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** The screen's pixel at the given fractions of its width and height. */
    private fun pixel(scenario: ActivityScenario<MainActivity>, x: Float, y: Float): Int {
        var color = 0
        scenario.onActivity {
            val view = it.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            color = bitmap.getPixel((view.width * x).toInt(), (view.height * y).toInt())
        }
        return color
    }

    /** The system's consent dialog (a host): the user grants the delete of [name], which the system carries out. */
    private fun grantConsent(scenario: ActivityScenario<MainActivity>, name: String) {
        compose.waitUntil(10_000) { runCatching { scenario.onActivity { shadowOf(it).lastIntentSenderRequest!! } }.isSuccess }
        AppStart.app.contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_display_name=?", arrayOf(name))
        scenario.onActivity {
            it.activityResultRegistry.dispatchResult(shadowOf(it).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, Intent())
        }
    }

    @Test
    fun imageViewerPagesTogglesZoomsEditsShowsDetailsAndDeletes() {
        AppStart.device()
        libraryFile("DCIM/Camera", "a.jpg", "image/jpeg", jpeg(200, 100, Color.RED))
        libraryFile("DCIM/Camera", "b.jpg", "image/jpeg", jpeg(200, 100, Color.BLUE))
        val scenario = open("a.jpg")
        compose.waitForText("a.jpg")
        val aFirst = shown("1 / 2")
        assertTrue(aFirst || shown("2 / 2"))

        // The pager moves to the month's other image.
        compose.onNodeWithTag("image_page").performTouchInput { if (aFirst) swipeLeft() else swipeRight() }
        compose.waitForText("b.jpg")

        // A tap hides the overlay.
        compose.onNodeWithTag("image_page").performClick()
        compose.waitUntil(5_000) { !shown("b.jpg") }

        // A double tap zooms: the black band above the landscape image fills with it.
        compose.waitUntil(10_000) { Color.blue(pixel(scenario, 0.5f, 0.5f)) > 200 }
        assertTrue(Color.blue(pixel(scenario, 0.5f, 0.22f)) < 50)
        compose.onNodeWithTag("image_page").performTouchInput { doubleClick() }
        compose.waitUntil(5_000) { Color.blue(pixel(scenario, 0.5f, 0.22f)) > 200 }

        // Another tap brings the overlay back; Edit opens the image editor.
        compose.onNodeWithTag("image_page").performClick()
        compose.waitForText("b.jpg")
        compose.onNodeWithContentDescription("Edit Image").performClick()
        compose.waitForText("Edit Image")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("More").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Details").performClick()
        compose.waitForText("Media Details")
        compose.onNodeWithText("Close").performClick()

        // Delete with the system's consent: the file goes and the viewer leaves.
        if (!shown("a.jpg")) compose.onNodeWithTag("image_page").performTouchInput { if (aFirst) swipeRight() else swipeLeft() }
        compose.waitForText("a.jpg")
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Delete").performClick()
        grantConsent(scenario, "a.jpg")
        // The viewer goes back to the gallery, where the deleted file no longer shows.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("More").fetchSemanticsNodes().isEmpty() }
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("b.jpg").fetchSemanticsNodes().isNotEmpty() }
        // The library drops it (open: the gallery's grid keeps showing it until its next load).
        val library = (AppStart.app.generatedComponent() as app.di.SingletonComponentImpl).mediaRepositoryProvider.get()
        assertTrue(kotlinx.coroutines.runBlocking { library.getAllMediaFiles().first() }.none { it.name == "a.jpg" })
    }

    @Test
    fun videoPlayerDragsSetBrightnessAndVolumeAndLeavingRestoresBrightness() {
        AppStart.device()
        libraryFile("Movies", "clip.mp4", "video/mp4", ByteArray(4096) { it.toByte() })
        val scenario = open("clip.mp4")
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("video_player").fetchSemanticsNodes().isNotEmpty() }
        val audio = AppStart.app.getSystemService(AudioManager::class.java)!!
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        fun brightness(): Float {
            var value = 0f
            scenario.onActivity { value = it.window.attributes.screenBrightness }
            return value
        }
        assertTrue(brightness() < 0f)

        // Up on the right half raises the music volume, on the left half the window brightness.
        compose.onNodeWithTag("video_player").performTouchInput { swipe(Offset(width * 0.8f, height * 0.8f), Offset(width * 0.8f, height * 0.2f), 500) }
        compose.waitUntil(5_000) { audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0 }
        compose.onNodeWithTag("video_player").performTouchInput { swipe(Offset(width * 0.2f, height * 0.8f), Offset(width * 0.2f, height * 0.2f), 500) }
        compose.waitUntil(5_000) { brightness() > 0f }

        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntil(10_000) { brightness() < 0f }
    }
}
