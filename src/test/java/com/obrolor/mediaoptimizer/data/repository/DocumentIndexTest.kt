/*
 * Builds each document format in memory: zips of minimal XML parts for the Office formats, a
 * one-page PDF through PdfBox, and raw bytes for text. The files are written through the content
 * resolver into MediaStoreProvider, then checked with the document store and the text extractor
 * taken from the app's component. A single test carries the whole sequence: a first sync and
 * extraction check, a second sync that adds a file under Android/media, a local edit, and a last
 * sync against a provider whose queries throw. The order is fixed, because that last provider
 * replaces MediaStoreProvider for the rest of the test.
 */
package com.obrolor.mediaoptimizer.data.repository

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import app.di.SingletonComponentImpl
import com.obrolor.mediaoptimizer.MediaOptoApplication
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowContentResolver
import stubs.mediastore.MediaStoreProvider

/** The document index finds PDF, DOCX, XLSX, PPTX and TXT files and extracts their text; a sync whose MediaStore query fails removes nothing. */
@RunWith(RobolectricTestRunner::class)
class DocumentIndexTest {
    private val context = ApplicationProvider.getApplicationContext<MediaOptoApplication>()

    /**
     * Each pair becomes one archive entry, named by the first value and filled with the UTF-8
     * bytes of the second.
     */
    private fun zip(vararg parts: Pair<String, String>): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { z -> parts.forEach { (n, x) -> z.putNextEntry(ZipEntry(n)); z.write(x.toByteArray()); z.closeEntry() } }
    }.toByteArray()

    /**
     * One page with one line of 12-point Helvetica placed at (50, 700) in PDF points, near the top
     * of a default page.
     */
    private fun pdf(text: String): ByteArray = ByteArrayOutputStream().also { out ->
        PDDocument().use { doc ->
            val page = PDPage().also { doc.addPage(it) }
            PDPageContentStream(doc, page).use { s ->
                s.beginText(); s.setFont(PDType1Font.HELVETICA, 12f); s.newLineAtOffset(50f, 700f); s.showText(text); s.endText()
            }
            doc.save(out)
        }
    }.toByteArray()

    /**
     * Inserts a Files row with name, type and relative path, then writes the bytes through the
     * returned URI; the !! fails the test at once if the insert or the stream returns null.
     */
    private fun addDocument(name: String, mime: String, bytes: ByteArray, dir: String = Environment.DIRECTORY_DOCUMENTS) {
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            put(MediaStore.MediaColumns.RELATIVE_PATH, dir)
        })!!
        resolver.openOutputStream(uri, "w")!!.use { it.write(bytes) }
    }

    @Test
    fun indexFindsEachFormatAndExtractsItsText() = runBlocking {
        // Registered under MediaStore.AUTHORITY, so both the inserts below and the repository's
        // queries go to MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        // PdfBox on Android needs its resources loaded before documents are built or read.
        PDFBoxResourceLoader.init(context)
        // As on a device, the primary external volume is listed (storage access checks read it).
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        addDocument("report.pdf", "application/pdf", pdf("Quarterly pdf figures"))
        addDocument("letter.docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            zip("word/document.xml" to "<w:document xmlns:w=\"w\"><w:body><w:p><w:r><w:t>Dear docx reader</w:t></w:r></w:p></w:body></w:document>"))
        // Cell A1 is marked t="s" with value 0, so its text is found only by resolving index 0 in
        // sharedStrings.xml.
        addDocument("budget.xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", zip(
            "xl/sharedStrings.xml" to "<sst><si><t>Budget xlsx total</t></si></sst>",
            "xl/workbook.xml" to "<workbook><sheets><sheet name=\"S\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>",
            "xl/worksheets/sheet1.xml" to "<worksheet><sheetData><row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c></row></sheetData></worksheet>"))
        addDocument("deck.pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            zip("ppt/slides/slide1.xml" to "<p:sld><a:p><a:r><a:t>Pptx slide title</a:t></a:r></a:p></p:sld>"))
        addDocument("notes.txt", "text/plain", "Plain txt notes".toByteArray())

        // The store and the extractor come from the app's generated component, so they run with
        // the app's own bindings against MediaStoreProvider.
        val component = context.generatedComponent() as SingletonComponentImpl
        val extractor = component.documentTextExtractorProvider.get()
        val repository = component.documentStoreProvider.get()

        assertTrue(repository.syncDocuments().isSuccess)

        val documents = repository.getAllDocumentsByPriority().associateBy { it.name }
        // Set equality requires exactly these five names, so a skipped format and an extra entry
        // both fail.
        assertEquals(setOf("report.pdf", "letter.docx", "budget.xlsx", "deck.pptx", "notes.txt"), documents.keys)
        mapOf("report.pdf" to "Quarterly pdf figures", "letter.docx" to "Dear docx reader", "budget.xlsx" to "Budget xlsx total",
            "deck.pptx" to "Pptx slide title", "notes.txt" to "Plain txt notes").forEach { (name, text) ->
            val extracted = extractor.extractText(documents.getValue(name))
            // Uses contains rather than equality, so surrounding text or whitespace from
            // extraction still passes; the message shows what was extracted.
            assertTrue("$name: $extracted", extracted.contains(text))
        }

        // A WhatsApp document under Android/media: MediaStore lists it, the file scan skips Android/.
        addDocument("memo.txt", "text/plain", "Memo".toByteArray(), "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Documents")
        // This second sync must keep the first five documents and add memo.txt, which single then
        // requires to appear exactly once.
        assertTrue(repository.syncDocuments().isSuccess)
        val memo = repository.getAllDocumentsByPriority().single { it.name == "memo.txt" }
        // A locally saved edit that the failing sync below must not discard.
        assertTrue(repository.autoSaveDocumentContent(memo, "Memo edited", emptyList()).isSuccess)
        // A MediaStore query that throws (media access revoked) fails the sync and removes nothing, the local edit included.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            // Every query throws SecurityException, while the other operations answer like an
            // empty provider, so only reads fail.
            override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor = throw SecurityException("no media access")
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, v: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        })
        val denied = repository.syncDocuments()
        // The edit is checked before the failure flag, so a row removed by the failed sync shows
        // up as a text mismatch first.
        assertEquals("Memo edited", repository.getDocumentById(memo.id)?.let { repository.readDocumentContent(it).getOrNull()?.text })
        assertTrue(denied.isFailure)
    }
}
