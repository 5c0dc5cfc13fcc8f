package app.viewer

import android.content.Intent
import android.os.Environment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import androidx.compose.ui.test.swipeUp
import com.obrolor.mediaoptimizer.AppStart
import com.obrolor.mediaoptimizer.AppStart.openGallery
import com.obrolor.mediaoptimizer.AppStart.startToDashboard
import com.obrolor.mediaoptimizer.AppStart.waitForDescription
import com.obrolor.mediaoptimizer.AppStart.waitForText
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.pdf.ShadowPdfRenderer
import stubs.pdf.ShadowPdfRendererPage
import stubs.pdf.ShadowPrintManager

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowPdfRenderer::class, ShadowPdfRendererPage::class, ShadowPrintManager::class])
class PdfViewerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** A PDF of [pages] pages, each with a filled square; encrypted when [password] is given. */
    private fun pdf(pages: Int, password: String? = null): ByteArray = PDDocument().use { doc ->
        repeat(pages) {
            val page = PDPage().also(doc::addPage)
            PDPageContentStream(doc, page).use { it.addRect(100f, 100f, 200f, 200f); it.fill() }
        }
        password?.let { doc.protect(StandardProtectionPolicy("owner", it, AccessPermission()).apply { encryptionKeyLength = 128 }) }
        ByteArrayOutputStream().also(doc::save).toByteArray()
    }

    private fun menu(item: String) {
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText(item).performClick()
        compose.waitForIdle()
    }

    @Test
    fun pdfOpensFromTheDocumentsTabAndItsMenuRuns() {
        AppStart.device()
        PDFBoxResourceLoader.init(AppStart.app)
        AppStart.libraryFile("Documents", "report.pdf", "application/pdf", pdf(3))
        AppStart.libraryFile("Documents", "locked.pdf", "application/pdf", pdf(1, "secret"))
        compose.startToDashboard()
        compose.openGallery()
        compose.onNodeWithText("Documents").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("report.pdf").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("report.pdf").performClick()
        // Pages rendered: the page image stands where the placeholder was.
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("Page 1 of 3").fetchSemanticsNodes().isNotEmpty() }
        // Page indicator and the top bar's subtitle: a slow drag of a page and a little moves them to page 2; zoom
        // in / out step the zoom shown beside the indicator, and a pinch zooms too.
        compose.waitForText("Page 1 / 3")
        compose.waitForText("PDF • Page 1 of 3")
        compose.onNodeWithContentDescription("Page 1 of 3").performTouchInput { swipeUp(centerY, centerY - height * 1.1f, durationMillis = 2_000) }
        compose.waitForText("Page 2 / 3")
        compose.waitForText("PDF • Page 2 of 3")
        compose.onNodeWithContentDescription("Zoom in").performClick()
        compose.waitForText("125%")
        compose.onNodeWithContentDescription("Zoom out").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("%", substring = true)).fetchSemanticsNodes().isEmpty() }
        compose.waitForDescription("Page 2 of 3")
        compose.onNodeWithContentDescription("Page 2 of 3").performTouchInput {
            pinch(center - Offset(30f, 0f), center - Offset(200f, 0f), center + Offset(30f, 0f), center + Offset(200f, 0f))
        }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("%", substring = true)).fetchSemanticsNodes().isNotEmpty() }

        menu("Print")
        assertEquals(listOf("Gallery Opto - report"), ShadowPrintManager.jobs.map { it.name })
        assertTrue(ShadowPrintManager.jobs[0].adapter is app.media.PdfPrintAdapter2)

        // A failed save's snackbar stays while the next save's toast shows.
        val original = File(Environment.getExternalStorageDirectory(), "Documents/report.pdf")
        val aside = File(original.parentFile, "report.pdf.aside")
        assertTrue(original.renameTo(aside))
        menu("Save to Downloads")
        compose.waitForText("Cannot locate PDF file on device")
        assertTrue(aside.renameTo(original))
        menu("Save to Downloads")
        val saved = File(Environment.getExternalStorageDirectory(), "Download/report.pdf")
        compose.waitUntil(20_000) { compose.waitForIdle(); ShadowToast.getTextOfLatestToast() == "Saved to Downloads: report.pdf" }
        assertTrue(saved.isFile && saved.length() > 0)
        compose.onNodeWithText("Cannot locate PDF file on device").assertExists()
        assertTrue(saved.readBytes().contentEquals(File(Environment.getExternalStorageDirectory(), "Documents/report.pdf").readBytes()))

        menu("Share")
        val chooser = shadowOf(AppStart.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SEND, (chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))!!.action)

        menu("Open with")
        val view = shadowOf(AppStart.app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW to "application/pdf", view.action to view.type)

        menu("Details")
        compose.waitForText("Document Details")
        compose.onNodeWithText("Documents/report.pdf", substring = true).assertExists()
        compose.onNodeWithText("Close").performClick()

        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("locked.pdf").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("locked.pdf").performClick()
        compose.waitForText("This PDF is password-protected and cannot be viewed internally.")
    }
}
