/*
 * Each test starts from setUp, which registers MediaStoreProvider and then takes the repository
 * from the application's component. Files are written through addMedia, so they exist both as
 * provider rows and as files under the external storage directory. Every test runs syncMediaFiles
 * before reading anything back. The vault test goes through encryption, the optional
 * delete-consent step, the stored password verifier and decryption back to the original bytes.
 */
package com.obrolor.mediaoptimizer.data.repository

import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import app.compression.core.MediaRepository
import app.di.SingletonComponentImpl
import app.media.FileUtils
import app.model.AwaitingDeletePermission
import com.obrolor.mediaoptimizer.MediaOptoApplication
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.mediastore.MediaStoreProvider

/** Media sync, storage stats and the password vault, from the app's component, on files written through the MediaStore stand-in. */
@RunWith(RobolectricTestRunner::class)
class MediaRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<MediaOptoApplication>()
    /**
     * A getter, so every access reads the component from the context again rather than keeping
     * one.
     */
    private val component get() = context.generatedComponent() as SingletonComponentImpl
    private lateinit var repository: MediaRepository

    @Before
    fun setUp() {
        // Registered in every test before the repository is taken, so that test's inserts and the
        // sync's queries use the same provider.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        repository = component.mediaRepositoryProvider.get()
    }

    /** Writes a file as a camera app does: insert pending, write, publish. */
    private fun addMedia(collection: Uri, dir: String, name: String, mime: String, bytes: ByteArray): File {
        val resolver = context.contentResolver
        val uri = resolver.insert(collection, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            put(MediaStore.MediaColumns.RELATIVE_PATH, dir)
            // A pending row stays hidden while its bytes are written; the update below clears the
            // flag to publish it.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        })!!
        resolver.openOutputStream(uri, "w")!!.use { it.write(bytes) }
        resolver.update(uri, ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }, null, null)
        // The path where the bytes are expected on disk: the external storage directory, then dir,
        // then name.
        return File(Environment.getExternalStorageDirectory(), "$dir/$name")
    }

    private fun addCameraRoll(images: Int, videos: Int) {
        // Image i has 100 + i bytes, so three images total 100 + 101 + 102 = 303 bytes; every
        // video has 1000 bytes.
        repeat(images) { addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "img$it.jpg", "image/jpeg", ByteArray(100 + it) { 1 }) }
        repeat(videos) { addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "vid$it.mp4", "video/mp4", ByteArray(1000) { 2 }) }
    }

    @Test
    fun syncStoresImagesAndVideosAndTheMonthAndFolderQueriesReturnThem() = runBlocking {
        addCameraRoll(images = 3, videos = 2)

        assertTrue(repository.syncMediaFiles().isSuccess)

        val all = repository.getAllMediaFiles().first()
        assertEquals(3, all.count { it.isImage() })
        assertEquals(2, all.count { it.isVideo() })
        // All five files were added together into DCIM/Camera, so the first item's month and
        // folder cover every file.
        val month = all.first().monthKey
        assertEquals(5, repository.getMediaByMonthKey(month).size)
        assertEquals(5, repository.getMediaByFolder(all.first().folderId).first().size)
    }

    @Test
    fun storageStatsCountTheSyncedMedia() = runBlocking {
        addCameraRoll(images = 3, videos = 2)
        repository.syncMediaFiles()

        val stats = component.storageStatsSourceProvider.get().getStorageStats().first()

        assertEquals(3, stats.images)
        assertEquals(2, stats.videos)
        // The sums that addCameraRoll wrote: 303 bytes of images and 2 × 1000 bytes of video.
        assertEquals(100L + 101 + 102, stats.imageSize)
        assertEquals(2000L, stats.videoSize)
    }

    @Test
    fun encryptedFolderIsUnreadableAndDecryptsBackByteForByte() = runBlocking {
        // Byte j of original i is (7·j + i) truncated to a byte, so at j = 1 the files hold 7 and
        // 8 and the two originals differ.
        val originals = (0 until 2).map { i ->
            val bytes = ByteArray(2048) { (it * 7 + i).toByte() }
            addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/Secret", "p$i.jpg", "image/jpeg", bytes) to bytes
        }
        repository.syncMediaFiles()
        // Both files are in Pictures/Secret, so the first item's folder is the one to encrypt.
        val folderId = repository.getAllMediaFiles().first().first().folderId

        val outcome = repository.encryptFolderMedia(folderId, "s3cret").getOrThrow()
        // Only this outcome needs the second step; any other success means encryption finished in
        // one call. The test parses each original's thumbnailPath as a content URI and deletes it.
        if (outcome is AwaitingDeletePermission) {
            // The user consents: the system deletes the originals, then the app finishes.
            outcome.originalFiles.forEach { context.contentResolver.delete(Uri.parse(it.thumbnailPath), null, null) }
            assertTrue(repository.completeEncryptAfterDeleteConsent(folderId, outcome.passwordHash, outcome.originalFiles).isSuccess)
        }
        originals.forEach { (file, _) -> assertFalse(file.exists()) }
        // Ciphertexts are recognized by the .dat suffix in the same folder, and there must be
        // exactly two, one per original.
        val ciphers = File(Environment.getExternalStorageDirectory(), "Pictures/Secret").listFiles()!!.filter { it.name.endsWith(".dat") }
        assertEquals(2, ciphers.size)
        // Every ciphertext is compared against every original, not only against its own source.
        ciphers.forEach { cipher -> originals.forEach { (_, bytes) -> assertFalse(cipher.readBytes().contentEquals(bytes)) } }

        // The folder row holds a salted verifier of the password, not its plain SHA-256; a row
        // written before, with that hash, still checks the password.
        val folders = component.folderDaoProvider.get()
        val folder = folders.getFolderById(folderId)!!
        assertFalse(folder.password == FileUtils.sha256Hex("s3cret"))
        folders.updateFolder(folder.copy(password = FileUtils.sha256Hex("s3cret")))
        // The wrong password must fail against the row holding the plain hash, and that failure
        // must not block the correct password afterwards.
        assertTrue(repository.decryptFolderMedia(folderId, "wrong").isFailure)
        assertTrue(repository.decryptFolderMedia(folderId, "s3cret").isSuccess)

        // Decryption writes back to the original paths, restoring each file's exact bytes.
        originals.forEach { (file, bytes) -> assertArrayEquals(bytes, file.readBytes()) }
    }
}
