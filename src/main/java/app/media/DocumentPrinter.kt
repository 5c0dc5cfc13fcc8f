/*
 * Turns a document payload's text and style spans into paged PDF output for the Android print
 * framework. print checks and normalizes the payload, builds PrintAttributes for a preferred
 * paper, and hands them to PrintManager together with an adapter. If the attributes are rejected,
 * it retries with the nearest other paper. Page geometry flows from the attributes through
 * pageLayoutFor and computeLayout into a PageLayout. buildPages splits StaticLayout lines into
 * pages sized to that layout, and writePages draws the requested pages with drawPage into a
 * PrintedPdfDocument. The paper constants are shared by attribute mapping, display naming and
 * closest-paper lookup; the first two match papers only by name.
 */
package app.media

import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.CancellationSignal
import android.print.PrintAttributes
import android.print.PrintManager
import android.print.pdf.PrintedPdfDocument
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import com.obrolor.mediaoptimizer.data.document.DocumentRichTextHelper
import com.obrolor.mediaoptimizer.data.document.DocumentTextSpan
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.min

/**
 * Prints documents through the Android Print Framework.
 *
 * Page layout:
 *   • Paper sizes are defined locally with the framework's MediaSize keys (ISO_A4, ISO_A3, etc.).
 *   • Top margin reserves space for a document-name header and rule.
 *   • Bottom margin reserves space for a page-number footer and rule.
 *
 * [StaticLayout] renders styled text with wrapping, bold/italic spans,
 * and underline spans.
 */
object DocumentPrinter {

    // ----- Paper sizes (mils, 1000 mil = 1 inch) — defined locally -----
    val ISO_A4: PaperSize  = PaperSize("ISO_A4",  8270, 11690)   // 210×297 mm
    /**
     * Sizes are portrait width then height in mils, so 8500 × 11000 is 8.5 × 11 inches;
     * computeLayout converts them to points at 72 per inch.
     */
    val NA_LETTER: PaperSize = PaperSize("NA_LETTER", 8500, 11000)
    val JIS_B5: PaperSize  = PaperSize("JIS_B5",  7170, 10120)
    val ISO_B5: PaperSize  = PaperSize("ISO_B5",  6930, 9840)
    val ISO_A5: PaperSize  = PaperSize("ISO_A5",  5830, 8270)
    val NA_LEGAL: PaperSize = PaperSize("NA_LEGAL", 8500, 14000)
    val ISO_A3: PaperSize  = PaperSize("ISO_A3",  11690, 16540)  // 297×420 mm

    /**
     * Order matters: closestPaper returns the first name or size match in this list, and the first
     * paper on a distance tie.
     */
    val ALL_PAPERS = listOf(ISO_A4, NA_LETTER, JIS_B5, ISO_B5, ISO_A5, NA_LEGAL, ISO_A3)

    // ----- Supported file extensions -----
    val SUPPORTED_EXTENSIONS = setOf(
        "docx", "doc", "txt", "md", "rtf", "odt", "csv", "xlsx", "xls", "pptx", "ppt", "pdf"
    )

    // =====================================================================
    // Utility helpers
    // =====================================================================

    fun stripNulls(rawText: String): String = rawText.replace("\u0000", "")

    // =====================================================================
    // PrintAttributes construction
    // =====================================================================

    /**
     * Builds [PrintAttributes] for the given [preferredPaper] and default margins.
     */
    fun attributesFor(preferredPaper: PaperSize = ISO_A4): PrintAttributes {
        val builder = PrintAttributes.Builder()

        // Map the paper to the framework's MediaSize constant.
        val mediaSize = when {
            // Matching is by name only, so a PaperSize with a standard size but a custom name
            // takes the else branch and is printed as ISO A4.
            preferredPaper.name == ISO_A4.name     -> PrintAttributes.MediaSize.ISO_A4
            preferredPaper.name == NA_LETTER.name  -> PrintAttributes.MediaSize.NA_LETTER
            preferredPaper.name == JIS_B5.name     -> PrintAttributes.MediaSize.JIS_B5
            preferredPaper.name == ISO_B5.name     -> PrintAttributes.MediaSize.ISO_B5
            preferredPaper.name == ISO_A5.name     -> PrintAttributes.MediaSize.ISO_A5
            preferredPaper.name == NA_LEGAL.name   -> PrintAttributes.MediaSize.NA_LEGAL
            preferredPaper.name == ISO_A3.name     -> PrintAttributes.MediaSize.ISO_A3
            else                                   -> PrintAttributes.MediaSize.ISO_A4
                ?: PrintAttributes.MediaSize.NA_LETTER
        } ?: PrintAttributes.MediaSize.NA_LETTER
        if (mediaSize != null) builder.setMediaSize(mediaSize)

        // 500 mils = 0.5 inch = 36pt
        builder.setMinMargins(PrintAttributes.Margins(500, 500, 500, 500))

        // Color mode is always requested as color here; normalizeAttributes is the path that
        // carries over a caller's color mode.
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR)

