package app.viewer

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.AudioManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.pinch
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import android.media.MediaCodecInfo
import android.media.MediaFormat
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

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

    private var scenario: ActivityScenario<MainActivity>? = null

    /** Leaving the app ends the player (a playing one would keep the next test from idling). */
    @After
    fun closeApp() { scenario?.close() }

    private fun open(name: String): ActivityScenario<MainActivity> = compose.startToDashboard().also {
        scenario = it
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
    private fun grantConsent(scenario: ActivityScenario<MainActivity>, name: String, uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI) {
        compose.waitUntil(10_000) { runCatching { scenario.onActivity { shadowOf(it).lastIntentSenderRequest!! } }.isSuccess }
        AppStart.app.contentResolver.delete(uri, "_display_name=?", arrayOf(name))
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
        // The counter shows once the month's list has loaded, which can come after the title.
        compose.waitUntil(10_000) { shown("1 / 2") || shown("2 / 2") }
        val aFirst = shown("1 / 2")

        // A pinch to 1.03× snaps back to 1×, so the pager moves to the month's other image.
        compose.onNodeWithTag("image_page").performTouchInput {
            pinch(center - Offset(100f, 0f), center - Offset(103f, 0f), center + Offset(100f, 0f), center + Offset(103f, 0f))
        }
        compose.onNodeWithTag("image_page").performTouchInput { if (aFirst) swipeLeft() else swipeRight() }
        compose.waitForText("b.jpg")

        // A tap hides the overlay.
        compose.onNodeWithTag("image_page").performClick()
        compose.waitUntil(5_000) { !shown("b.jpg") }

        // A double tap zooms: the black band above the landscape image fills with it.
        compose.waitUntil(10_000) { Color.blue(pixel(scenario, 0.5f, 0.5f)) > 200 }
        assertTrue(Color.blue(pixel(scenario, 0.5f, 0.22f)) < 50)
        compose.onNodeWithTag("image_page").performTouchInput { doubleClick() }
        // The zoom shows for about a second, then hides.
        compose.waitForText("250%")
        compose.waitUntil(5_000) { Color.blue(pixel(scenario, 0.5f, 0.22f)) > 200 }
        compose.waitUntil(10_000) { !shown("250%") }
        // A second double tap resets it.
        compose.onNodeWithTag("image_page").performTouchInput { doubleClick() }
        compose.waitUntil(5_000) { Color.blue(pixel(scenario, 0.5f, 0.22f)) < 50 }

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
        waitUntilTheLibraryDrops("a.jpg")
    }

    private fun waitUntilTheLibraryDrops(name: String) {
        val library = (AppStart.app.generatedComponent() as app.di.SingletonComponentImpl).mediaRepositoryProvider.get()
        compose.waitUntil(10_000) { kotlinx.coroutines.runBlocking { library.getAllMediaFiles().first() }.none { it.name == name } }
    }

    @Test
    fun videoPlayerPlaysPausesSeeksChangesSpeedAndDeletes() {
        AppStart.device()
        playableClip("clip.mp4")
        val scenario = open("clip.mp4")
        // The player starts on its own; its time runs with the device's clock.
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("Pause").fetchSemanticsNodes().isNotEmpty() }
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500))
        compose.waitForText("0:01 / 0:30")
        // Paused, the time stands while the clock runs on.
        compose.onNodeWithContentDescription("Pause").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Play").fetchSemanticsNodes().isNotEmpty() }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        compose.onNodeWithContentDescription("Forward 10s").performClick()
        compose.waitForText("0:11 / 0:30")
        compose.onNodeWithContentDescription("Rewind 10s").performClick()
        compose.waitForText("0:01 / 0:30")
        // Back ten seconds stops at the start.
        compose.onNodeWithContentDescription("Rewind 10s").performClick()
        compose.waitForText("0:00 / 0:30")
        // A double tap on the right half seeks ten seconds on.
        compose.onNodeWithTag("video_player").performTouchInput { doubleClick(Offset(width * 0.8f, height * 0.5f)) }
        compose.waitForText("0:10 / 0:30")
        // The speed label reads on one line.
        val layouts = mutableListOf<TextLayoutResult>()
        compose.onNodeWithText("1.0x", useUnmergedTree = true).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        assertEquals(1, layouts.single().lineCount)
        // At 2x a second of the clock plays two of the video.
        compose.onNodeWithText("1.0x").performClick()
        compose.onNodeWithText("2.0x").performClick()
        // The round button over the paused video plays it.
        compose.onNode(hasContentDescription("Play") and hasClickAction() and !hasTestTag("video_play_pause")).performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Pause").fetchSemanticsNodes().isNotEmpty() }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.waitForText("0:12 / 0:30")
        // The bar's button pauses and plays again.
        compose.onNodeWithTag("video_play_pause").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Pause").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithTag("video_play_pause").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Pause").fetchSemanticsNodes().isNotEmpty() }

        // Delete with the system's consent: the clip goes and the player leaves.
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Delete").performClick()
        grantConsent(scenario, "clip.mp4", MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("video_player").fetchSemanticsNodes().isEmpty() }
        waitUntilTheLibraryDrops("clip.mp4")
    }

    @Test
    fun videoPlayerImagePageZoomsByDoubleTapAndPinchPans() {
        AppStart.device()
        playableClip("clip.mp4")
        // A landscape photo, red on the left, blue on the right.
        val pixels = IntArray(200 * 100) { if (it % 200 < 100) Color.RED else Color.BLUE }
        libraryFile("DCIM/Camera", "p.jpg", "image/jpeg", ByteArrayOutputStream().also {
            Bitmap.createBitmap(pixels, 200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, it)
        }.toByteArray())
        val scenario = open("clip.mp4")
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("Pause").fetchSemanticsNodes().isNotEmpty() }
        // The player pages to the month's photo.
        compose.onNodeWithTag("video_player").performTouchInput { swipeLeft() }
        compose.waitForIdle()
        if (compose.onAllNodesWithContentDescription("p.jpg").fetchSemanticsNodes().isEmpty()) {
            compose.onNodeWithTag("video_player").performTouchInput { swipeRight() }
        }
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("p.jpg").fetchSemanticsNodes().isNotEmpty() }
        val photo = compose.onNodeWithContentDescription("p.jpg")
        fun band() = pixel(scenario, 0.45f, 0.22f)
        compose.waitUntil(10_000) { Color.red(pixel(scenario, 0.45f, 0.5f)) > 200 }
        assertTrue(Color.red(band()) < 50)

        // A double tap zooms to 250 %: the black band above the photo fills with it; a second one resets.
        photo.performTouchInput { doubleClick() }
        compose.waitForText("250%")
        compose.waitUntil(5_000) { Color.red(band()) > 200 }
        photo.performTouchInput { doubleClick() }
        compose.waitUntil(5_000) { Color.red(band()) < 50 }

        // A slow pinch zooms from 1×, and two fingers moved together pan the zoomed photo.
        photo.performTouchInput { pinch(center - Offset(50f, 0f), center - Offset(125f, 0f), center + Offset(50f, 0f), center + Offset(125f, 0f), 1000) }
        compose.waitUntil(5_000) { Color.red(band()) > 200 }
        assertTrue(Color.blue(pixel(scenario, 0.55f, 0.5f)) > 200)
        photo.performTouchInput {
            val shift = Offset(width * 0.2f, 0f)
            pinch(center - Offset(50f, 0f), center - Offset(50f, 0f) + shift, center + Offset(50f, 0f), center + Offset(50f, 0f) + shift)
        }
        compose.waitUntil(5_000) { Color.red(pixel(scenario, 0.55f, 0.5f)) > 200 }
    }

    @Test
    fun videoPlayerDragsSetBrightnessAndVolumeAndLeavingRestoresBrightness() {
        AppStart.device()
        playableClip("clip.mp4")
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
        // While the finger is down, the chip in the middle shows the level.
        compose.onNodeWithTag("video_player").performTouchInput {
            down(Offset(width * 0.2f, height * 0.8f))
            for (step in 1..10) moveTo(Offset(width * 0.2f, height * (0.8f - step * 0.06f)))
        }
        compose.waitUntil(5_000) { brightness() > 0f }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("%", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("video_player").performTouchInput { up() }

        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntil(10_000) { brightness() < 0f }
    }

    @Test
    fun videoPlayerBackUnlocksALandscapeLockFirstAndPictureInPictureShowsTheVideoAlone() {
        AppStart.device()
        playableClip("clip.mp4")
        val scenario = open("clip.mp4")
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("Pause").fetchSemanticsNodes().isNotEmpty() }
        fun orientation(): Int {
            var value = 0
            scenario.onActivity { value = it.requestedOrientation }
            return value
        }
        compose.onNodeWithContentDescription("Rotate to landscape").performClick()
        compose.waitUntil(5_000) { orientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE }
        // Back first unlocks: the player stays, upright.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitUntil(5_000) { orientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        compose.onNodeWithContentDescription("Rotate to landscape").assertExists()
        // The corner button locks to landscape and back to portrait.
        compose.onNodeWithContentDescription("Rotate to landscape").performClick()
        compose.waitUntil(5_000) { orientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE }
        compose.onNodeWithContentDescription("Back to portrait").performClick()
        compose.waitUntil(5_000) { orientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }

        // Picture-in-picture: the window shows the video alone.
        shadowOf(AppStart.app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        compose.onNodeWithContentDescription("Picture in picture").performClick()
        var inPictureInPicture = false
        scenario.onActivity { inPictureInPicture = it.isInPictureInPictureMode }
        assertTrue(inPictureInPicture)
        scenario.onActivity { it.onPictureInPictureModeChanged(true, it.resources.configuration) }
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Back").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithTag("video_player").assertExists()
    }
}

