/*
 * Image editor tests at two levels. The first two tests build ImageEditorViewModel directly over a
 * reflective MediaRepository proxy backed by the `library` map. photo() registers the source
 * there, the view model's upsert adds saved copies, and the test reads them back by key. The rest
 * run under MediaOptoApplication and drive the real editor screen from the gallery, saving to
 * external storage. Pixel checks allow per-channel tolerances because JPEG is lossy.
 */
package app.editor

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.ExifInterface
import android.os.Looper
import android.graphics.Canvas
import android.os.Environment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ActivityScenario
import com.obrolor.mediaoptimizer.AppStart
import com.obrolor.mediaoptimizer.AppStart.libraryFile
import com.obrolor.mediaoptimizer.AppStart.openGallery
import com.obrolor.mediaoptimizer.AppStart.startToDashboard
import com.obrolor.mediaoptimizer.AppStart.waitForDescription
import com.obrolor.mediaoptimizer.MainActivity
import com.obrolor.mediaoptimizer.MediaOptoApplication
import java.io.ByteArrayOutputStream
import org.junit.Rule
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.compression.core.MediaRepository
import app.model.MediaFile
import java.io.File
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.mediastore.MediaStoreProvider

/** Image editor jobs through ImageEditorViewModel, and from the app's start through the editor screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class ImageEditorTest {
    /**
     * The rule starts no activity; editorOn launches MainActivity.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Keyed by MediaFile id, in insertion order; the proxy reads it and writes saved copies into
     * it.
     */
    private val library = LinkedHashMap<String, MediaFile>()

    /** The library the view model reads and registers into (MediaRepository's members it calls). */
    private val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MediaRepository::class.java)) { _, method, args ->
        when (method.name.substringBefore('-')) {
            "getMediaFileById" -> library[args[0]]
            "getMediaFileByPath" -> library.values.firstOrNull { it.path == args[0] }
            "upsertMediaFile" -> { (args[0] as MediaFile).let { library[it.id] = it }; Result.success(Unit) }
            "syncMediaFiles" -> Result.success(Unit)
            else -> throw UnsupportedOperationException(method.name)
        }
    } as MediaRepository

    /**
     * Writes a solid-colour JPEG at quality 100 to a fixed cache path and sets its EXIF
     * orientation. It registers the file under id "7", so each test has one source photo. The
     * width and height recorded are the stored, unrotated ones.
     */
    private fun photo(width: Int, height: Int, exifOrientation: Int): MediaFile {
        val file = File(app.cacheDir, "photo.jpg")
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 40, 40)) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        // saveAttributes rewrites the file, so the length read on the next line includes the EXIF
        // change.
        ExifInterface(file.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, exifOrientation.toString()); saveAttributes() }
        return MediaFile("7", file.path, file.name, file.length(), "image/jpeg", 0, 0, width, height, null, "f", "2026-12", null, false)
            .also { library[it.id] = it }
    }

    /**
     * Runs queued main-looper work between checks of the condition, then sleeps 10 ms. It fails
     * with "timed out" after 10 s of wall time.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun loadsWithExifOrientationApplied() {
        // A 40×20 photo tagged as rotated 90°.
        photo(40, 20, ExifInterface.ORIENTATION_ROTATE_90)
        // The "fileId" entry matches the id photo() registered, so the view model finds the file
        // through getMediaFileById.
        val vm = ImageEditorViewModel(SavedStateHandle(mapOf("fileId" to "7")), repository, app)
        waitFor { !vm.isLoadingState.value }
        val preview = vm.previewBitmapState.value!!
        // 20×40 proves the EXIF rotation was applied to the loaded pixels.
        assertEquals(20, preview.width)
        assertEquals(40, preview.height)
    }

    @Test
    fun savesGrayscaleRotatedCopyIntoTheLibrary() {
        // Registers the MediaStore stub under the "media" authority so the save can insert into
        // the media store.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        photo(40, 20, ExifInterface.ORIENTATION_NORMAL)
        val vm = ImageEditorViewModel(SavedStateHandle(mapOf("fileId" to "7")), repository, app)
        waitFor { vm.previewBitmapState.value != null }
        // The filter is chosen, then the image rotated, then saved; the saved file must carry both
        // edits.
        vm.selectFilter("Grayscale")
        vm.rotateClockwise()
        vm.saveEdits(null)
        waitFor { vm.savedPathState.value != null }

        // The value of savedPathState is looked up as a library key. getValue throws unless the
        // save upserted a MediaFile under that key.
        val saved = library.getValue(vm.savedPathState.value!!)
        assertTrue(saved.path, saved.path.contains("Pictures/MediaOptimizer") && saved.name.endsWith(".jpg"))
        val pixels = BitmapFactory.decodeFile(saved.path)
        // 40×20 rotated once gives 20×40.
        assertEquals(20, pixels.width)
        assertEquals(40, pixels.height)
        // (10, 20) is the centre of the 20×40 result.
        val center = pixels.getPixel(10, 20)
        // Grayscale makes red, green and blue equal to within 6 levels.
        assertEquals(Color.red(center).toFloat(), Color.green(center).toFloat(), 6f)
        assertEquals(Color.green(center).toFloat(), Color.blue(center).toFloat(), 6f)
    }

    /** From the app's start: gallery → [name] (a [w]×[h] photo of four coloured quarters) → Edit Image. */
    private fun editorOn(name: String, w: Int, h: Int): ActivityScenario<MainActivity> {
        AppStart.device()
        val colors = intArrayOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW)
        // Element `it` is column `it % w`, row `it / w`. The left half adds 0 and the right 1; the
        // top adds 0 and the bottom 2. For example, in 240×160, pixel (200, 100) gets 1 + 2 = 3,
        // which is yellow.
        val pixels = IntArray(w * h) { colors[(if (it % w < w / 2) 0 else 1) + (if (it / w < h / 2) 0 else 2)] }
        libraryFile("DCIM/Camera", name, "image/jpeg", ByteArrayOutputStream().also {
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, it)
        }.toByteArray())
        val scenario = compose.startToDashboard()
        compose.openGallery()
        compose.waitForDescription(name)
        compose.onNodeWithContentDescription(name).performClick()
        compose.waitForDescription("Edit Image")
        compose.onNodeWithContentDescription("Edit Image").performClick()
        // The editor is ready once a node tagged image_preview exists; up to 20 s is allowed.
        compose.waitUntil(20_000) { compose.onAllNodesWithTag("image_preview").fetchSemanticsNodes().isNotEmpty() }
        return scenario
    }

    /** Save, then the editor closes onto the viewer of the copy it wrote; the copy's pixels. */
    private fun save(): Bitmap {
        compose.onNodeWithText("Save").performClick()
        // The preview's disappearance marks that the editor has closed after saving.
        compose.waitUntil(20_000) { compose.onAllNodesWithTag("image_preview").fetchSemanticsNodes().isEmpty() }
        // single fails unless exactly one file on external storage has "_edited_" in its name.
        val saved = Environment.getExternalStorageDirectory().walkTopDown().single { it.name.contains("_edited_") }
        return BitmapFactory.decodeFile(saved.path)
    }

    /**
     * This test runs under the app's own application class in place of the class-level
     * Application.
     */
    @Config(application = MediaOptoApplication::class)
    @Test
    fun previewShowsFilterRotationAndStrokesAsTheSavedFileHasThem() {
        // A 240×160 source with four coloured quarters.
        val scenario = editorOn("q.jpg", 240, 160)
        compose.onNodeWithText("Grayscale").performClick()
        compose.onNodeWithText("Transform").performScrollTo().performClick()
        compose.onNodeWithText("Rotate 90°").performClick()
        compose.onNodeWithText("Doodle").performScrollTo().performClick()
        // onNode requires exactly one SetProgress node on screen; it is set to 40.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(40f) }
        // A horizontal stroke at 30% of the preview's height, from 10% to 90% of its width, over
        // 500 ms.
        compose.onNodeWithTag("image_preview").performTouchInput { swipe(Offset(width * 0.1f, height * 0.3f), Offset(width * 0.9f, height * 0.3f), 500) }
        compose.waitForIdle()
        // A screenshot of the preview, then the saved file: the same pixels at the same places.
        val box = compose.onNodeWithTag("image_preview").fetchSemanticsNode().boundsInWindow
        lateinit var screen: Bitmap
        scenario.onActivity {
            val view = it.window.decorView
            // Draws the whole window into a bitmap, so pixels inside `box` are what the preview
            // shows.
            screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { b -> view.draw(Canvas(b)) }
        }
        val saved = save()
        // One 90° turn of 240×160 gives 160×240.
        assertEquals(160, saved.width)
        assertEquals(240, saved.height)
        // Eight sample points, each at the same fractions of the preview and of the saved image.
        // The row at 0.3 lies on the stroke.
        for (fx in listOf(0.3f, 0.7f)) for (fy in listOf(0.15f, 0.3f, 0.6f, 0.85f)) {
            val shown = screen.getPixel((box.left + fx * box.width).toInt(), (box.top + fy * box.height).toInt())
            val written = saved.getPixel((fx * saved.width).toInt(), (fy * saved.height).toInt())
            for (channel in listOf(Color::red, Color::green, Color::blue)) {
                // Each channel may differ by up to 40 levels, to allow for JPEG and scaling.
                assertEquals("($fx, $fy) shown ${Integer.toHexString(shown)} saved ${Integer.toHexString(written)}",
                    channel(written).toFloat(), channel(shown).toFloat(), 40f)
            }
        }
    }

    @Config(application = MediaOptoApplication::class)
    @Test
    fun cropThenSaveWritesTheCroppedSizeOnce() {
        editorOn("c.jpg", 240, 160)
        compose.onNodeWithText("Crop").performScrollTo().performClick()
        compose.onNodeWithText("1:1").performClick()
        compose.onNodeWithText("Apply Crop").performClick()
        // The preview shows the square it cut.
        compose.waitUntil(10_000) { compose.onNodeWithTag("image_preview").fetchSemanticsNode().size.let { Math.abs(it.width - it.height) <= 2 } }
        val saved = save()
        // Once: 160 of 240 across (the frame's edges fall on pixel boundaries to within one), all 160 down.
        assertEquals(160f, saved.width.toFloat(), 1f)
        assertEquals(160, saved.height)
    }

    @Config(application = MediaOptoApplication::class)
    @Test
    fun topBarResetsTheEditsAndCancelsWithoutSaving() {
        // A 240×160 source, so the top-left quarter is red.
        val scenario = editorOn("r.jpg", 240, 160)
        /** The preview's pixel in its red quarter. */
        fun shown(): Int {
            // Samples the preview at a quarter of its width and height, inside the red quarter.
            val box = compose.onNodeWithTag("image_preview").fetchSemanticsNode().boundsInWindow
            var color = 0
            scenario.onActivity {
                val view = it.window.decorView
                val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { b -> view.draw(Canvas(b)) }
                color = screen.getPixel((box.left + box.width / 4).toInt(), (box.top + box.height / 4).toInt())
            }
            return color
        }
        compose.onNodeWithText("Grayscale").performClick()
        // Grayscale brings red and green close together (difference below 40).
        compose.waitUntil(10_000) { Color.red(shown()) - Color.green(shown()) < 40 }
        compose.onNodeWithContentDescription("Reset Changes").performClick()
        // After reset, the pixel is red again, with red above green by more than 150.
        compose.waitUntil(10_000) { Color.red(shown()) - Color.green(shown()) > 150 }
        // Cancel leaves the editor and writes nothing.
        compose.onNodeWithContentDescription("Cancel").performClick()
        // The editor has closed once the preview is gone.
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("image_preview").fetchSemanticsNodes().isEmpty() }
        // No "_edited_" file may exist anywhere on external storage after Cancel.
        assertTrue(Environment.getExternalStorageDirectory().walkTopDown().none { it.name.contains("_edited_") })
    }
}
