/*
 * Checks that clusterSimilarMedia puts two byte-identical photos into one DUPLICATE cluster and
 * leaves a photo with different bytes out. Each photo is written to a temporary folder, so the
 * clustering reads real file bytes.
 */
package cleanup.ui

import androidx.test.core.app.ApplicationProvider
import app.model.ClusterCategory
import app.model.MediaFile
import app.util.ContentResolverHolder
import android.content.Context
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CleanupClusteringTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun photo(id: String, bytes: ByteArray, w: Int, h: Int, time: Long): MediaFile {
        val f = tmp.root.resolve("$id.jpg").apply { writeBytes(bytes) }
        // The size field is the byte count of the written file, so identical contents also give
        // identical sizes.
        return MediaFile(id, f.path, f.name, bytes.size.toLong(), "image/jpeg", time, time, w, h, null, "f", "2024-05", null, false)
    }

    @Test
    fun exactDuplicatesClusterAndTheLargestIsKept() = runBlocking {
        // This pattern cycles through values 0 to 96, while "other" cycles through 0 to 12, so
        // only "small" and "large" share bytes.
        val same = ByteArray(2048) { (it % 97).toByte() }
        val small = photo("small", same, 640, 480, 1_000)
        val large = photo("large", same, 4000, 3000, 50_000)
        val other = photo("other", ByteArray(2048) { (it % 13).toByte() }, 640, 480, 900_000)
        val resolver = ApplicationProvider.getApplicationContext<Context>().contentResolver

        val clusters = ContentResolverHolder(resolver).clusterSimilarMedia(listOf(small, large, other))

        // Exactly one cluster, so "other" forms no cluster of its own.
        assertEquals(1, clusters.size)
        assertEquals(ClusterCategory.DUPLICATE, clusters[0].clusterReason)
        // The kept copy is the 4000×3000 one (12,000,000 pixels) rather than the 640×480 one
        // (307,200 pixels).
        assertEquals("large", clusters[0].representativeFile.id)
        assertEquals(listOf("small"), clusters[0].similarFiles.map { it.id })
    }
}