/**
 * A playable 30 s MP4 (one 64x48 H.264 track at one frame a second) in the library; the
 * device's decoder is Robolectric's codec configuration, passing each sample through.
 */
internal fun playableClip(name: String): File {
    fun box(type: String, vararg parts: ByteArray): ByteArray {
        val body = parts.fold(ByteArray(0)) { a, b -> a + b }
        return ByteBuffer.allocate(8 + body.size).putInt(8 + body.size).put(type.toByteArray()).put(body).array()
    }
    fun ints(vararg v: Int) = ByteBuffer.allocate(4 * v.size).apply { v.forEach { putInt(it) } }.array()
    fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }
    val frames = 30
    val sample = ints(12) + bytes(0x65) + ByteArray(11)
    val sps = bytes(0x67, 0x42, 0xc0, 0x0a, 0xda, 0x11, 0xe4)
    val pps = bytes(0x68, 0xce, 0x3c, 0x80)
    val avc1 = box("avc1", ByteArray(6), bytes(0, 1), ByteArray(16), bytes(0, 64, 0, 48), ints(0x480000, 0x480000, 0),
        bytes(0, 1), ByteArray(32), bytes(0, 0x18, 0xff, 0xff),
        box("avcC", bytes(1, 0x42, 0xc0, 0x0a, 0xff, 0xe1, 0, sps.size), sps, bytes(1, 0, pps.size), pps))
    fun moov(dataOffset: Int) = box("moov", box("mvhd", ints(0, 0, 0, 1000, frames * 1000), ByteArray(80)),
        box("trak", box("tkhd", ints(3, 0, 0, 1, 0, frames * 1000), ByteArray(16), ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000, 64 shl 16, 48 shl 16)),
            box("mdia", box("mdhd", ints(0, 0, 0, 1000, frames * 1000, 0x55c40000)), box("hdlr", ints(0, 0), "vide".toByteArray(), ByteArray(13)),
                box("minf", box("stbl", box("stsd", ints(0, 1), avc1), box("stts", ints(0, 1, frames, 1000)), box("stsc", ints(0, 1, 1, frames, 1)),
                    box("stsz", ints(0, sample.size, frames)), box("stco", ints(0, 1, dataOffset)))))))
    val ftyp = box("ftyp", "isom".toByteArray(), ints(512), "isomavc1".toByteArray())
    val mp4 = ftyp + moov(ftyp.size + moov(0).size + 8) + box("mdat", *Array(frames) { sample })
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder").setCapabilities(
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(MediaFormat.createVideoFormat("video/avc", 64, 48))
            .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply { profile = 1; level = 0x2000 }))
            .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)).build()).build())
    ShadowMediaCodec.addDecoder("test.avc.decoder", ShadowMediaCodec.CodecConfig(1024, 1024) { input, output -> output.put(input) })
    return libraryFile("Movies", name, "video/mp4", mp4)
}
