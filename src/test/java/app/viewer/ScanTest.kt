/*
 * Runs the viewer's scan job end to end under Robolectric. A scan-server stub knows two engines,
 * and only one engine's signature is inside the test document. The document is placed in the
 * device library and the scan server's address is stored before MainActivity starts. The test then
 * goes from the dashboard through Gallery and Documents to the file, clicks "Open", and waits for
 * the snackbar's verdict.
 */
package app.viewer

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.obrolor.mediaoptimizer.AppStart
import com.obrolor.mediaoptimizer.AppStart.openGallery
import com.obrolor.mediaoptimizer.AppStart.startToDashboard
import com.obrolor.mediaoptimizer.AppStart.waitForText
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.pdf.ShadowPdfRenderer
import stubs.pdf.ShadowPdfRendererPage
import stubs.scan.ScanServerStub

/** The viewer's scan job from the app's start: a document it cannot open offers a scan, whose verdict the snackbar shows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowPdfRenderer::class, ShadowPdfRendererPage::class])
class ScanTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun scanOfAnUnreadableDocumentShowsTheScannersVerdict() {
        // The bytes begin with a PDF header but carry no valid body, and they contain engine
        // "alpha"'s signature.
        val bytes = "%PDF-1.4 damaged; carries X5O!P%@AP".toByteArray()
        // Two engines: one's signature is in the file, the other's is not.
        ScanServerStub(mapOf("alpha" to "X5O!P%@AP".toByteArray(), "beta" to "MZ\u0090\u0000".toByteArray())).use { scanner ->
            scanner.add(bytes)
            // Registers the MediaStore provider and grants media access, which libraryFile needs
            // before it can insert the document.
            AppStart.device()
            PDFBoxResourceLoader.init(AppStart.app)
            // commit writes synchronously, so the app reads the stub's base_url on its first scan.
            AppStart.app.getSharedPreferences("scan_server", Context.MODE_PRIVATE).edit().putString("base_url", scanner.baseUrl).commit()
            AppStart.libraryFile("Documents", "damaged.pdf", "application/pdf", bytes)
            // Starts the app only after the file and the preference are in place, so the splash
            // sync indexes the document.
            compose.startToDashboard()
            compose.openGallery()
            compose.onNodeWithText("Documents").performClick()
            compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("damaged.pdf").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithContentDescription("damaged.pdf").performClick()
            compose.waitUntil(20_000) { compose.onAllNodesWithText("Open").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Open").performClick()
            // "1 of 2" is expected because only alpha's signature occurs in the bytes and beta's
            // does not.
            compose.waitForText("damaged.pdf: flagged by 1 of 2 engines")
        }
    }
}
