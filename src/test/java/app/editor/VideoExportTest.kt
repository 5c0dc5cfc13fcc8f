package app.editor

import android.app.Application
import android.content.ContentValues
import android.media.MediaFormat
import android.media.MediaScannerConnection
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.compression.core.MediaRepository
import app.model.MediaFile
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import stubs.mediastore.MediaStoreProvider

/** Video editor export through VideoEditorViewModel (the app's start and the editor screen do not run yet). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ImageEditorTest.CompletingScanner::class])
class VideoExportTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val library = LinkedHashMap<String, MediaFile>()
    private val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MediaRepository::class.java)) { _, method, args ->
        when (method.name.substringBefore('-')) {
            "getMediaFileById" -> library[args[0]]
            "getMediaFileByPath" -> library.values.firstOrNull { it.path == args[0] }
            "getAllMediaFiles" -> MutableStateFlow(library.values.toList())
            "upsertMediaFile" -> { (args[0] as MediaFile).let { library[it.id] = it }; Result.success(Unit) }
            "syncMediaFiles" -> Result.success(Unit)
            else -> throw UnsupportedOperationException(method.name)
        }
    } as MediaRepository

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun exportsTheTrimmedEditAsACopyInMovies() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        val bytes = ByteArray(64 * 1024) { (it % 251).toByte() }
        val uri = app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "VID_2.mp4")
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera")
        })!!
        app.contentResolver.openOutputStream(uri)!!.use { it.write(bytes) }
        val source = File(Environment.getExternalStorageDirectory(), "DCIM/Camera/VID_2.mp4")
        val video = MediaFile(uri.lastPathSegment!!, source.path, source.name, source.length(), "video/mp4", 0, 0, 64, 48, 2000, "f", "2026-12", null, false)
        library[video.id] = video
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source.path),
            MediaFormat.createVideoFormat("video/avc", 64, 48).apply { setLong(MediaFormat.KEY_DURATION, 2_000_000L) }, bytes)
        // The device's codecs: a pass-through decoder and an encoder that keeps half of each frame.
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(8192, 8192) { input, output -> output.put(input) })
        ShadowMediaCodec.addEncoder("video/avc", ShadowMediaCodec.CodecConfig(8192, 8192) { input, output ->
            while (input.remaining() >= 2) { output.put(input.get()); input.get() }
        })

        val vm = VideoEditorViewModel(SavedStateHandle(mapOf("fileId" to video.id)), repository, app)
        waitFor { vm.mediaFile.value != null }
        vm.setTrimRange(0, 1500)
        vm.saveVideo(SaveMode.COPY)
        waitFor { vm.status.value != null || vm.error.value != null }

        assertEquals(null, vm.error.value)
        val saved = library.getValue(vm.status.value!!)
        assertTrue(saved.path, saved.path.contains("Movies/MediaOptimizer") && File(saved.path).length() > 0)
        assertTrue(source.exists())
    }
}
