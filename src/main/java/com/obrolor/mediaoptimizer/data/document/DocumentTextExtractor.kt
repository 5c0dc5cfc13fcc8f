/*
 * Turns a document file into plain, size-capped text, choosing a parser from the document category
 * and the file extension. A caller hands a MediaFile to extractText, which runs on the IO
 * dispatcher, opens the bytes from the file path or a content URI, and passes the stream to
 * extractFromStream. That method routes to PDFBox for PDFs, SAX parsing of zip-packaged XML parts
 * for Office Open XML and OpenDocument files, a character scanner for RTF, a record scan for
 * legacy presentations, and a readable-run scan for other binary formats. Every path is bounded
 * twice: by byte limits while reading and by MAX_EXTRACTED_CHARS while writing, with
 * normalizeWhitespaceAndCap making the final cut. A failure while opening or parsing is logged and
 * yields an empty string.
 */
package com.obrolor.mediaoptimizer.data.document

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.util.Log

import app.model.DocumentType
import app.model.MediaFile

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.ZipInputStream

import javax.inject.Inject
import javax.inject.Singleton
import javax.xml.parsers.SAXParserFactory

import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * Keeps no per-document state in fields, only the injected context, the content resolver and the
 * one-time PDFBox init flag; each call builds its own buffers, parsers and handlers.
 */
