package app.compression.ui

import android.app.Application
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaFormat
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import app.compression.core.CompressionStatus
import app.model.CompressionCallback
import app.model.CompressionConfig
import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao
import com.obrolor.mediaoptimizer.data.local.preferences.CompressionStatsManager
import com.obrolor.mediaoptimizer.data.repository.CompressionRepositoryImpl
import java.io.File
import java.lang.reflect.Proxy
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import stubs.mediastore.MediaStoreProvider

/** Compression sheet jobs through CompressionViewModel (the app's start does not run yet). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class CompressionTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var vm: CompressionViewModel

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        val dao = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MediaFileDao::class.java)) { _, _, _ -> Unit } as MediaFileDao
        vm = CompressionViewModel(CompressionRepositoryImpl(app, CompressionStatsManager(app), dao))
    }

    /** A file in the device's library, as the camera would leave it. */
    private fun libraryFile(name: String, mime: String, bytes: ByteArray, durationMs: Long? = null): MediaFile {
        val collection = if (mime.startsWith("video/")) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val uri = app.contentResolver.insert(collection, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera")
        })!!
        app.contentResolver.openOutputStream(uri)!!.use { it.write(bytes) }
        val file = File(Environment.getExternalStorageDirectory(), "DCIM/Camera/$name")
        return MediaFile(uri.lastPathSegment!!, file.path, name, file.length(), mime, 0, 0, 64, 48, durationMs, "f", "2026-12", null, false)
    }

    private fun noisyImage(format: Bitmap.CompressFormat): ByteArray {
        val random = Random(7)
        val bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)
        for (x in 0 until 160) for (y in 0 until 120) bitmap.setPixel(x, y, random.nextInt() or 0xFF000000.toInt())
        return java.io.ByteArrayOutputStream().also { bitmap.compress(format, 100, it) }.toByteArray()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun compressed(original: MediaFile): File? =
        File(original.path).parentFile!!.walkTopDown().plus(Environment.getExternalStorageDirectory().walkTopDown())
            .firstOrNull { it.isFile && it.path != original.path && it.name.startsWith(original.name.substringBeforeLast('.')) }

    @Test
    fun imagesCompressToSmallerDecodableCopies() {
        val jpeg = libraryFile("IMG_1.jpg", "image/jpeg", noisyImage(Bitmap.CompressFormat.JPEG))
        val png = libraryFile("IMG_2.png", "image/png", noisyImage(Bitmap.CompressFormat.PNG))
        vm.compressFiles(listOf(jpeg, png), CompressionConfig(50), CompressionCallback.COPY)
        waitFor { vm.doneFlow.value || vm.statusFlow.value == CompressionStatus.FAILED }

        assertEquals(CompressionStatus.COMPLETED, vm.statusFlow.value)
        assertTrue(vm.savedBytesFlow.value > 0)
        for (original in listOf(jpeg, png)) {
            val copy = compressed(original)
            assertNotNull(original.name, copy)
            assertTrue(copy!!.name, copy.length() < original.size)
            assertEquals("image/jpeg", BitmapFactory.Options().also { BitmapFactory.decodeFile(copy.path, it) }.outMimeType)
            assertTrue(File(original.path).exists())
        }
    }

    @Test
    fun videoIsTranscodedAtTheTargetBitrate() {
        val bytes = ByteArray(64 * 1024) { (it % 251).toByte() }
        val video = libraryFile("VID_1.mp4", "video/mp4", bytes, 2000)
        val format = MediaFormat.createVideoFormat("video/avc", 64, 48).apply { setLong(MediaFormat.KEY_DURATION, 2_000_000L) }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.path), format, bytes)
        // The device's codecs: a pass-through decoder and an encoder that keeps half of each frame.
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(8192, 8192) { input, output -> output.put(input) })
        ShadowMediaCodec.addEncoder("video/avc", ShadowMediaCodec.CodecConfig(8192, 8192) { input, output ->
            while (input.remaining() >= 2) { output.put(input.get()); input.get() }
        })
        vm.onBitrateChange(500)
        vm.compressFiles(listOf(video), CompressionConfig(80), CompressionCallback.COPY)
        waitFor { vm.doneFlow.value || vm.statusFlow.value == CompressionStatus.FAILED }

        assertEquals(CompressionStatus.COMPLETED, vm.statusFlow.value)
        val copy = compressed(video)!!
        assertTrue(copy.name.endsWith(".mp4") && copy.length() in 1 until video.size)
    }

    @Test
    fun replaceOverwritesTheOriginal() {
        val jpeg = libraryFile("IMG_3.jpg", "image/jpeg", noisyImage(Bitmap.CompressFormat.JPEG))
        vm.compressFiles(listOf(jpeg), CompressionConfig(30), CompressionCallback.REPLACE)
        waitFor { vm.doneFlow.value || vm.statusFlow.value == CompressionStatus.FAILED }

        assertEquals(CompressionStatus.COMPLETED, vm.statusFlow.value)
        val replaced = File(jpeg.path)
        assertTrue(replaced.length() < jpeg.size)
        assertNotNull(BitmapFactory.decodeFile(replaced.path))
        assertEquals(null, compressed(jpeg))
    }

    @Test
    fun estimateFollowsTheSlidersAndFlagsAlreadyCompressedVideo() {
        val video = MediaFile("9", "/v.mp4", "v.mp4", 1_000_000, "video/mp4", 0, 0, 64, 48, 1000, "f", "2026-12", null, false)
        vm.files = listOf(video)
        vm.onBitrateChange(8000)
        waitFor { vm.estimatedBytesFlow.value != null }
        assertFalse(vm.isEstimatingFlow.value)

        vm.onBitrateChange(500)
        waitFor { vm.estimatedPercentFlow.value == 90 }
        assertTrue(vm.isEstimatingFlow.value)
        assertEquals(100_000L, vm.estimatedBytesFlow.value)
    }
}
