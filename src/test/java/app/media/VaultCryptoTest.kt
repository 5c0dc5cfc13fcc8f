package app.media

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VaultCryptoTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun encryptedFileDecryptsOnlyWithItsPassword() {
        val plain = ByteArray(70_000) { (it * 31 % 251).toByte() }
        val out = tmp.root.resolve("vault/" + FileUtils.buildTempName(isDoc = false))
        FileUtils.encryptFile(plain, out, "s3cret", "IMG_1.jpg", "image/jpeg")

        val stored = out.readBytes()
        assertFalse(stored.toList().windowed(16).contains(plain.copyOf(16).toList()))

        val payload = FileUtils.decryptFile(out, "s3cret")
        assertArrayEquals(plain, payload.plaintext)
        assertEquals("IMG_1.jpg", payload.meta.originalName)
        assertEquals("image/jpeg", payload.meta.mimeType)

        assertThrows(SecurityException::class.java) { FileUtils.decryptFile(out, "wrong") }
    }
}
