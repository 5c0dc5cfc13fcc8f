package app.util

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.formula.similarMediaClusteringCoroutine
import app.model.MediaCluster
import app.model.MediaFile
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest

/**
 * Reads media through the content resolver for the cleanup screen: content hashes, perceptual
 * hashes and the clusters of similar media built from them.
 */
class ContentResolverHolder(private val resolver: ContentResolver) {

    suspend fun clusterSimilarMedia(files: List<MediaFile>): List<MediaCluster> =
        similarMediaClusteringCoroutine(files, this)

    private fun open(file: MediaFile): InputStream? {
        val local = File(file.path)
        return try {
            if (file.path.isNotBlank() && local.isFile) return local.inputStream()
            val uri = file.thumbnailPath?.takeIf { it.startsWith("content://") } ?: return null
            resolver.openInputStream(Uri.parse(uri))
        } catch (e: IOException) {
            null
        } catch (e: SecurityException) {
            null
        }
    }

    /** SHA-256 of the file's bytes as hex; null when it cannot be read. */
    fun computeFileHash(file: MediaFile): String? = open(file)?.use { input ->
        val digest = MessageDigest.getInstance("SHA-256")
        val buffer = ByteArray(8192)
        while (true) {
            val n = input.read(buffer)
            if (n < 0) break
            digest.update(buffer, 0, n)
        }
        digest.digest().joinToString("") { "%02x".format(it) }
    }

    /**
     * Average hash: the image shrunk to 8×8 grey levels, one bit per pixel brighter than the
     * mean, written as 16 hex digits; null when the image cannot be decoded.
     */
    fun computePerceptualHash(file: MediaFile): String? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // A bounds-only decode returns no bitmap: only a file that cannot be opened stops here.
        (open(file) ?: return null).use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= 32 && bounds.outHeight / (sample * 2) >= 32) sample *= 2
        val decoded = open(file)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        } ?: return null
        val small = Bitmap.createScaledBitmap(decoded, 8, 8, true)
        val grey = IntArray(64) { i ->
            val p = small.getPixel(i % 8, i / 8)
            ((p shr 16 and 0xFF) * 299 + (p shr 8 and 0xFF) * 587 + (p and 0xFF) * 114) / 1000
        }
        val mean = grey.average()
        var bits = 0L
        for (g in grey) bits = (bits shl 1) or (if (g > mean) 1L else 0L)
        return "%016x".format(bits)
    }

    companion object {
        /** The pixel count of a "WxH" label such as "1920x1080"; 0 for anything else. */
        fun score(dimensions: String): Long {
            val parts = dimensions.split('x')
            if (parts.size != 2) return 0L
            val w = parts[0].trim().toLongOrNull() ?: return 0L
            val h = parts[1].trim().toLongOrNull() ?: return 0L
            return w * h
        }
    }
}
