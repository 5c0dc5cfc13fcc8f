/*
 * Stand-ins for device hosts that Robolectric does not hold: the platform PDF renderer (pdfium,
 * native) renders here through pdfbox-android, and the print spooler keeps the jobs handed to
 * PrintManager.print during a test so the test can look at them.
 */
package stubs.pdf

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintJobInfo
import android.print.PrintManager
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.rendering.PDFRenderer
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream
import java.io.OutputStream
import java.util.WeakHashMap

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
    @RealObject lateinit var real: PrintManager

    class Job(val name: String, val adapter: PrintDocumentAdapter, val attributes: PrintAttributes?)

    /** As the platform: the job queued for the print UI is handed back (its caller may rely on it not being null). */
    @Implementation
    fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob {
        jobs.add(Job(printJobName, documentAdapter, attributes))
        val info = ReflectionHelpers.callConstructor(PrintJobInfo::class.java).apply { label = printJobName }
        return ReflectionHelpers.callConstructor(
            PrintJob::class.java, ClassParameter.from(PrintJobInfo::class.java, info), ClassParameter.from(PrintManager::class.java, real),
        )
    }

    companion object {
        private val jobsByApplication = WeakHashMap<Application, MutableList<Job>>()

        /** The jobs handed over in this test: each test's new application finds the spooler empty, as a new device would. */
        val jobs: MutableList<Job> get() = jobsByApplication.getOrPut(RuntimeEnvironment.getApplication()) { mutableListOf() }
    }
}

/** The platform PDF writer (native): each page's Canvas draws into a Bitmap, written through pdfbox-android as an image page of the PageInfo's size. */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val pages = mutableListOf<Pair<PdfDocument.PageInfo, Bitmap>>()
    private var closed = false

    @Implementation protected fun __constructor__() {}

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        check(!closed) { "document is closed!" }
        val bitmap = Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.WHITE) }
        pages.add(info to bitmap)
        return ReflectionHelpers.callConstructor(
            PdfDocument.Page::class.java, ClassParameter.from(Canvas::class.java, Canvas(bitmap)), ClassParameter.from(PdfDocument.PageInfo::class.java, info),
        )
    }

    @Implementation fun finishPage(page: PdfDocument.Page) = check(!closed) { "document is closed!" }

    @Implementation fun getPages(): List<PdfDocument.PageInfo> = pages.map { it.first }

    @Implementation
    fun writeTo(out: OutputStream) = beforeWrite().let { PDDocument() }.use { doc ->
        for ((info, bitmap) in pages) {
            val page = PDPage(PDRectangle(info.pageWidth.toFloat(), info.pageHeight.toFloat())).also(doc::addPage)
            PDPageContentStream(doc, page).use { it.drawImage(LosslessFactory.createFromImage(doc, bitmap), 0f, 0f, page.mediaBox.width, page.mediaBox.height) }
        }
        doc.save(out)
    }

    @Implementation fun close() { closed = true }

    companion object {
        /** Runs on the writing thread before the document is written (a test holds the writer there). */
        @Volatile var beforeWrite: () -> Unit = {}
    }
}
