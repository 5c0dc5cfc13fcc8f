/*
 * Stand-ins for two device hosts that Robolectric does not hold: the platform PDF renderer (pdfium,
 * native) renders here through pdfbox-android, and the print spooler keeps the jobs handed to
 * PrintManager.print so a test can look at them.
 */
package stubs.pdf

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject lateinit var real: PdfRenderer
    lateinit var document: PDDocument

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        val bytes = FileInputStream(input.fileDescriptor).use { it.readBytes() }
        // As the platform renderer: a password-protected document throws SecurityException.
        document = try {
            PDDocument.load(bytes)
        } catch (e: InvalidPasswordException) {
            throw SecurityException("password required or incorrect password", e)
        }
    }

    @Implementation
    fun getPageCount(): Int = document.numberOfPages

    @Implementation
    fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
        PdfRenderer.Page::class.java, ClassParameter.from(PdfRenderer::class.java, real), ClassParameter.from(Int::class.javaPrimitiveType, index),
    )

    @Implementation
    fun close() = document.close()
}

@Implements(PdfRenderer.Page::class)
class ShadowPdfRendererPage {
    private lateinit var renderer: ShadowPdfRenderer
    private var index = 0

    @Implementation
    protected fun __constructor__(owner: PdfRenderer, index: Int) {
        renderer = Shadow.extract(owner)
        this.index = index
    }

    private val box get() = renderer.document.getPage(index).mediaBox

    @Implementation fun getIndex(): Int = index
    @Implementation fun getWidth(): Int = box.width.toInt()
    @Implementation fun getHeight(): Int = box.height.toInt()

    @Implementation
    fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
        val page = PDFRenderer(renderer.document).renderImage(index, destination.width / box.width)
        Canvas(destination).drawBitmap(page, null, destClip ?: Rect(0, 0, destination.width, destination.height), null)
    }

    @Implementation fun close() {}
}

@Implements(PrintManager::class)
class ShadowPrintManager {
    class Job(val name: String, val adapter: PrintDocumentAdapter, val attributes: PrintAttributes?)

    @Implementation
    fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        jobs.add(Job(printJobName, documentAdapter, attributes))
        return null
    }

    companion object {
        val jobs = mutableListOf<Job>()
    }
}
