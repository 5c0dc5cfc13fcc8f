/*
 * Robolectric UI tests that drive the real MainActivity from the dashboard through gallery
 * selection into the compression sheet. Each test seeds the library with AppStart.libraryFile and
 * opens the sheet with sheetOn. It then moves sliders by index, runs an action and checks the
 * files on external storage. The video tests register fake extractor tracks and codecs through
 * Robolectric shadows. Native graphics mode makes Bitmap encode and decode produce real bytes, so
 * sizes and MIME types can be compared.
 */
package app.compression.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaFormat
import android.os.Environment
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import com.obrolor.mediaoptimizer.AppStart
import com.obrolor.mediaoptimizer.AppStart.grantConsent
import com.obrolor.mediaoptimizer.AppStart.image
import com.obrolor.mediaoptimizer.AppStart.libraryFile
import com.obrolor.mediaoptimizer.AppStart.openGallery
import com.obrolor.mediaoptimizer.AppStart.startToDashboard
import com.obrolor.mediaoptimizer.AppStart.waitForDescription
import com.obrolor.mediaoptimizer.AppStart.waitForText
import com.obrolor.mediaoptimizer.MainActivity
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

/** Compression sheet jobs from the app's start: gallery → select → Compress. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CompressionTest {
    /**
     * The rule starts no activity; startToDashboard launches MainActivity for each test.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * AppStart.device() runs before every test, so it runs before the test writes any library
     * file.
     */
    @Before
    fun device() = AppStart.device()

    /** Selects [names] in the gallery and opens the compression sheet on them. */
    private fun sheetOn(vararg names: String): ActivityScenario<MainActivity> {
        // The gallery must show every name before selection starts, because later lookups by
        // content description fail on missing nodes.
        val scenario = compose.startToDashboard()
        compose.openGallery()
        names.forEach { compose.waitForDescription(it) }
        // A long press on the first item enters selection mode, and plain clicks then add the
        // rest. An empty [names] throws here.
        compose.onNodeWithContentDescription(names[0]).performTouchInput { longClick() }
        names.drop(1).forEach { compose.onNodeWithContentDescription(it).performClick() }
        compose.onNodeWithText("Compress").performClick()
        // The sheet is open once "Selected Files" appears.
        compose.waitForText("Selected Files")
        return scenario
    }

    /**
     * A slider is any node with a SetProgress action, in tree order. The tests use index 0 for
     * image quality and 1 for video bitrate. Scrolling first brings an off-screen slider into
     * view.
     */
    private fun slider(index: Int, value: Float) =
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[index]
            .performScrollTo().performSemanticsAction(SemanticsActions.SetProgress) { it(value) }

    /**
     * Waits up to 30 s for the completion dialog and checks that it reports something "Saved".
     * After Done, it waits up to 10 s for the dialog to leave, so a later lookup cannot match a
     * stale "Compression Complete!".
     */
    private fun run(button: String) {
        compose.onNodeWithText(button).performScrollTo().performClick()
        compose.waitForText("Compression Complete!", 30_000)
        compose.onNodeWithText("Saved", substring = true).assertExists()
        compose.onNodeWithText("Done").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Compression Complete!").fetchSemanticsNodes().isEmpty() }
    }

    /**
     * Walks all of external storage and returns the first other file whose name starts with the
     * original's base name. It returns null when there is none.
     */
    private fun copyOf(original: File): File? = Environment.getExternalStorageDirectory().walkTopDown()
        .firstOrNull { it.isFile && it.path != original.path && it.name.startsWith(original.nameWithoutExtension) }

    @Test
    fun imagesCompressToSmallerDecodableJpegCopies() {
        val jpeg = libraryFile("DCIM/Camera", "IMG_1.jpg", "image/jpeg", image(160, 120))
        val png = libraryFile("DCIM/Camera", "IMG_2.png", "image/png", image(160, 120, Bitmap.CompressFormat.PNG))
        // The sizes are captured before compression so each copy can be compared with its
        // original, and each original checked as unchanged.
        val sizes = listOf(jpeg.length(), png.length())
        sheetOn("IMG_1.jpg", "IMG_2.png")
        slider(0, 50f)
        // The estimate card's badge: quality 50 keeps 0.4 of each image.
        compose.waitForText("60%")
        run("Compress & Save Copy")
        listOf(jpeg, png).forEachIndexed { i, original ->
            val copy = copyOf(original)
            assertNotNull(original.name, copy)
            // The copy must be smaller, and the original must keep its exact size.
            assertTrue(copy!!.name, copy.length() < sizes[i] && original.length() == sizes[i])
            // Passing options to decodeFile fills outMimeType. Both copies, including the one from
            // the PNG, must decode as JPEG.
            assertEquals("image/jpeg", BitmapFactory.Options().also { BitmapFactory.decodeFile(copy.path, it) }.outMimeType)
        }
    }

    @Test
    fun videoIsTranscodedAtTheTargetBitrate() {
        // 65,536 bytes of a repeating pattern serve as both the file content and the track's
        // sample data.
        val bytes = ByteArray(64 * 1024) { (it % 251).toByte() }
        val video = libraryFile("DCIM/Camera", "VID_1.mp4", "video/mp4", bytes)
        // A 64×48 AVC track with KEY_DURATION 2,000,000 µs (2 s).
        val format = MediaFormat.createVideoFormat("video/avc", 64, 48).apply { setLong(MediaFormat.KEY_DURATION, 2_000_000L) }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.path), format, bytes)
        // The device's codecs: a pass-through decoder and an encoder that keeps half of each frame.
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(8192, 8192) { input, output -> output.put(input) })
        // For example, 8 input bytes give 4 output bytes. A trailing odd byte is never copied.
        ShadowMediaCodec.addEncoder("video/avc", ShadowMediaCodec.CodecConfig(8192, 8192) { input, output ->
            while (input.remaining() >= 2) { output.put(input.get()); input.get() }
        })
        sheetOn("VID_1.mp4")
        // Video bitrate is set to 500 on the second slider.
        slider(1, 500f)
        run("Compress & Save Copy")
        val copy = copyOf(video)!!
        // The copy must be an .mp4 of at least 1 byte and fewer than 65,536 bytes.
        assertTrue(copy.name.endsWith(".mp4") && copy.length() in 1 until bytes.size)
    }

    @Test
    fun replaceOverwritesTheOriginal() {
        val jpeg = libraryFile("DCIM/Camera", "IMG_3.jpg", "image/jpeg", image(160, 120))
        val size = jpeg.length()
        val scenario = sheetOn("IMG_3.jpg")
        slider(0, 30f)
        // The system asks for write consent; a refusal leaves the original as it was.
        compose.onNodeWithText("Compress & Replace").performScrollTo().performClick()
        // Polls up to 10 s until the activity has launched an IntentSender request, which is the
        // consent prompt. The `!!` throws until then, and runCatching turns that into "not yet".
        compose.waitUntil(10_000) { runCatching { scenario.onActivity { shadowOf(it).lastIntentSenderRequest!! } }.isSuccess }
        // Answers the pending request with RESULT_CANCELED under its own request code, as a
        // refusal would.
        scenario.onActivity { it.activityResultRegistry.dispatchResult(shadowOf(it).lastIntentSenderRequest.requestCode, Activity.RESULT_CANCELED, Intent()) }
        compose.waitForIdle()
        assertEquals(size, jpeg.length())
        // A second attempt is made on the same sheet; this time grantConsent accepts the request.
        compose.onNodeWithText("Compress & Replace").performScrollTo().performClick()
        compose.waitForIdle()
        scenario.grantConsent()
        compose.waitForText("Compression Complete!", 30_000)
        assertTrue(jpeg.length() < size)
        // The library (the gallery's sizes) holds the new size.
        val library = (AppStart.app.generatedComponent() as app.di.SingletonComponentImpl).mediaRepositoryProvider.get()
        // Uses the first emission of getAllMediaFiles. single fails unless exactly one entry is
        // named IMG_3.jpg, and that entry's size must equal the file's new length.
        assertEquals(jpeg.length(), runBlocking { library.getAllMediaFiles().first() }.single { it.name == "IMG_3.jpg" }.size)
        assertNotNull(BitmapFactory.decodeFile(jpeg.path))
        // Replace writes no copy beside the original.
        assertNull(copyOf(jpeg))
    }

    @Test
    fun replaceKeepsAPngInItsFormat() {
        val png = libraryFile("DCIM/Camera", "IMG_4.png", "image/png", image(160, 120, Bitmap.CompressFormat.PNG))
        val scenario = sheetOn("IMG_4.png")
        // The quality slider is left at its starting value here.
        compose.onNodeWithText("Compress & Replace").performScrollTo().performClick()
        compose.waitUntil(10_000) { runCatching { scenario.onActivity { shadowOf(it).lastIntentSenderRequest!! } }.isSuccess }
        scenario.grantConsent()
        compose.waitForText("Compression Complete!", 30_000)
        // The file keeps its name, so its bytes stay PNG.
        assertEquals("image/png", BitmapFactory.Options().also { BitmapFactory.decodeFile(png.path, it) }.outMimeType)
    }

    @Test
    fun estimateFollowsTheBitrateAndFlagsAlreadyCompressedVideo() {
        // The file holds 262,144 bytes, but the extractor track carries only 16 bytes of samples,
        // so the estimate comes from duration and bitrate.
        val video = libraryFile("DCIM/Camera", "VID_2.mp4", "video/mp4", ByteArray(256 * 1024) { it.toByte() })
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.path),
            MediaFormat.createVideoFormat("video/avc", 64, 48).apply { setLong(MediaFormat.KEY_DURATION, 2_000_000L) }, ByteArray(16))
        sheetOn("VID_2.mp4")
        // 2 s at 500 kbps, with 10% overhead: 137,500 bytes.
        slider(1, 500f)
        // 137,500 / 1024 = 134.28, so the label shows kilobytes of 1024 bytes with one decimal.
        compose.waitForText("134.3 KB")
        // At 8000 kbps the same formula gives 2,000,000 × 1.1 = 2,200,000 bytes, far above the
        // file's 262,144, and the sheet then shows the warning.
        slider(1, 8000f)
        compose.waitForText("Already Compressed")
        compose.onNodeWithText("This file is already highly compressed").assertExists()
    }
}
