package cleanup.ui

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.obrolor.mediaoptimizer.AppStart
import com.obrolor.mediaoptimizer.AppStart.colorsIn
import com.obrolor.mediaoptimizer.AppStart.grantConsent
import com.obrolor.mediaoptimizer.AppStart.libraryFile
import com.obrolor.mediaoptimizer.AppStart.openGallery
import com.obrolor.mediaoptimizer.AppStart.startToDashboard
import com.obrolor.mediaoptimizer.AppStart.waitForDescription
import com.obrolor.mediaoptimizer.AppStart.waitForText
import app.media.formatFileSize
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Ignore
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Cleanup of a month from the gallery: similar photos (a re-encoded copy at twice the size) grouped, a group viewed, the chosen ones deleted with consent. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CleanupTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** A [w]×[h] picture: a checkerboard of 8×8 squares under two gradients, as JPEG at [quality]; its copies are the same picture. */
    private fun photo(w: Int, h: Int, quality: Int): ByteArray {
        val pixels = IntArray(w * h) { i -> val u = i % w * 8 / w; val v = i / w * 8 / h
            Color.rgb(u * 20, if ((u + v) % 2 == 0) 220 else 30, v * 20) }
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, out)
        return out.toByteArray()
    }

    @Test
    fun similarPhotosOfAMonthAreGroupedViewedAndDeletedWithConsent() {
        AppStart.device()
        // A re-encoded copy at twice the size: not the same bytes, the same picture.
        val copies = listOf(libraryFile("DCIM/Camera", "dup1.jpg", "image/jpeg", photo(64, 48, 100)), libraryFile("DCIM/Camera", "dup2.jpg", "image/jpeg", photo(128, 96, 70)))
        val scenario = compose.startToDashboard()
        compose.openGallery()
        compose.waitForDescription("dup1.jpg")
        compose.onNode(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasAnySibling(hasAnyDescendant(hasText("2 files")))).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForText("1 groups")
        compose.onNodeWithText("Similar photos").assertExists()
        // The card's thumbnail draws the picture, not an empty tile.
        compose.waitUntil(20_000) { compose.colorsIn(scenario, "dup1.jpg").size > 1 }

        // The group opens to its header (category, count and the bytes to save) and its files with the Keep, Delete and size labels.
        compose.onNode(hasClickAction() and hasText("% similar", substring = true)).performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("2 files • ", substring = true).fetchSemanticsNodes().isNotEmpty() }
        (listOf("Similar photos", "Keep", "Delete") + copies.map { formatFileSize(it.length()) }).forEach { compose.onNodeWithText(it, useUnmergedTree = true).assertExists() }
        compose.onNodeWithContentDescription("Close").performClick()

        compose.onNodeWithText("Select All").performClick()
        // The delete bar names the bytes the selection frees: the size of the copy not kept.
        val sizes = copies.associateWith { formatFileSize(it.length()) }
        fun shown(text: String) = compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        compose.waitUntil(10_000) { sizes.values.any(::shown) }
        val freed = sizes.filterValues(::shown).keys.single()
        compose.onNodeWithText("Delete").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(20_000) { runCatching { scenario.onActivity { shadowOf(it).lastIntentSenderRequest!! } }.isSuccess }
        scenario.grantConsent()
        compose.waitUntil(20_000) { !freed.exists() }
        assertEquals(1, copies.count { it.exists() })
    }
}
