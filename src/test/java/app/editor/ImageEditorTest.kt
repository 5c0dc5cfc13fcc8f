package app.editor

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.ExifInterface
import android.os.Looper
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

/** Image editor jobs through ImageEditorViewModel (the app's start does not run yet). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class ImageEditorTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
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

    private fun photo(width: Int, height: Int, exifOrientation: Int): MediaFile {
        val file = File(app.cacheDir, "photo.jpg")
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 40, 40)) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        ExifInterface(file.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, exifOrientation.toString()); saveAttributes() }
        return MediaFile("7", file.path, file.name, file.length(), "image/jpeg", 0, 0, width, height, null, "f", "2026-12", null, false)
            .also { library[it.id] = it }
    }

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
        photo(40, 20, ExifInterface.ORIENTATION_ROTATE_90)
        val vm = ImageEditorViewModel(SavedStateHandle(mapOf("fileId" to "7")), repository, app)
        waitFor { !vm.isLoadingState.value }
        val preview = vm.previewBitmapState.value!!
        assertEquals(20, preview.width)
        assertEquals(40, preview.height)
    }

    @Test
    fun savesGrayscaleRotatedCopyIntoTheLibrary() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        photo(40, 20, ExifInterface.ORIENTATION_NORMAL)
        val vm = ImageEditorViewModel(SavedStateHandle(mapOf("fileId" to "7")), repository, app)
        waitFor { vm.previewBitmapState.value != null }
        vm.selectFilter("Grayscale")
        vm.rotateClockwise()
        vm.saveEdits(null)
        waitFor { vm.savedPathState.value != null }

        val saved = library.getValue(vm.savedPathState.value!!)
        assertTrue(saved.path, saved.path.contains("Pictures/MediaOptimizer") && saved.name.endsWith(".jpg"))
        val pixels = BitmapFactory.decodeFile(saved.path)
        assertEquals(20, pixels.width)
        assertEquals(40, pixels.height)
        val center = pixels.getPixel(10, 20)
        assertEquals(Color.red(center).toFloat(), Color.green(center).toFloat(), 6f)
        assertEquals(Color.green(center).toFloat(), Color.blue(center).toFloat(), 6f)
    }
}