        return builder.build()
    }

    // =====================================================================
    // Styled text builder
    // =====================================================================

    /**
     * Converts raw document text + spans into a [SpannableStringBuilder].
     * Uses [StyleSpan] and [UnderlineSpan] so [StaticLayout] renders them.
     */
    fun buildStyledText(text: String, spans: List<DocumentTextSpan>): SpannableStringBuilder {
        // Works on a copy of the text, so the returned builder always has the same characters and
        // indices as the input. buildPages relies on this when it finds form feeds in the plain
        // text and cuts the styled text at the same offsets.
        val ssb = SpannableStringBuilder(text)
        // Any exception while applying spans discards every span already applied and returns
        // unstyled text rather than failing the print.
        try {
            spans.forEach { span ->
                val start = span.start.coerceIn(0, ssb.length)
                // Both ends are clamped into the text. For text of length 10, a span of 8..15
                // becomes 8..10 and a span of 12..15 becomes 10..10, which the next check skips.
                val end = span.end.coerceIn(0, ssb.length)
                // Empty or inverted spans are skipped; return@forEach only moves on to the next
                // span.
                if (start >= end) return@forEach
                // Bold and italic are merged into one StyleSpan with BOLD_ITALIC rather than two
                // stacked spans; a span with neither flag gets no StyleSpan but may still be
                // underlined.
                val styleType = when {
                    span.bold && span.italic -> android.graphics.Typeface.BOLD_ITALIC
                    span.bold -> android.graphics.Typeface.BOLD
                    span.italic -> android.graphics.Typeface.ITALIC
                    else -> null
                }
                if (styleType != null)
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the style from spreading onto text inserted
                    // at either edge of the span.
                    ssb.setSpan(StyleSpan(styleType), start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (span.underline)
                    ssb.setSpan(UnderlineSpan(), start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (_: Exception) {
            // If applying the spans fails, return plain text
            return SpannableStringBuilder(text)
        }
        return ssb
    }

    // =====================================================================
    // Text layout builder
    // =====================================================================

    /**
     * Builds a [StaticLayout] for the given text with the given [paint] and
     * [textW] (usable width in PostScript points).
     */
    fun buildLayout(
        sequence: CharSequence,
        paint: TextPaint,
        textW: Int
    ): StaticLayout {
        // Width is in points because the PDF canvas is in points. Each line's height is scaled by
        // 1.18 and then grows by 2.5pt. With include-pad off, line tops begin at 0, which the page
        // splitting in buildPages and the body clip in drawPage both assume.
        return StaticLayout.Builder
            .obtain(sequence, 0, sequence.length, paint, textW)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(2.5f, 1.18f)     // 2.5pt extra plus a 1.18× multiplier
            .setIncludePad(false)
            .build()
    }

    // =====================================================================
    // Page layout computation
    // =====================================================================

    fun pageLayoutFor(attributes: PrintAttributes): PageLayout {
        // A missing or non-positive media size falls back to ISO_A4. Otherwise the framework
        // size's id becomes the PaperSize name.
        val mediaSize = attributes.mediaSize
        val paperSize = if (mediaSize == null || mediaSize.widthMils <= 0 || mediaSize.heightMils <= 0) {
            ISO_A4
        } else {
            PaperSize(mediaSize.id, mediaSize.widthMils, mediaSize.heightMils)
        }
        val min = attributes.minMargins
        // Each missing margin defaults to 500 mils (0.5 inch). Only the minimum margins from the
        // attributes are used.
        val leftMils = min?.leftMils ?: 500
        val topMils = min?.topMils ?: 500
        val rightMils = min?.rightMils ?: 500
        val bottomMils = min?.bottomMils ?: 500
        return computeLayout(paperSize, leftMils, topMils, rightMils, bottomMils)
    }

    /**
     * Returns [attributes] when they carry a usable media size and margins;
     * otherwise fills in default margins, or falls back to the default attributes.
     */
    fun normalizeAttributes(attributes: PrintAttributes?): PrintAttributes {
        val mediaSize = attributes?.mediaSize
        // A null value, or one without a usable media size, is replaced entirely by the ISO A4
        // defaults from attributesFor.
        if (attributes == null || mediaSize == null || mediaSize.widthMils <= 0 || mediaSize.heightMils <= 0) {
            return attributesFor()
        }
        // Attributes that already carry margins are returned as they are, not copied.
        if (attributes.minMargins != null) return attributes
        val builder = PrintAttributes.Builder()
            .setMediaSize(mediaSize)
            .setMinMargins(PrintAttributes.Margins(500, 500, 500, 500))
        // A color mode of 0 is treated as unset and left to the builder's default; any other value
        // is kept.
        if (attributes.colorMode != 0) builder.setColorMode(attributes.colorMode)
        return builder.build()
    }

    fun computeLayout(paperSize: PaperSize, leftMils: Int, topMils: Int, rightMils: Int, bottomMils: Int): PageLayout {
        // Mils convert to points as mils × 72 / 1000, with a 144pt (2 inch) floor per side. For
        // A4, 8270 × 11690 mils gives 595.44 × 841.68pt, and 500-mil margins give 36pt each.
        val pw = max(144f, 72f * paperSize.widthMils / 1000f)
        val ph = max(144f, 72f * paperSize.heightMils / 1000f)
        val ml = 72f * (if (leftMils >= 0) leftMils else 0) / 1000f
        val mtRaw = 72f * (if (topMils >= 0) topMils else 0) / 1000f
        val mr = 72f * (if (rightMils >= 0) rightMils else 0) / 1000f
        val mb = 72f * (if (bottomMils >= 0) bottomMils else 0) / 1000f
        val safeWidth = max(72f, pw - ml - mr)
        val safeHeight = max(72f, ph - mtRaw - mb)
        // If a margin is under 40pt, the content is pushed inward by the shortfall, so the total
        // inset reaches 40pt. With 36pt margins each spare value is 4.
        val spareLeft = max(0f, 40f - ml)
        val spareRight = max(0f, 40f - mr)
        val spareTop = max(0f, 40f - mtRaw)
        val spareBottom = max(0f, 40f - mb)
        // Each inward shift is capped at half of what exceeds 72pt, so the final width and height
        // never drop below 72pt. For A4 the cap is (523.44 − 72) / 2 = 225.72, so the 4pt shifts
        // apply unchanged.
        val maxShiftX = max(0f, (safeWidth - 72f) / 2f)
        val maxShiftY = max(0f, (safeHeight - 72f) / 2f)
        val dx1 = min(spareLeft, maxShiftX)
        val dx2 = min(spareRight, maxShiftX)
        val dy1 = min(spareTop, maxShiftY)
        val dy2 = min(spareBottom, maxShiftY)
        // For A4 with 500-mil margins, the width is 523.44 − 8 = 515.44pt and the height is 769.68
        // − 8 = 761.68pt.
        val width = max(72f, safeWidth - dx1 - dx2)
        val height = max(72f, safeHeight - dy1 - dy2)
        val headerHeight = 24f
        val footerHeight = 22f
        // The 24pt header and 22pt footer must match the offsets drawPage uses. For A4 this leaves
        // a body of 761.68 − 46 = 715.68pt, floored at 24pt.
        val bodyHeight = max(24f, height - headerHeight - footerHeight)
        return PageLayout(paperSize, safeWidth, safeHeight, dx1, dy1, dx2, dy2, width, height, bodyHeight)
    }

    // =====================================================================
    // Text painting
    // =====================================================================

    fun createTextPaint(isMonospace: Boolean): TextPaint {
        // The 11pt size is the base for the character-width and line-height estimates used in
        // paginate.
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.rgb(31, 35, 40)
        paint.textSize = 11f
        paint.typeface = if (isMonospace) Typeface.MONOSPACE else Typeface.DEFAULT
        return paint
    }

    /**
     * Writes the pages listed in [pageIndices] into [document], one
     * [PrintedPdfDocument.startPage] per page. Returns false if cancelled.
     */
    fun writePages(
        document: PrintedPdfDocument,
        payload: DocumentPrintPayload,
        pageLayout: PageLayout,
        pages: List<RenderedPageSpec>,
        pageIndices: List<Int>,
        cancellationSignal: CancellationSignal?
    ): Boolean {
        // The footer total counts every page, not just the requested indices, so printing only
        // page 3 of 10 still reads "Page 3 of 10".
        val totalPages = pages.size
        val bodyPaint = createTextPaint(payload.isMonospace)
        val headerPaint = Paint(Paint.ANTI_ALIAS_FLAG).also { paint ->
            paint.color = Color.rgb(110, 118, 129)
            paint.textSize = 8.5f
            paint.typeface = Typeface.DEFAULT
        }
        val rulePaint = Paint(Paint.ANTI_ALIAS_FLAG).also { paint ->
            paint.color = Color.rgb(220, 224, 230)
            paint.strokeWidth = 0.75f
        }

        for (pageIndex in pageIndices) {
            // Cancellation is checked before each page. Pages already finished stay in the
            // document when this returns false.
            if (cancellationSignal?.isCanceled == true) return false
            val content = pages[pageIndex]
            val pageNumber = pageIndex + 1
            // The zero-based document index is used as the PDF page number, so the page keeps its
            // place in the full document even when only some pages are written.
            val pdfPage = document.startPage(pageIndex)
            try {
                val canvas = pdfPage.canvas
                drawPage(canvas, payload.documentTitle, pageLayout, content, pageNumber, totalPages, bodyPaint, headerPaint, rulePaint)
            } finally {
                // finishPage runs in finally, so a page is closed even when drawing throws; the
                // exception still propagates to the caller.
                document.finishPage(pdfPage)
            }
        }
        return true
    }

    // =====================================================================
    // Page rendering — single page
    // =====================================================================

    fun drawPage(
        canvas: Canvas,
        documentName: String,
        pageLayout: PageLayout,
        content: RenderedPageSpec,
        pageNumber: Int,
        pageCount: Int,
        bodyPaint: TextPaint,
        headerPaint: Paint,
        headerRulePaint: Paint
    ) {
        val left = pageLayout.left
        val right = pageLayout.left + pageLayout.width
        // The body starts 24pt below the layout top, the same header height computeLayout
        // subtracts when sizing bodyHeight.
        val bodyTop = pageLayout.top + 24f
        val bottom = pageLayout.top + pageLayout.height

        // Header — document name, truncated with an ellipsis when too wide
        val headerBaseline = pageLayout.top + 8.5f + 2f
        val headerText = when {
            documentName.isEmpty() -> ""
            headerPaint.measureText(documentName) <= pageLayout.width -> documentName
            else -> {
                val ellipsis = "..."
                val maxWidth = pageLayout.width - headerPaint.measureText(ellipsis)
                // breakText counts how many leading characters fit in the width left after the
                // ellipsis. If the ellipsis is wider than the page, the width is clamped to 0 and
                // only "..." is drawn.
                val count = headerPaint.breakText(documentName, true, max(0f, maxWidth), null)
                if (count <= 0) ellipsis else documentName.substring(0, count) + ellipsis
            }
        }
        canvas.drawText(headerText, left, headerBaseline, headerPaint)

        // Header rule
        canvas.drawLine(left, bodyTop - 6f, right, bodyTop - 6f, headerRulePaint)

        // Body text, clipped to the body area
        val textW = pageLayout.width.toInt().let { if (it < 1) 1 else it }
        canvas.save()
        canvas.translate(left, bodyTop)
        // Coordinates are made relative to the body's top-left. The clip stops text taller than
        // bodyHeight from spilling into the footer; restore below undoes both changes.
        canvas.clipRect(0f, 0f, pageLayout.width, pageLayout.bodyHeight)
        if (content.content.isNotEmpty()) {
            try {
                val layout = buildLayout(content.content, bodyPaint, textW)
                layout.draw(canvas)
            } catch (_: Exception) {
                // When StaticLayout fails, plain lines are drawn without wrapping or spans. The
                // first baseline is at 11pt, and later lines step by 14.3pt until they pass
                // bodyHeight; after that, every remaining line is skipped.
                var y = 11f
                content.content.toString().split('\n').forEach { line ->
                    if (y > pageLayout.bodyHeight) return@forEach
                    canvas.drawText(line, 0f, y, bodyPaint)
                    y += 14.299999f
                }
            }
        }
        canvas.restore()

        // Footer rule
        val footerRuleY = bottom - 22f + 4f
        canvas.drawLine(left, footerRuleY, right, footerRuleY, headerRulePaint)

        // Footer page number
        val pageLabel = "Page $pageNumber of $pageCount"
        val labelWidth = headerPaint.measureText(pageLabel)
        // The label is right-aligned to the text area; if it is wider than the page, it starts at
        // the left edge instead.
        val labelX = max(left, right - labelWidth)
        // The footer uses a copy of the header paint so its size can be set without changing the
        // shared header paint. Its 8.5pt size equals the header's, so the width measured with
        // headerPaint still matches.
        val footerPaint = Paint(headerPaint).also { p -> p.textSize = 8.5f }
        // The label baseline is 12.5pt below the footer rule: the text size plus 4pt.
        canvas.drawText(pageLabel, labelX, footerRuleY + 8.5f + 4f, footerPaint)
    }

    // =====================================================================
    // Pagination — split content into fixed-size pages.
    // =====================================================================

    /**
     * Splits [text] into [PageInfo] objects.
     *
     * Uses a rough estimate of how many characters fit per line and how many
     * lines fit per page. Form feeds (\u000C) force page breaks.
     *
     * The approach is intentionally simple — [buildPages] uses StaticLayout
     * for precise line breaks.
     */
    fun paginate(
        text: String,
        spans: List<DocumentTextSpan>,
        paperSize: PaperSize,
        isMonospace: Boolean
    ): List<PageInfo> {
        val clean = stripNulls(text)
        // Text that is blank after removing NULs becomes a single placeholder page numbered 1 of
        // 1.
        if (clean.isBlank()) return listOf(
            PageInfo("(Empty document)", emptyList(), 1, 1)
        )

        val normalizedSpans = DocumentRichTextHelper.normalizeSpans(spans, clean.length)

        // Estimate characters that fit per line
        val layout = computeLayout(
            paperSize = paperSize,
            leftMils = 500, topMils = 500, rightMils = 500, bottomMils = 500
        )
        val charWidth = if (isMonospace) 6.82f else 5.94f
        // These are estimates from average glyph widths in points. For A4 the usable width is
        // 515.44pt, which gives 86 characters per line (proportional) or 75 (monospace), never
        // fewer than 20. The body height of 715.68pt ÷ 15.48 gives 46 lines per page.
        val charsPerLine = max(20, (layout.width / charWidth).toInt())
        val linesPerPage = max(1, (layout.bodyHeight / 15.48f).toInt())

        val pageRanges = mutableListOf<IntRange>()
        var rangeStart = 0
        var index = 0

        // Each pass handles one section ending at the next form feed or at the end of the text.
        // The form feed itself is never part of any page.
        while (index <= clean.length) {
            val formFeedIndex = clean.indexOf('\u000C', index)
            val rangeEnd = if (formFeedIndex >= 0) formFeedIndex else clean.length

            // An empty section, from a leading form feed or two adjacent ones, becomes an empty
            // page.
            if (index < rangeEnd) {
                var lineStart = index
                var lineChars = 0
                var lineCount = 0
                var lastBreak = -1

                while (index < rangeEnd) {
                    val ch = clean[index]
                    // A newline ends a counted line. When the page reaches linesPerPage lines, the
                    // range ends just before that newline and the next page starts after it.
                    if (ch == '\n') {
                        lineCount++
                        val next = index + 1
                        if (lineCount >= linesPerPage) {
                            pageRanges.add(lineStart until index)
                            lineStart = next
                            lineCount = 0
                            lastBreak = -1
                        } else {
                            lastBreak = next
                        }
                        index = next
                        lineChars = 0
                        continue
                    }
                    // lastBreak records the position just after the latest whitespace on the
                    // current line. It is the preferred point to end a page that fills up
                    // mid-line.
                    if (ch.isWhitespace()) lastBreak = index + 1
                    lineChars++
                    if (lineChars > charsPerLine) {
                        lineCount++
                        if (lineCount >= linesPerPage) {
                            // Page is full: end it at the last whitespace when there is one
                            if (lastBreak > lineStart) index = lastBreak
                            pageRanges.add(lineStart until index)
                            lineStart = index
                            lineCount = 0
                            lineChars = 0
                            lastBreak = -1
                            continue
                        }
                        // Otherwise the overflowing character becomes the first character of the
                        // new wrapped line.
                        lineChars = 1
                        lastBreak = -1
                    }
                    index++
                }
                // Whatever remains of the section after the last full page becomes its own page.
                if (lineStart < rangeEnd) pageRanges.add(lineStart until rangeEnd)
            } else {
                pageRanges.add(index until index)
            }

            rangeStart = rangeEnd + 1
            if (formFeedIndex < 0) break
            index = rangeStart
            // A form feed as the last character ends pagination without adding a trailing empty
            // page.
            if (index == clean.length) break
        }

        // This guard keeps at least one page in the result.
        if (pageRanges.isEmpty()) pageRanges.add(0 until clean.length)

        val totalPages = pageRanges.size
        return pageRanges.mapIndexed { idx, range ->
            val contentStart = range.first
            // range.last + 1 is the exclusive end. For an empty range such as 5 until 5, first is
            // 5 and last is 4, so start equals end and the page text is empty.
            val contentEnd = (range.last + 1).coerceAtMost(clean.length)
            val content = if (contentStart < contentEnd) clean.substring(contentStart, contentEnd) else ""
            // Spans are clipped to the page and rebased to page offsets. A span of 100..130 on a
            // page covering 120..200 becomes 0..10; spans outside the page are dropped.
            val pageSpans = if (contentStart < contentEnd && normalizedSpans.isNotEmpty()) {
                normalizedSpans.mapNotNull { span ->
                    val s = span.start.coerceAtLeast(contentStart)
                    val e = span.end.coerceAtMost(contentEnd)
                    if (s < e) span.copy(start = s - contentStart, end = e - contentStart) else null
                }
            } else emptyList()
            PageInfo(content, pageSpans, idx + 1, totalPages)
        }
    }

    /**
     * Lays out the styled [payload] text with [StaticLayout] and splits it into
     * pages that fit [pageLayout]'s body height. Form feeds force page breaks.
     * Falls back to [paginate] if styled layout fails; returns the pages built
     * so far when cancelled.
     */
    fun buildPages(
        payload: DocumentPrintPayload,
        pageLayout: PageLayout,
        cancellationSignal: CancellationSignal?
    ): List<RenderedPageSpec> {
        val text = payload.text
        val isMonospace = payload.isMonospace
        // Blankness is checked on the text as given; print has already removed NULs from it.
        if (text.isBlank()) return listOf(RenderedPageSpec("(Empty document)", false))
        return try {
            val styled = buildStyledText(text, payload.spans)
            val paint = createTextPaint(isMonospace)
            val textW = pageLayout.width.toInt().let { if (it < 1) 1 else it }
            val pages = mutableListOf<RenderedPageSpec>()
            var index = 0
            while (index <= styled.length) {
                // On cancellation, the pages built so far are returned instead of an empty list.
                if (cancellationSignal?.isCanceled == true) return pages
                // The form feed is found in the plain text, but the cut is made in the styled
                // text; this works because buildStyledText keeps identical indices. The form feed
                // itself is excluded from both neighbouring sections.
                val formFeedIndex = text.indexOf('\u000C', index)
                val section = styled.subSequence(index, if (formFeedIndex >= 0) formFeedIndex else styled.length)
                if (section.isNotEmpty()) {
                    val layout = buildLayout(section, paint, textW)
                    val lineCount = layout.lineCount
                    var firstLine = 0
                    // Pages are filled greedily. Starting at firstLine, lines are added while the
                    // span from that line's top to the candidate's bottom fits bodyHeight. A page
                    // always takes at least one line, even one taller than the body.
                    while (firstLine < lineCount) {
                        if (cancellationSignal?.isCanceled == true) return pages
                        val lineTop = layout.getLineTop(firstLine)
                        var nextLine = firstLine + 1
                        while (nextLine < lineCount &&
                            (layout.getLineBottom(nextLine) - lineTop).toFloat() <= pageLayout.bodyHeight
                        ) {
                            nextLine++
                        }
                        val lineStart = layout.getLineStart(firstLine)
                        var lineEnd = layout.getLineEnd(nextLine - 1)
                        // Trailing newlines are trimmed so a page does not end in blank lines; the
                        // subsequence keeps the section's spans.
                        while (lineEnd > lineStart && section[lineEnd - 1] == '\n') lineEnd--
                        pages.add(RenderedPageSpec(section.subSequence(lineStart, lineEnd), false))
                        firstLine = nextLine
                    }
                } else {
                    // An empty section, from a leading form feed or two adjacent ones, becomes a
                    // blank page.
                    pages.add(RenderedPageSpec("", false))
                }
                if (formFeedIndex < 0) break
                index = formFeedIndex + 1
                // A trailing form feed ends the loop without adding an empty final page.
                if (index == text.length) break
            }
            if (pages.isEmpty()) listOf(RenderedPageSpec("(Empty document)", false)) else pages
        } catch (_: Exception) {
            // On failure, the estimated paginate path is used with no spans, so styling is lost.
            // It also uses fixed 500-mil margins for the page's paper rather than this layout's
            // margins.
            paginate(text, emptyList(), pageLayout.paperSize, isMonospace)
                .map { page -> RenderedPageSpec(page.text, true) }
        }
    }

    // =====================================================================
    // Human-readable helpers
    // =====================================================================

    fun describeSizeMm(paperSize: PaperSize): String = when {
        paperSize.name == ISO_A4.name    -> "210 × 297 mm"
        paperSize.name == NA_LETTER.name -> "8.5 × 11 in"
        paperSize.name == JIS_B5.name    -> "182 × 257 mm"
        paperSize.name == ISO_B5.name    -> "176 × 250 mm"
        paperSize.name == ISO_A5.name    -> "148 × 210 mm"
        paperSize.name == NA_LEGAL.name  -> "8.5 × 14 in"
        paperSize.name == ISO_A3.name    -> "297 × 420 mm"
        else -> paperSize.let { p ->
            val wMm = (1f * p.widthMils * 25.4f / 1000f).toInt()
            // Non-standard sizes are converted from mils at 25.4 mm per inch and truncated. For
            // example, 8000 × 12000 mils gives 203 × 304 mm.
            val hMm = (1f * p.heightMils * 25.4f / 1000f).toInt()
            "$wMm × $hMm mm"
        }
    }

    /**
     * Unknown names only have underscores turned into spaces, so "ISO_C5" is shown as "ISO C5".
     */
    fun paperName(paperSize: PaperSize): String = when {
        paperSize.name == ISO_A4.name    -> "ISO A4"
        paperSize.name == NA_LETTER.name -> "NA Letter"
        paperSize.name == JIS_B5.name    -> "JIS B5"
        paperSize.name == ISO_B5.name    -> "ISO B5"
        paperSize.name == ISO_A5.name    -> "ISO A5"
        paperSize.name == NA_LEGAL.name  -> "NA Legal"
        paperSize.name == ISO_A3.name    -> "ISO A3"
        else -> paperSize.name.replace('_', ' ')
    }

    // =====================================================================
    // Print entry point — uses Android Print Framework
    // =====================================================================

    /**
     * Dispatches [payload] to the native Android print UI.
     *
     * The [preferredPaper] is used as the default paper size.
     */
    fun print(
        context: Context,
        payload: DocumentPrintPayload,
        preferredPaper: PaperSize = ISO_A4,
        onError: (String) -> Unit
    ) {
        // NULs are removed before the blank check, so text made only of NUL characters is reported
        // as empty.
        val cleanText = stripNulls(payload.text)
        if (cleanText.isBlank()) {
            onError("Document is empty. Add content before printing.")
            return
        }

        // The nearest Activity in the wrapper chain is preferred for the print dialog; the given
        // context is used only when none is found.
        val activityContext = context.findActivity()
            ?: context
        val printManager = activityContext.getSystemService(Context.PRINT_SERVICE) as? PrintManager
        if (printManager == null) {
            onError("No print service available on this device")
            return
        }

        // The adapter receives the cleaned text, the re-normalized spans and a bare file-name
        // title, never the raw payload.
        val normalizedPayload = normalizePayload(payload, cleanText)
        // The job name is a fixed prefix followed by the cleaned display title.
        val jobName = "Gallery Opto - ${normalizedPayload.documentTitle}"
        val adapter = PdfPrintAdapter(activityContext, normalizedPayload, preferredPaper, onError)

        // If building the preferred attributes throws, defaultAttributes is used; it picks the
        // paper nearest to A4, other than A4 itself.
        val attributes = try {
            attributesFor(preferredPaper)
        } catch (_: Exception) {
            defaultAttributes()
        }

        // An IllegalArgumentException from the framework triggers one retry with the nearest paper
        // other than the preferred one. Failures of that retry are reported through onError, not
        // thrown.
        try {
            printManager.print(jobName, adapter, attributes)
        } catch (e: IllegalArgumentException) {
            // Attributes rejected — retry with the closest other paper size
            try {
                // Excluding the preferred paper by name means the exact-match step finds nothing
                // unless another entry has the same size, so the choice falls to the distance
                // search.
                val fallbackPaper = closestPaper(preferredPaper, ALL_PAPERS.filter { it.name != preferredPaper.name })
                val fallbackAttrs = attributesFor(fallbackPaper)
                printManager.print(jobName, adapter, fallbackAttrs)
            } catch (_: ActivityNotFoundException) {
                onError("No print app installed on this device")
            } catch (e2: Exception) {
                onError("Unable to start printing: ${e2.message ?: "No print service available"}")
            }
        } catch (_: ActivityNotFoundException) {
            onError("No print app installed on this device")
        } catch (e: Exception) {
            onError("Unable to start printing: ${e.message ?: "No print service available"}")
        }
    }

    // =====================================================================
    // Other helpers
    // =====================================================================

    fun displayName(rawName: String?): String {
        val name = rawName.orEmpty()
        // Both '/' and '\\' separators are stripped, so "C:\\docs\\report.docx" becomes
        // "report.docx". A null, blank or separator-only name becomes "Document".
        val afterSlash = name.substringAfterLast('/', name)
        val fileName = afterSlash
            .substringAfterLast('\\', afterSlash)
            .trim()
        return if (fileName.isBlank()) "Document" else fileName
    }

    fun normalizePayload(payload: DocumentPrintPayload, cleanText: String): DocumentPrintPayload {
        return payload.copy(
            documentTitle = displayName(payload.documentTitle),
            text = cleanText,
            spans = DocumentRichTextHelper.normalizeSpans(payload.spans, cleanText.length)
        )
    }

    /**
     * Fallback attributes — the paper closest to ISO A4, other than A4 itself.
     */
    fun defaultAttributes(): PrintAttributes {
        // For A4 the candidates' distances are about 727 mils for NA Letter, 1917 for JIS B5 and
        // 2321 for NA Legal, so NA Letter is chosen.
        return attributesFor(closestPaper(ISO_A4, ALL_PAPERS.filter { it.name != ISO_A4.name }))
    }

    /**
     * Finds the closest paper size from [available] to [preferred]: the first
     * one matching by name or by dimensions, otherwise the one with the
     * closest dimensions in either orientation.
     */
    fun closestPaper(preferred: PaperSize, available: List<PaperSize>): PaperSize {
        // With no candidates, the preferred paper itself is returned.
        if (available.isEmpty()) return preferred
        // Exact match on name or dimensions
        available.firstOrNull {
            // Name matching ignores case. The first entry in list order that matches by name or by
            // exact width and height wins.
            it.name.equals(preferred.name, ignoreCase = true) ||
                (it.widthMils == preferred.widthMils && it.heightMils == preferred.heightMils)
        }?.let { return it }
        // Fuzzy: pick the one with the closest dimensions
        fun distance(p: PaperSize): Double {
            val normalDist = kotlin.math.hypot(
                (p.widthMils - preferred.widthMils).toDouble(),
                (p.heightMils - preferred.heightMils).toDouble()
            )
            // The rotated distance compares against the preferred paper turned sideways, so a
            // landscape entry of the same size scores 0.
            val rotatedDist = kotlin.math.hypot(
                (p.heightMils - preferred.widthMils).toDouble(),
                (p.widthMils - preferred.heightMils).toDouble()
            )
            return minOf(normalDist, rotatedDist)
        }
        // On equal distances, minBy returns the earliest entry in the list.
        return available.minBy { distance(it) }
    }

    /**
     * Walks the ContextWrapper chain to find the wrapping Activity.
     */
    private fun Context?.findActivity(): android.app.Activity? {
        var ctx: Context? = this
        // The walk stops at the first context that is not a wrapper; a null receiver also yields
        // null.
        while (ctx is android.content.ContextWrapper) {
            if (ctx is android.app.Activity) return ctx
            ctx = ctx.baseContext
        }
        return null
    }

    /**
     * Runs [SavePdfToDownloads] for [payload] on [ioDispatcher].
     */
    suspend fun prepareImages(
        context: Context,
        payload: DocumentPrintPayload,
        paperSize: PaperSize,
        ioDispatcher: CoroutineDispatcher,
        sdkInt: Int,
        outputStreamFactory: PdfExportAction
    ): Result<String> = withContext(ioDispatcher) {
        // The work runs on ioDispatcher, and its Result is returned to the suspended caller as is.
        SavePdfToDownloads(context)(payload, paperSize, sdkInt, outputStreamFactory)
    }
}