@Singleton
class DocumentTextExtractor @Inject constructor(
    @ApplicationContext private val context: Context,
    private val contentResolver: ContentResolver,
) {
    /**
     * Set before PDFBoxResourceLoader.init runs, so init is attempted at most once per instance,
     * even when it fails.
     */
    private val pdfBoxInitialized = AtomicBoolean(false)

    /**
     * Called at the start of every PDF extraction; compareAndSet lets exactly one caller win the
     * switch from false to true, and an init failure is only logged, so PDF parsing is still
     * attempted.
     */
    private fun ensurePdfBoxInitialized() {
        if (pdfBoxInitialized.compareAndSet(false, true)) {
            runCatching { PDFBoxResourceLoader.init(context) }
                .onFailure { throwable ->
                    Log.w(TAG, "PDFBoxResourceLoader.init warning", throwable)
                }
        }
    }

    /**
     * Returns an empty string when the file is over MAX_FILE_BYTES, when createPreview yields no
     * category, when no stream can be opened, or when opening or extraction throws, in which case
     * the message is logged.
     */
    suspend fun extractText(file: MediaFile): String = withContext(Dispatchers.IO) {
        // The check uses file.size as the MediaFile reports it, not the bytes actually read; 61
        // MiB (63,963,136 bytes) is above the 62,914,560-byte limit and is skipped.
        if (file.size > MAX_FILE_BYTES) {
            Log.d(TAG, "Skipping large document (${file.size} bytes): ${file.name}")
            return@withContext ""
        }

        // When extension is blank, the text after the last dot of the path is used; a path without
        // a dot gives an empty extension, which falls to each category's default branch.
        val extension = file.extension
            .ifBlank { file.path.substringAfterLast('.', "").lowercase(Locale.ROOT) }
        // The value returned by createPreview serves as the DocumentType category; null means
        // nothing is read.
        val category = file.createPreview() ?: return@withContext ""

        // A null from openStream makes the use block yield null, which orEmpty turns into an empty
        // string; use closes the stream whether extraction returns or throws.
        runCatching {
            openStream(file)?.use { input ->
                extractFromStream(input, extension, category)
            }
        }.getOrElse { throwable ->
            Log.w(TAG, "Failed extracting text from ${file.name}: ${throwable.message}")
            null
        }.orEmpty()
    }

    /**
     * The category picks the format family, and the lowercased extension picks the parser within
     * it; any extension not named goes to the branch's default. Every branch's output passes
     * through normalizeWhitespaceAndCap, so single extractors may overshoot the cap slightly.
     * Exceptions from parsers propagate to the caller.
     */
    internal fun extractFromStream(
        inputStream: InputStream,
        extension: String,
        category: DocumentType,
    ): String {
        val raw = when (category) {
            DocumentType.PDF -> extractPdfText(inputStream)
            DocumentType.TXT -> readTextWithBom(inputStream)
            // RTF and markup are read with twice the character budget because control words and
            // tags are removed afterwards: 2 × 300,000 = 600,000 characters, which readTextWithBom
            // turns into a 1,200,000-byte read limit.
            DocumentType.WORD -> when (extension.lowercase(Locale.ROOT)) {
                "docx" -> extractDocxText(inputStream)
                "rtf" -> extractRtfText(readTextWithBom(inputStream, MAX_EXTRACTED_CHARS * 2))
                "odt" -> extractOdfText(inputStream)
                else -> extractLegacyBinaryText(inputStream)
            }
            DocumentType.EXCEL -> when (extension.lowercase(Locale.ROOT)) {
                "xlsx", "xlsm" -> extractXlsxText(inputStream)
                "ods" -> extractOdfText(inputStream)
                else -> extractLegacyBinaryText(inputStream)
            }
            DocumentType.PPT -> when (extension.lowercase(Locale.ROOT)) {
                "pptx" -> extractPptxText(inputStream)
                "odp" -> extractOdfText(inputStream)
                // Legacy .ppt: PowerPoint Binary Records text atoms, with a
                // readable-run fallback for exotic containers.
                else -> extractLegacyPptOrBinaryText(inputStream)
            }
            // Only xml, html and htm are stripped of tags; any other extension is read as plain
            // text, whatever its content.
            DocumentType.OTHER -> when (extension.lowercase(Locale.ROOT)) {
                "xml", "html", "htm" -> stripMarkupTags(readTextWithBom(inputStream, MAX_EXTRACTED_CHARS * 2))
                else -> readTextWithBom(inputStream)
            }
        }

        return normalizeWhitespaceAndCap(raw)
    }

    private fun openStream(file: MediaFile): InputStream? {
        val backingFile = File(file.path)
        if (file.path.isNotBlank() && backingFile.exists() && backingFile.canRead()) {
            return BufferedInputStream(FileInputStream(backingFile))
        }

        val content = file.thumbnailPath
        if (!content.isNullOrBlank() && content.startsWith("content://")) {
            // openInputStream may return null, which reaches extractText as "no stream" and gives
            // an empty result.
            return contentResolver.openInputStream(Uri.parse(content))?.buffered()
        }

        return null
    }

    /**
     * Reads at most maxChars × 2 bytes, detects a UTF-8, UTF-16LE or UTF-16BE byte-order mark,
     * skips it and decodes the rest; without a mark the bytes are decoded as UTF-8. Example: bytes
     * FF FE 48 00 69 00 select UTF-16LE from offset 2 and give "Hi".
     */
    internal fun readTextWithBom(
        inputStream: InputStream,
        maxChars: Int = MAX_EXTRACTED_CHARS,
    ): String {
        // Two bytes per character covers UTF-16 exactly; for ASCII text in UTF-8 it allows up to
        // twice maxChars characters, and the loop below stops at maxChars. A multi-byte sequence
        // cut at the byte limit decodes as a replacement character.
        val bytes = readBoundedBytes(inputStream, maxChars * 2)
        if (bytes.isEmpty()) return ""

        val (charset, offset) = when {
            bytes.size >= 3 && bytes[0] == 0xEF.toByte() && bytes[1] == 0xBB.toByte() && bytes[2] == 0xBF.toByte() ->
                Charsets.UTF_8 to 3
            bytes.size >= 2 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xFE.toByte() ->
                Charsets.UTF_16LE to 2
            bytes.size >= 2 && bytes[0] == 0xFE.toByte() && bytes[1] == 0xFF.toByte() ->
                Charsets.UTF_16BE to 2
            else -> Charsets.UTF_8 to 0
        }

        val reader = InputStreamReader(ByteArrayInputStream(bytes, offset, bytes.size - offset), charset)
        reader.use {
            val output = StringBuilder()
            val buffer = CharArray(4096)
            // The last append is clipped with coerceAtMost so output never exceeds maxChars; with
            // 299,000 characters held and 4,096 read, only 1,000 are appended.
            while (output.length < maxChars) {
                val read = it.read(buffer)
                if (read <= 0) break
                output.append(buffer, 0, read.coerceAtMost(maxChars - output.length))
            }
            return output.toString()
        }
    }

    /**
     * Loads with temp-file-only memory settings, so the parsed document is buffered on disk rather
     * than the heap. Encrypted or page-less documents give an empty string. Text is stripped one
     * page at a time so the loop can stop once the cap is reached; the page that crosses the cap
     * is kept whole.
     */
    internal fun extractPdfText(inputStream: InputStream): String {
        ensurePdfBoxInitialized()
        PDDocument.load(inputStream, MemoryUsageSetting.setupTempFileOnly()).use { document ->
            if (document.isEncrypted) return ""

            val pageCount = document.numberOfPages
            if (pageCount <= 0) return ""

            val stripper = PDFTextStripper()
            val output = StringBuilder()
            // Pages are 1-based for PDFTextStripper; setting startPage and endPage to the same
            // value limits getText to that page.
            for (page in 1..pageCount) {
                if (output.length >= MAX_EXTRACTED_CHARS) break
                stripper.startPage = page
                stripper.endPage = page
                val pageText = stripper.getText(document)
                if (!pageText.isNullOrBlank()) {
                    output.append(pageText).append('\n')
                }
            }
            return output.toString()
        }
    }

    /**
     * Reads the zip in sequence and parses only the body, header, footer, footnote and endnote
     * parts, in archive order, adding a newline after each; names are compared lowercased, and
     * reading stops once the cap is reached.
     */
    internal fun extractDocxText(inputStream: InputStream): String {
        val output = StringBuilder()
        ZipInputStream(inputStream).use { zip ->
            var entry = zip.nextEntry
            while (entry != null && output.length < MAX_EXTRACTED_CHARS) {
                val name = entry.name.lowercase(Locale.ROOT)
                val isTextXml = !entry.isDirectory &&
                    (name == "word/document.xml" ||
                        name.startsWith("word/header") ||
                        name.startsWith("word/footer") ||
                        name == "word/footnotes.xml" ||
                        name == "word/endnotes.xml") &&
                    name.endsWith(".xml")

                if (isTextXml) {
                    val xml = readBoundedEntryBytes(zip)
                    // Text comes from t, delText and instrText elements, compared after the prefix
                    // is stripped, so "w:delText" matches "delText"; end tags of p, br, cr and tab
                    // add a space so adjacent paragraphs do not run together.
                    extractXmlTextByLocalTag(
                        xml = xml,
                        textTags = setOf("t", "delText", "instrText"),
                        breakTags = setOf("p", "br", "cr", "tab"),
                        out = output,
                    )
                    output.append('\n')
                }
                // closeEntry skips whatever is unread in the current entry, including bytes beyond
                // MAX_ZIP_ENTRY_BYTES, so nextEntry lands on the next entry header.
                zip.closeEntry()
                entry = zip.nextEntry
            }
        }
        return output.toString()
    }

    /**
     * Collects the shared-strings part and all worksheet parts first, since sheets refer to shared
     * strings by index and the archive may list them in any order; only then are the sheets
     * parsed. A malformed part makes parseSax throw, which ends the whole extraction.
     */
    internal fun extractXlsxText(inputStream: InputStream): String {
        var sharedStrings: ByteArray? = null
        // TreeMap orders sheets by lowercased name as strings, so "xl/worksheets/sheet10.xml"
        // comes before "xl/worksheets/sheet2.xml".
        val sheetXmlMap = TreeMap<String, ByteArray>()

        ZipInputStream(inputStream).use { zip ->
            var bufferedBytes = 0L
            var entry = zip.nextEntry
            // Reading stops once the bytes kept across parts reach MAX_FILE_BYTES; the check runs
            // before each entry, so the last part read can pass the total by up to
            // MAX_ZIP_ENTRY_BYTES.
            while (entry != null && bufferedBytes < MAX_FILE_BYTES) {
                // Backslashes, a trailing slash and a leading "./" are normalized so that names
                // written by different zip tools match the paths below.
                val name = entry.name
                    .replace('\\', '/')
                    .trimEnd('/')
                    .removePrefix("./")
                    .lowercase(Locale.ROOT)
                if (!entry.isDirectory && name.endsWith(".xml")) {
                    when {
                        name == "xl/sharedstrings.xml" -> sharedStrings = readBoundedEntryBytes(zip)
                            .also { bufferedBytes += it.size }
                        name.startsWith("xl/worksheets/") -> sheetXmlMap[name] = readBoundedEntryBytes(zip)
                            .also { bufferedBytes += it.size }
                    }
                }
                zip.closeEntry()
                entry = zip.nextEntry
            }
        }

        // Without a shared-strings part the list is empty, and the index range check then drops
        // every shared-string cell.
        val strings = sharedStrings?.let(::parseXlsxSharedStrings).orEmpty()
        val output = StringBuilder()
        // return@forEach only skips the remaining sheets; once the cap is reached, no sheet text
        // or newline is appended.
        sheetXmlMap.values.forEach { sheetXml ->
            if (output.length >= MAX_EXTRACTED_CHARS) return@forEach
            parseXlsxSheet(sheetXml, strings, output)
            output.append('\n')
        }
        return output.toString()
    }

    /**
     * Slides are kept in a sorted map keyed by the number in the part name, so "slide10.xml"
     * follows "slide9.xml"; notes pages follow all slides in archive order. Each slide or notes
     * page is parsed inside its own try block.
     */
    internal fun extractPptxText(inputStream: InputStream): String {
        val slideXml = sortedMapOf<Int, ByteArray>()
        val noteXml = mutableListOf<ByteArray>()

        ZipInputStream(inputStream).use { zip ->
            var bufferedBytes = 0L
            var entry = zip.nextEntry
            while (entry != null && bufferedBytes < MAX_FILE_BYTES) {
                val name = entry.name.lowercase(Locale.ROOT)
                if (!entry.isDirectory && name.endsWith(".xml")) {
                    when {
                        name.startsWith("ppt/slides/slide") -> {
                            // "ppt/slides/slide12.xml" yields 12; a name whose middle part is not
                            // a number maps to Int.MAX_VALUE, so it sorts last, and any later such
                            // slide replaces it under that key.
                            val slideNumber = name
                                .removePrefix("ppt/slides/slide")
                                .removeSuffix(".xml")
                                .toIntOrNull()
                            slideXml[slideNumber ?: Int.MAX_VALUE] = readBoundedEntryBytes(zip)
                                .also { bufferedBytes += it.size }
                        }
                        name.startsWith("ppt/notesslides/notesslide") -> noteXml += readBoundedEntryBytes(zip)
                            .also { bufferedBytes += it.size }
                    }
                }
                zip.closeEntry()
                entry = zip.nextEntry
            }
        }

        val output = StringBuilder()
        slideXml.values.forEach { xml ->
            if (output.length >= MAX_EXTRACTED_CHARS) return@forEach
            try {
                extractXmlTextByLocalTag(
                    xml = xml,
                    textTags = setOf("t"),
                    breakTags = setOf("p", "br"),
                    out = output,
                )
            } catch (e: Exception) {
                // A malformed slide does not abort the rest of the deck.
            }
            // The newline is appended even after a slide fails to parse, keeping the text of
            // neighbouring slides apart.
            output.append('\n')
        }
        noteXml.forEach { xml ->
            if (output.length >= MAX_EXTRACTED_CHARS) return@forEach
            try {
                extractXmlTextByLocalTag(
                    xml = xml,
                    textTags = setOf("t"),
                    breakTags = setOf("p", "br"),
                    out = output,
                )
            } catch (e: Exception) {
                // A malformed notes page does not abort the rest of the deck.
            }
            output.append('\n')
        }

        return output.toString()
    }

    /**
     * Parses only the first entry whose name ends with content.xml, ignoring case, then stops
     * reading the archive. collectNestedText makes every character run in that part count, not
     * only text inside the listed tags; breakTags still add spaces at the ends of paragraphs,
     * headings, line breaks, tabs and table rows.
     */
    internal fun extractOdfText(inputStream: InputStream): String {
        val output = StringBuilder()
        ZipInputStream(inputStream).use { zip ->
            var entry = zip.nextEntry
            while (entry != null && output.length < MAX_EXTRACTED_CHARS) {
                if (!entry.isDirectory && entry.name.endsWith("content.xml", ignoreCase = true)) {
                    val xml = readBoundedEntryBytes(zip)
                    extractXmlTextByLocalTag(
                        xml = xml,
                        textTags = setOf("p", "h", "span", "s"),
                        breakTags = setOf("p", "h", "line-break", "tab", "table-row"),
                        out = output,
                        collectNestedText = true,
                    )
                    break
                }
                zip.closeEntry()
                entry = zip.nextEntry
            }
        }
        return output.toString()
    }

    /**
     * Makes a single pass tracking brace depth. When a group opens with an ignored destination or
     * with \*, skipDepth records that depth and all text is suppressed until the matching closing
     * brace. Control words are consumed with their numeric parameter and one delimiting space;
     * par, line and tab become spaces. Example: "{\rtf1 {\fonttbl{\f0 Arial;}}Hi\par}" yields "Hi
     * ", because fonttbl sets skipDepth to 2 and its closing brace resets it.
     */
    internal fun extractRtfText(rtf: String): String {
        if (rtf.isBlank()) return ""

        val output = StringBuilder(rtf.length / 2)
        var depth = 0
        var skipDepth = 0
        var index = 0
        val length = rtf.length
        // Destination names are compared lowercased; a group opened by one of these words is
        // skipped along with all groups nested inside it.
        val ignoredDestinations = setOf(
            "fonttbl",
            "colortbl",
            "stylesheet",
            "info",
            "pict",
            "object",
            "header",
            "footer",
            "themedata",
            "colorschememapping",
        )

        while (index < length && output.length < MAX_EXTRACTED_CHARS) {
            when (val c = rtf[index]) {
                '{' -> {
                    depth++
                    if (
                        skipDepth == 0 &&
                        index + 1 < length &&
                        rtf[index + 1] == '\\'
                    ) {
                        val wordStart = index + 2
                        var look = wordStart
                        while (look < length && rtf[look].isLetter()) look++
                        val destination = rtf.substring(wordStart, look).lowercase(Locale.ROOT)
                        // For a group opening with \*, wordStart points at '*', the letter scan
                        // finds an empty word, and the star check alone starts skipping.
                        if (destination in ignoredDestinations || (wordStart < length && rtf[wordStart] == '*')) {
                            skipDepth = depth
                        }
                    }
                    index++
                }
                '}' -> {
                    // Only the closing brace at the recorded depth ends skipping; nested groups
                    // inside a skipped group just move depth. depth is kept at zero or above, so a
                    // stray closing brace cannot make it negative.
                    if (skipDepth == depth) skipDepth = 0
                    depth = (depth - 1).coerceAtLeast(0)
                    index++
                }
                '\\' -> {
                    if (index + 1 >= length) break
                    when (val next = rtf[index + 1]) {
                        '\'' -> {
                            // \'hh carries a byte as two hex digits; the value is used as the code
                            // point of the same number, so \'e9 appends U+00E9, and values below
                            // 0x20 are dropped. With fewer than two characters left, only the
                            // backslash and quote are skipped.
                            if (index + 3 < length) {
                                val hex = rtf.substring(index + 2, index + 4)
                                val value = hex.toIntOrNull(16)
                                if (skipDepth == 0 && value != null && value >= 0x20) {
                                    output.append(value.toChar())
                                }
                                index += 4
                            } else {
                                index += 2
                            }
                        }
                        '\\', '{', '}' -> {
                            // Escaped backslash and braces are literal text and are kept outside
                            // skipped groups.
                            if (skipDepth == 0) output.append(next)
                            index += 2
                        }
                        else -> if (next.isLetter()) {
                            val wordStart = index + 1
                            var wordEnd = wordStart
                            while (wordEnd < length && rtf[wordEnd].isLetter()) wordEnd++
                            val word = rtf.substring(wordStart, wordEnd)

                            // Numeric parameter after the control word.
                            while (wordEnd < length && (rtf[wordEnd] == '-' || rtf[wordEnd].isDigit())) {
                                wordEnd++
                            }
                            // One space after a control word is its delimiter and belongs to the
                            // word, so "\b Hello" gives "Hello" without a leading space.
                            if (wordEnd < length && rtf[wordEnd] == ' ') wordEnd++

                            if (skipDepth == 0) {
                                when (word) {
                                    "par", "line", "tab" -> output.append(' ')
                                    else -> Unit
                                }
                            }
                            index = wordEnd
                        } else {
                            // Escaped control symbol (- ~ _ etc).
                            index += 2
                        }
                    }
                }
                '\r', '\n' -> index++
                else -> {
                    if (skipDepth == 0) output.append(c)
                    index++
                }
            }
        }
        return output.toString()
    }

    /**
     * Used for Word, spreadsheet and other formats without a dedicated parser: reads the first
     * MAX_BINARY_BYTES (6 MiB) and keeps readable runs.
     */
    internal fun extractLegacyBinaryText(inputStream: InputStream): String {
        val bytes = readBoundedBytes(inputStream, MAX_BINARY_BYTES)
        return extractReadableStringRuns(bytes)
    }

    /**
     * Legacy binary PowerPoint (.ppt) keeps slide text in PowerPoint Binary
     * Records: TextCharsAtom (type 4000, UTF-16LE) and TextBytesAtom (type
     * 4008, CP-1252). Every offset is probed for such a record header and the
     * text of each matching record is collected. If nothing is found we fall
     * back to the readable-run heuristic.
     */
    internal fun extractLegacyPptOrBinaryText(inputStream: InputStream): String {
        val bytes = readBoundedBytes(inputStream, MAX_BINARY_BYTES)
        // Fewer than 8 bytes cannot hold one record header.
        if (bytes.size < 8) return ""

        val text = StringBuilder()
        var offset = 0

        // A header is 8 bytes: bytes 2–3 hold the record type as a little-endian 16-bit value and
        // bytes 4–7 the body length as a little-endian 32-bit integer; bytes 0–1 are not examined.
        // Type bytes A0 0F give 0x0FA0 = 4000.
        while (offset + 8 <= bytes.size && text.length < MAX_EXTRACTED_CHARS) {
            val recType = ((bytes[offset + 3].toInt() and 0xFF) shl 8) or
                (bytes[offset + 2].toInt() and 0xFF)
            val recLen = ByteBuffer
                .wrap(bytes, offset + 4, 4)
                .order(ByteOrder.LITTLE_ENDIAN)
                .int

            // A match also needs a length from 1 to 1,000,000 and a body that fits in the buffer,
            // so a negative length read from arbitrary bytes fails. On a match the scan jumps past
            // the body; otherwise it moves on one byte, so headers are found at any alignment.
            if ((recType == 4000 || recType == 4008) && recLen in 1..1_000_000 &&
                offset + 8 + recLen <= bytes.size
            ) {
                val body = String(
                    bytes,
                    offset + 8,
                    recLen,
                    if (recType == 4000) Charsets.UTF_16LE else Charset.forName("windows-1252"),
                )
                // A body with no letter or digit is not kept but is still skipped over.
                if (body.any { it.isLetterOrDigit() }) {
                    text.append(body).append('\n')
                }
                offset += 8 + recLen
            } else {
                offset += 1
            }
        }

        if (text.isNotBlank()) {
            return text.toString()
        }

        // The run scan is used only when no record produced text.
        return extractReadableStringRuns(bytes)
    }

    /**
     * Heuristically extracts contiguous, human-readable text runs from binary
     * container bytes (OLE compound files or PowerPoint Binary Records).
     *
     * Scans both UTF-16LE runs (PPT TextCharsAtom / modern OLE content) and
     * ASCII runs (legacy DOC format layout), keeping only runs that contain
     * enough letters or digits to be plausible text. The output is bounded by
     * [MAX_EXTRACTED_CHARS].
     */
    private fun extractReadableStringRuns(bytes: ByteArray): String {
        if (bytes.isEmpty()) return ""

        val output = StringBuilder()
        val current = StringBuilder()

        // A run is kept only if it reaches minRunLength and holds at least three letters or
        // digits: "ab12" passes at length 4, "--a1" fails. current is cleared either way, and
        // because both scans share it, the flush after the first scan keeps UTF-16 text from
        // joining the ASCII pass.
        fun flushCurrent(minRunLength: Int, appendSeparator: Boolean = true) {
            if (current.length >= minRunLength &&
                current.count { it.isLetterOrDigit() } >= 3
            ) {
                output.append(current)
                if (appendSeparator) output.append(' ')
            }
            current.setLength(0)
        }

        // UTF-16LE scan (PPT TextCharsAtom and other modern-OLE string streams).
        var i = 0
        // Reads little-endian code units at even offsets 0, 2, 4 and so on; bytes 48 00 give 'H'.
        while (i + 1 < bytes.size && output.length < MAX_EXTRACTED_CHARS) {
            val code = (bytes[i].toInt() and 0xFF) or
                ((bytes[i + 1].toInt() and 0xFF) shl 8)
            val ch = code.toChar()
            if (isPrintableTextChar(ch)) {
                current.append(ch)
            } else {
                // UTF-16 runs need at least 4 characters, ASCII runs at least 5.
                flushCurrent(4)
            }
            i += 2
        }
        flushCurrent(4)

        // ASCII scan (legacy DOC and embedded ASCII runs).
        for (b in bytes) {
            if (output.length >= MAX_EXTRACTED_CHARS) break
            val ch = (b.toInt() and 0xFF).toChar()
            // Each byte is a candidate on its own, so UTF-16 text of ASCII letters, which
            // interleaves zero bytes, breaks into one-letter runs here and is dropped.
            if (ch.code in 0x20..0x7E || ch == '\n' || ch == '\r' || ch == '\t') {
                current.append(ch)
            } else {
                flushCurrent(5)
            }
        }
        // The last run gets no trailing separator.
        flushCurrent(5, appendSeparator = false)

        return output.toString()
    }

    /**
     * Builds the table in document order, one entry per si element, so a list index matches the
     * index stored in cells with t="s". All t text inside one si is concatenated, joining
     * rich-text runs into one string; an si without t adds an empty string and keeps later indices
     * aligned.
     */
    private fun parseXlsxSharedStrings(xml: ByteArray): List<String> {
        val strings = mutableListOf<String>()
        if (xml.isEmpty()) return strings
        var inSi = false
        var inT = false
        val current = StringBuilder()

        parseSax(
            xml,
            object : DefaultHandler() {
                override fun startElement(
                    uri: String?,
                    localName: String?,
                    qName: String?,
                    attributes: Attributes?,
                ) {
                    // With a parser that is not namespace-aware, localName is usually empty, so
                    // qName is used and its prefix stripped.
                    val tag = (localName?.takeIf { it.isNotEmpty() } ?: qName)
                        .localTagName()
                    when (tag) {
                        "si" -> {
                            inSi = true
                            current.setLength(0)
                        }
                        "t" -> {
                            if (inSi) inT = true
                        }
                    }
                }

                override fun characters(ch: CharArray, start: Int, length: Int) {
                    if (inSi && inT) {
                        current.append(ch, start, length)
                    }
                }

                override fun endElement(uri: String?, localName: String?, qName: String?) {
                    when ((localName?.takeIf { it.isNotEmpty() } ?: qName)
                        .localTagName()) {
                        "t" -> inT = false
                        "si" -> {
                            strings += current.toString()
                            inSi = false
                        }
                    }
                }
            },
        )
        return strings
    }

    /**
     * Streams one worksheet, appending each cell's text followed by a space and a newline at each
     * row end. For t="s" the value is a shared-string index: with strings ["a","b","c"], a cell
     * with t="s" and v 2 appends "c "; a non-numeric or out-of-range index is dropped. Other cells
     * append their trimmed v text as written, and inlineStr or str cells also append text from t
     * elements.
     */
    private fun parseXlsxSheet(
        sheetXml: ByteArray,
        sharedStrings: List<String>,
        out: StringBuilder,
    ) {
        if (sheetXml.isEmpty()) return

        var cellType: String? = null
        var inValue = false
        var inInlineText = false
        val cellBuf = StringBuilder()

        parseSax(
            sheetXml,
            object : DefaultHandler() {
                override fun startElement(
                    uri: String?,
                    localName: String?,
                    qName: String?,
                    attributes: Attributes?,
                ) {
                    // Once out reaches the cap, events are ignored, so nothing more is appended,
                    // though the parser still reads the rest of the sheet.
                    if (out.length >= MAX_EXTRACTED_CHARS) return
                    when ((localName?.takeIf { it.isNotEmpty() } ?: qName)
                        .localTagName()) {
                        "c" -> {
                            cellType = attributes?.getValue("t")
                            // cellType stays set until the cell ends, so the v and t handlers
                            // inside it see it; cellBuf is reset at each c, v and t start.
                            cellBuf.setLength(0)
                        }
                        "v" -> {
                            inValue = true
                            cellBuf.setLength(0)
                        }
                        "t" -> {
                            if (cellType == "inlineStr" || cellType == "str") {
                                inInlineText = true
                                cellBuf.setLength(0)
                            }
                        }
                    }
                }

                override fun characters(ch: CharArray, start: Int, length: Int) {
                    if (inValue || inInlineText) {
                        if (out.length < MAX_EXTRACTED_CHARS) {
                            cellBuf.append(ch, start, length)
                        }
                    }
                }

                override fun endElement(uri: String?, localName: String?, qName: String?) {
                    if (out.length >= MAX_EXTRACTED_CHARS) return
                    when ((localName?.takeIf { it.isNotEmpty() } ?: qName)
                        .localTagName()) {
                        "v" -> {
                            if (inValue) {
                                val raw = cellBuf.toString().trim()
                                if (cellType == "s") {
                                    // Shared-string cells hold an index into the shared strings table.
                                    raw.toIntOrNull()?.let { sharedIndex ->
                                        if (sharedIndex in sharedStrings.indices) {
                                            out.append(sharedStrings[sharedIndex]).append(' ')
                                        }
                                    }
                                } else if (raw.isNotEmpty()) {
                                    out.append(raw).append(' ')
                                }
                            }
                            inValue = false
                        }
                        "t" -> {
                            if (inInlineText) {
                                val value = cellBuf.toString().trim()
                                if (value.isNotEmpty()) out.append(value).append(' ')
                            }
                            inInlineText = false
                        }
                        "c" -> cellType = null
                        "row" -> out.append('\n')
                    }
                }
            },
        )
    }

    /**
     * Appends character data while inside any element whose local name is in textTags, counted by
     * textDepth so that nested text tags do not end collection early; with collectNestedText all
     * character data is taken. Every end tag in breakTags adds a space. Appends here never pass
     * MAX_EXTRACTED_CHARS, though callers may add newlines after.
     */
    private fun extractXmlTextByLocalTag(
        xml: ByteArray,
        textTags: Set<String>,
        breakTags: Set<String>,
        out: StringBuilder,
        collectNestedText: Boolean = false,
    ) {
        if (xml.isEmpty()) return

        var textDepth = 0

        parseSax(
            xml,
            object : DefaultHandler() {
                override fun startElement(
                    uri: String?,
                    localName: String?,
                    qName: String?,
                    attributes: Attributes?,
                ) {
                    val tag = (localName?.takeIf { it.isNotEmpty() } ?: qName)
                        .localTagName()
                    if (tag in textTags) textDepth++
                }

                override fun characters(ch: CharArray, start: Int, length: Int) {
                    if (out.length >= MAX_EXTRACTED_CHARS) return
                    if (textDepth > 0 || collectNestedText) {
                        // Clips the chunk so out stops at exactly MAX_EXTRACTED_CHARS; with
                        // 299,990 characters held and a 50-character chunk, 10 are taken.
                        val take = min(length, MAX_EXTRACTED_CHARS - out.length)
                        out.append(ch, start, take)
                    }
                }

                override fun endElement(uri: String?, localName: String?, qName: String?) {
                    val tag = (localName?.takeIf { it.isNotEmpty() } ?: qName)
                        .localTagName()
                    // The textDepth > 0 guard keeps an unmatched end tag from driving the counter
                    // negative.
                    if (tag in textTags && textDepth > 0) textDepth--

                    if (tag in breakTags && out.length < MAX_EXTRACTED_CHARS) {
                        out.append(' ')
                    }
                }
            },
        )
    }

    /**
     * Builds a new factory per call with namespace awareness off, so tag matching depends on
     * localTagName stripping prefixes from qName. Parse errors propagate as exceptions to the
     * caller.
     */
    private fun parseSax(xml: ByteArray, handler: DefaultHandler) {
        val factory = SAXParserFactory.newInstance()
        factory.isNamespaceAware = false
        // Documents are untrusted: never resolve external entities or DTDs.
        // Parsers that do not know a feature are left as they are.
        runCatching { factory.setFeature("http://xml.org/sax/features/external-general-entities", false) }
        runCatching { factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
        runCatching { factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false) }
        val parser = factory.newSAXParser()
        parser.parse(ByteArrayInputStream(xml), handler)
    }

    /**
     * Reads the current zip entry up to MAX_ZIP_ENTRY_BYTES; a 10 MiB entry yields its first
     * 8,388,608 bytes, and closeEntry skips the remainder.
     */
    private fun readBoundedEntryBytes(zip: ZipInputStream): ByteArray {
        val output = ByteArrayOutputStream()
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var total = 0
        while (total < MAX_ZIP_ENTRY_BYTES) {
            val read = zip.read(buffer)
            if (read <= 0) break
            val remaining = (MAX_ZIP_ENTRY_BYTES - total).coerceAtLeast(0)
            val writable = min(read, remaining)
            output.write(buffer, 0, writable)
            total += writable
        }
        return output.toByteArray()
    }

    /**
     * Stops at maxBytes or when read returns zero or less, clipping the last chunk to fit; the
     * rest of the stream is left unread.
     */
    private fun readBoundedBytes(input: InputStream, maxBytes: Int): ByteArray {
        val output = ByteArrayOutputStream()
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var total = 0
        while (total < maxBytes) {
            val read = input.read(buffer)
            if (read <= 0) break
            val writable = min(read, maxBytes - total)
            output.write(buffer, 0, writable)
            total += writable
        }
        return output.toByteArray()
    }

    /**
     * Collapses runs of spaces, tabs, vertical tabs, form feeds and carriage returns into one
     * space, keeps newlines but cuts three or more in a row to two, trims, then cuts to
     * MAX_EXTRACTED_CHARS. Example: "a\t\t b\r\n\n\n\nc" becomes "a b \n\nc", since the carriage
     * return turns into a space before the newline run.
     */
    private fun normalizeWhitespaceAndCap(raw: String): String {
        if (raw.isBlank()) return ""

        val normalizedWhitespace = raw
            .replace(Regex("[\\t\\x0B\\f\\r ]+"), " ")
            .replace(Regex("\\n{3,}"), "\n\n")
            .trim()

        return if (normalizedWhitespace.length > MAX_EXTRACTED_CHARS) {
            normalizedWhitespace.substring(0, MAX_EXTRACTED_CHARS)
        } else {
            normalizedWhitespace
        }
    }

    /**
     * Removes script and style blocks with their contents, replaces every other tag with a space,
     * then decodes five entities, leaving other entities as written. Example: "<p>a &amp; b</p>"
     * becomes " a & b "; the extra spaces are collapsed later by normalizeWhitespaceAndCap.
     */
    internal fun stripMarkupTags(raw: String): String {
        if (raw.isBlank()) return ""
        return raw
            .replace(Regex("<script[^>]*>[\\s\\S]*?</script>", RegexOption.IGNORE_CASE), " ")
            .replace(Regex("<style[^>]*>[\\s\\S]*?</style>", RegexOption.IGNORE_CASE), " ")
            .replace(Regex("<[^>]+>"), " ")
            .replace("&nbsp;", " ")
            .replace("&amp;", "&")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&quot;", "\"")
    }

    /**
     * Accepts tab, CR, LF, printable ASCII and U+00A0 to U+024F, the Latin-1 Supplement through
     * Latin Extended-B blocks; any other code unit ends a UTF-16 run.
     */
    private fun isPrintableTextChar(ch: Char): Boolean =
        ch == '\n' || ch == '\r' || ch == '\t' || ch.code in 0x20..0x7E ||
            ch.code in 0xA0..0x24F

    /**
     * "w:t" becomes "t", a name without a colon is returned whole, and null becomes an empty
     * string that matches no tag.
     */
    private fun String?.localTagName(): String = this?.substringAfterLast(':') ?: ""

    companion object {
        private const val TAG = "DocumentTextExtractor"
        /**
         * Character cap applied by the extractors while writing and once more by
         * normalizeWhitespaceAndCap.
         */
        const val MAX_EXTRACTED_CHARS = 300_000
        // Guard large or malformed documents before they enter parsing paths.
        const val MAX_FILE_BYTES: Long = 60L * 1024 * 1024
        /**
         * 6 MiB, 6,291,456 bytes, read from legacy binary files, well under the 60 MiB file limit.
         */
        private const val MAX_BINARY_BYTES = 6 * 1024 * 1024
        /**
         * Per-entry limit of 8,388,608 bytes for each zip part read by readBoundedEntryBytes.
         */
        private const val MAX_ZIP_ENTRY_BYTES = 8 * 1024 * 1024
    }
}
