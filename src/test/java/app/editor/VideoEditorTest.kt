package app.editor

import android.app.Activity
import android.content.Intent
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.content.ContentValues
import android.provider.MediaStore
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.swipeLeft
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.viewer.playableClip
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ActivityScenario
import com.obrolor.mediaoptimizer.AppStart
import com.obrolor.mediaoptimizer.AppStart.openGallery
import com.obrolor.mediaoptimizer.AppStart.startToDashboard
import com.obrolor.mediaoptimizer.AppStart.waitForDescription
import com.obrolor.mediaoptimizer.AppStart.waitForText
import com.obrolor.mediaoptimizer.MainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import org.robolectric.shadows.util.DataSource

/** Video editor jobs from the app's start: gallery → video player → Edit Video (video_editor/{fileId}). */
@RunWith(RobolectricTestRunner::class)
class VideoEditorTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var clip: File

    /** A 3 s, 64x48 clip in the library (its one video track served by the device's extractor), opened in the editor. */
    private fun openEditor(library: () -> Unit = {}) {
        AppStart.device()
        library()
        val bytes = ByteArray(64 * 1024) { (it % 251).toByte() }
        clip = AppStart.libraryFile("DCIM/Camera", "clip.mp4", "video/mp4", bytes)
        val source = DataSource.toDataSource(clip.path)
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 64, 48).apply { setLong(MediaFormat.KEY_DURATION, 3_000_000L) }, bytes)
        editClip(3)
    }

    /** From the app's start: gallery → [clip] (64x48, [seconds] long by its metadata) → player → Edit Video. */
    private fun editClip(seconds: Int) {
        val source = DataSource.toDataSource(clip.path)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "${seconds * 1000}")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48")
        scenario = compose.startToDashboard()
        compose.openGallery()
        compose.waitUntil(60_000) { runCatching { compose.onNodeWithContentDescription("clip.mp4").assertExists() }.isSuccess }
        compose.onNodeWithContentDescription("clip.mp4").performClick()
        compose.waitUntil(20_000) { runCatching { compose.onNodeWithContentDescription("Edit Video").assertExists() }.isSuccess }
        compose.onNodeWithContentDescription("Edit Video").performClick()
        compose.waitForText("00:00 / 00:%02d".format(seconds))
    }

    /** Leaving the app ends the editor, which releases its players (a playing one would keep the next test from idling). */
    @After
    fun closeApp() = scenario.close()

    private fun player(): ExoPlayer {
        var found: ExoPlayer? = null
        fun walk(view: View) {
            if (view is PlayerView) found = view.player as ExoPlayer
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        scenario.onActivity { walk(it.window.decorView) }
        return found!!
    }

    private fun tool(label: String) = compose.onNode(hasContentDescription(label) and hasClickAction()).performScrollTo().performClick()

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun onPlayer(check: (ExoPlayer) -> Boolean) = compose.waitUntil(10_000) { var ok = false; scenario.onActivity { ok = check(player()) }; ok }

    @Test
    fun previewPlaysTheClipAndSeeksByThePlayhead() {
        openEditor()
        onPlayer { it.mediaItemCount == 1 && it.getMediaItemAt(0).localConfiguration!!.uri.toString() == clip.path }
        // The editor opens paused, as its Play button says.
        scenario.onActivity { assertTrue(!player().playWhenReady) }
        compose.onNodeWithContentDescription("Play").performClick()
        onPlayer { it.playWhenReady }
        // Dragging on the ruler from its last label moves the playhead and the player back from the end.
        compose.onNodeWithText("00:03").performTouchInput { swipeLeft(centerX, centerX - 100f) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("00:00 / 00:03").fetchSemanticsNodes().isEmpty() }
        onPlayer { it.currentPosition in 1..2999 }
    }

    @Test
    fun playbackLoopsAtTheEnd() {
        AppStart.device()
        clip = playableClip("clip.mp4")
        editClip(30)
        compose.onNodeWithContentDescription("Play").performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500))
        onPlayer { it.currentPosition >= 1000 }
        // Past the end the clip starts over and plays on (the clock runs half a second at a time, as the player's thread reads it).
        var pastTheEnd = false
        compose.waitUntil(30_000) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(500))
            var looped = false
            scenario.onActivity {
                val player = player()
                if (player.currentPosition >= 29_000 || player.playbackState == Player.STATE_ENDED) pastTheEnd = true
                looped = pastTheEnd && player.playbackState == Player.STATE_READY && player.playWhenReady && player.currentPosition < 10_000
            }
            looped
        }
    }

    @Test
    fun trimAndSplitKeepTheHundredMillisecondRule() {
        openEditor()
        tool("Split")
        compose.onNodeWithText("Playhead is too close to a clip edge (need ≥100ms on both sides).").assertExists()
        compose.onAllNodesWithText("Split")[1].assertIsNotEnabled()
        tool("Trim")
        // The trim start thumb moves the playhead to 1 s.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[0]
            .performSemanticsAction(SemanticsActions.SetProgress) { it(1000f) }
        compose.waitForText("00:01 - 00:03")
        tool("Split")
        compose.onNodeWithText("Playhead: 00:01").assertExists()
        compose.onAllNodesWithText("Split")[1].performScrollTo().performClick()
        // Two clips now: the timeline shows two by the file's name (beside the title's), and trimming the whole composition is off.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("clip.mp4").fetchSemanticsNodes().size == 3 }
        tool("Trim")
        compose.onNodeWithText("Use Split to cut clips, then reorder them.", substring = true).assertExists()
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[0].assertIsNotEnabled()
    }

    @Test
    fun audioMutesSetsTheTrackVolumeAndAddsBackgroundMusic() {
        openEditor()
        tool("Audio")
        compose.onNode(isToggleable()).performScrollTo().performClick()
        onPlayer { it.volume == 0f }
        compose.onNodeWithText("Track Volume").assertDoesNotExist()
        compose.onNode(isToggleable()).performScrollTo().performClick()
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[0]
            .performSemanticsAction(SemanticsActions.SetProgress) { it(0.4f) }
        onPlayer { it.volume == 0.4f }
        // The "audio/*" picker is a host: it hands back a track from the library.
        val song = AppStart.app.contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "song.mp3")
            put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, "Music")
        })!!
        AppStart.app.contentResolver.openOutputStream(song)!!.use { it.write(ByteArray(2048) { i -> i.toByte() }) }
        click("Add Background Music")
        scenario.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals("audio/*", started.intent.type)
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(song))
        }
        compose.waitForText("song.mp3")
        // The editor's snackbar tells of it.
        compose.waitForText("Added Background Music: song.mp3")
        compose.onNodeWithText("Music Volume").assertExists()
    }

    @Test
    fun textLayerShowsOverThePreviewWithItsText() {
        openEditor()
        tool("Text")
        click("Add Text")
        compose.waitForText("Double Tap to Edit")
        compose.onNodeWithText("\"Double Tap to Edit\"").assertExists()
        compose.onNode(hasSetTextAction()).performTextReplacement("Hello trip")
        // The preview layer and the text field both carry the new text.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Hello trip").fetchSemanticsNodes().size >= 2 }
        compose.onNodeWithText("\"Hello trip\"").assertExists()
        // Tapping the layer on the preview opens the Text tool on it.
        tool("Trim")
        compose.onNodeWithText("Edit Text Layer Properties").assertDoesNotExist()
        compose.onAllNodesWithText("Hello trip")[0].performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForText("Edit Text Layer Properties")
        // Dragging it on the preview moves it.
        val layer = compose.onAllNodesWithText("Hello trip")[0].performScrollTo()
        val before = layer.fetchSemanticsNode().boundsInWindow
        layer.performTouchInput { swipe(center, center + Offset(80f, 0f), 300) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Hello trip")[0].fetchSemanticsNode().boundsInWindow.left > before.left + 40f }
        // The colour row's swatches (24 dp circles, left to right in TextColorOption's order): red colours the preview's text.
        val swatches = compose.onAllNodes(hasClickAction() and !SemanticsMatcher.keyIsDefined(SemanticsProperties.Text) and !SemanticsMatcher.keyIsDefined(SemanticsProperties.ContentDescription))
            .fetchSemanticsNodes().filter { it.size.width == it.size.height }.groupBy { it.positionInRoot.y }.values
            .single { it.size == TextColorOption.values().size }.sortedBy { it.positionInRoot.x }
        compose.onNode(SemanticsMatcher("swatch") { it.id == swatches[TextColorOption.RED.ordinal].id }).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(10_000) {
            val layouts = mutableListOf<TextLayoutResult>()
            compose.onAllNodesWithText("Hello trip", useUnmergedTree = true)[0].performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
            layouts.single().layoutInput.style.color == androidx.compose.ui.graphics.Color(TextColorOption.RED.argb)
        }
        // Its bar on the timeline (the first half of the clip) dragged far right stops at the timeline's end.
        compose.waitForText("Shown 00:00 - 00:01")
        compose.onNodeWithText("\"Hello trip\"").performScrollTo().performTouchInput { swipe(center, center + Offset(width * 20f, 0f), 300) }
        compose.waitForText("Shown 00:01 - 00:03")
    }

    /** The editor on clip.mp4 with beach.mp4 (another video of the library: 2 s whose frames are all of one value) appended. */
    private fun openEditorAndAppendBeach() {
        val frames = ByteArray(64 * 1024) { 200.toByte() }
        openEditor {
            val beach = AppStart.libraryFile("Movies", "beach.mp4", "video/mp4", frames)
            val source = DataSource.toDataSource(beach.path)
            ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 64, 48).apply { setLong(MediaFormat.KEY_DURATION, 2_000_000L) }, frames)
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        }
        tool("Append")
        click("Add")
        // The picker lists the library's videos once the editor's own library load has emitted.
        compose.waitForDescription("beach.mp4")
        compose.onNodeWithContentDescription("beach.mp4").performClick()
        compose.onNodeWithText("Done (1 Selected)").performClick()
        // The timeline holds the appended clip after the first, by its name.
        compose.waitForText("00:00 / 00:05")
        compose.onNodeWithText("Append Video to Sequence").assertDoesNotExist()
        compose.onNodeWithText("beach.mp4").assertExists()
    }

    @Test
    fun removingAPickedFileInTheAppendPanelRemovesItsClips() {
        openEditorAndAppendBeach()
        // The picked file's close badge, at its thumbnail's top end.
        compose.onNodeWithContentDescription("beach.mp4").performScrollTo().performTouchInput { click(Offset(width - 6f, 6f)) }
        compose.waitForText("00:00 / 00:03")
        compose.onNodeWithText("beach.mp4").assertDoesNotExist()
        compose.onNodeWithContentDescription("beach.mp4").assertDoesNotExist()
    }

    @Test
    fun exportSavesACopyWithTheAppendedClipInMoviesAndOpensIt() {
        openEditorAndAppendBeach()
        // The device's codecs: a pass-through decoder and an encoder that keeps half of each frame.
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(8192, 8192) { input, output -> output.put(input) })
        ShadowMediaCodec.addEncoder("video/avc", ShadowMediaCodec.CodecConfig(8192, 8192) { input, output ->
            while (input.remaining() >= 2) { output.put(input.get()); input.get() }
        })
        compose.onNode(hasText("Export") and !hasContentDescription("Export")).performClick()
        compose.waitForText("Export Options")
        compose.onNodeWithText("Save as Copy").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("00:00 / 00:05").fetchSemanticsNodes().isEmpty() }
        val saved = File(Environment.getExternalStorageDirectory(), "Movies/MediaOptimizer").listFiles()!!.single()
        assertTrue(saved.name, saved.name.startsWith("clip_edited_") && saved.length() > 0)
        // The copy's frames: the first clip's, then at least one whole frame (64x48 I420, half kept) of the appended one.
        val bytes = saved.readBytes()
        val appended = bytes.takeLastWhile { (it.toInt() and 0xFF) in 199..200 }.size
        assertTrue("$appended of ${bytes.size}", appended >= 2304 && bytes.size - appended >= 2304)
        assertTrue(clip.exists())
        // The player opens the saved copy.
        compose.waitForText(saved.name)
    }
}
