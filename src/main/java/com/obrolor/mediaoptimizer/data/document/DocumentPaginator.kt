/*
 * Splits text into pages of character offsets, then builds page slices that carry each page's text
 * and style spans. paginate cuts the text at form feeds into sections and has paginateSection
 * append page ranges for each one to a shared list. It then walks those ranges in order,
 * substrings the text, and clips the spans with a cursor that only moves forward.
 * findPageIndexForOffset and sliceSpansForRange let callers map offsets and spans back onto pages
 * that were already built.
 */
package com.obrolor.mediaoptimizer.data.document

import app.media.DocumentPrinter
import kotlin.math.max
import kotlin.math.min

/**
 * Splits extracted document text into pages while preserving [DocumentTextSpan] styles.
 *
 * Form feeds force page breaks. Long lines wrap by character width, preferring the last space or tab.
 */
object DocumentPaginator {

    private const val MONOSPACE_CHARS_PER_LINE = 42
    private const val PROPORTIONAL_CHARS_PER_LINE = 48
    private const val DEFAULT_LINES_PER_PAGE = 24
    /**
     * A tab always counts as this many columns, wherever it falls on the line, not as a jump to
     * the next tab stop.
     */
    private const val TAB_COLUMN_WIDTH = 4

    /** Estimates page metrics from the [DocumentPrinter] layout of [DocumentPrinter.ISO_A4]. */
    fun defaultMetrics(monospace: Boolean): DocumentPageMetrics {
        val printer = DocumentPrinter
        val size = DocumentPrinter.ISO_A4
        val l = printer.computeLayout(size, 500, 500, 500, 500)
        // Clamping the height to at least 1 keeps the division below from dividing by zero or by a
        // tiny height.
        val pageHeight = if (l.height < 1f) 1f else l.height
        val linesPerPx = l.contentHeight / pageHeight
        val charsPerLine = if (monospace) MONOSPACE_CHARS_PER_LINE else PROPORTIONAL_CHARS_PER_LINE
        // Example: a monospace page whose content fills 0.8 of its height gives (42 * 0.8 *
        // 0.38).toInt() = 12, and the max below raises that to 24 lines.
        val estimatedLines = (charsPerLine * linesPerPx * 0.38f).toInt()
        return DocumentPageMetrics(
            maxColumns = charsPerLine,
            maxLinesPerPage = max(DEFAULT_LINES_PER_PAGE, estimatedLines)
        )
    }

    fun paginate(
        text: String,
        spans: List<DocumentTextSpan> = emptyList(),
        monospace: Boolean = false,
        metrics: DocumentPageMetrics = defaultMetrics(monospace)
    ): List<DocumentPageSlice> {
        if (text.isEmpty()) return listOf(DocumentPageSlice.EMPTY)

        // Widths under 12 columns and page heights under one line are raised to those floors.
        val columns = max(12, metrics.maxColumns)
        val linesPerPage = max(1, metrics.maxLinesPerPage)
        val normalizedSpans = DocumentRichTextHelper.normalizeSpans(spans, text.length)

        val pageRanges = mutableListOf<PageRangeSpec>()
        var start = 0
        // The loop runs while start equals text.length, so text ending in a form feed still gets a
        // final empty page after the break.
        while (start <= text.length) {
            // A form feed ends the current section with an explicit page break.
            val formFeedIndex = text.indexOf('\u000C', start)
            val sectionEnd = if (formFeedIndex >= 0) formFeedIndex else text.length
            val endsWithBreak = formFeedIndex >= 0
            paginateSection(
                text = text,
                start = start,
                end = sectionEnd,
                endsWithExplicitBreak = endsWithBreak,
                columns = columns,
                linesPerPage = linesPerPage,
                out = pageRanges
            )
            if (formFeedIndex < 0) break
            // Skipping past the form feed keeps the form feed character out of every page's text.
            start = formFeedIndex + 1
        }

        if (pageRanges.isEmpty()) {
            pageRanges += PageRangeSpec(0, text.length, false)
        }

        val totalPages = pageRanges.size
        val pages = ArrayList<DocumentPageSlice>(totalPages)
        var spanCursor = 0
        for ((index, range) in pageRanges.withIndex()) {
            val pageStart = range.start.coerceIn(0, text.length)
            val pageEnd = range.end.coerceIn(pageStart, text.length)
            val pageText = if (pageStart < pageEnd) text.substring(pageStart, pageEnd) else ""
            // The cursor carries over between pages because the ranges come in increasing offset
            // order, so spans that are already finished are not scanned again.
            val slice = sliceSpansAdvancingCursor(normalizedSpans, spanCursor, pageStart, pageEnd)
            spanCursor = slice.second
            pages.add(
                DocumentPageSlice(
                    pageNumber = index + 1,
                    totalPages = totalPages,
                    startOffset = pageStart,
                    endOffset = pageEnd,
                    text = pageText,
                    spans = slice.first,
                    endsWithExplicitPageBreak = range.endsWithExplicitBreak
                )
            )
        }
        return pages
    }

    /**
     * Returns the first page whose end offset is at or after the offset, so an offset exactly on a
     * boundary maps to the earlier page; negative offsets map to the first page and offsets past
     * the end map to the last page.
     */
    fun findPageIndexForOffset(pages: List<DocumentPageSlice>, offset: Int): Int {
        if (pages.isEmpty()) return 0
        val safeOffset = offset.coerceAtLeast(0)
        for ((index, page) in pages.withIndex()) {
            if (safeOffset <= page.endOffset) return index
        }
        return pages.lastIndex
    }

    fun sliceSpansForRange(
        normalizedSpans: List<DocumentTextSpan>,
        pageStart: Int,
        pageEnd: Int
    ): List<DocumentTextSpan> {
        if (pageStart >= pageEnd || normalizedSpans.isEmpty()) return emptyList()
        // Starting from cursor 0 scans the whole span list, which suits a single page lookup.
        return sliceSpansAdvancingCursor(normalizedSpans, 0, pageStart, pageEnd).first
    }

    /**
     * Start and end are offsets into the full text, with end exclusive.
     */
    data class PageRangeSpec(
        val start: Int,
        val end: Int,
        val endsWithExplicitBreak: Boolean
    )

    /** Splits the text between [start] and [end] into page ranges of at most [linesPerPage] wrapped lines. */
    private fun paginateSection(
        text: String,
        start: Int,
        end: Int,
        endsWithExplicitBreak: Boolean,
        columns: Int,
        linesPerPage: Int,
        out: MutableList<PageRangeSpec>
    ) {
        if (start >= end) {
            out += PageRangeSpec(start, end, endsWithExplicitBreak)
            return
        }
        var pageStart = start
        var i = start
        var lineCount = 0
        var column = 0
        var lastSoftBreak = -1
        val pageCountBefore = out.size

        while (i < end) {
            val c = text[i]
            // A newline that fills the page is left out of both pages, because the page ends at
            // the newline and the next page starts after it.
            if (c == '\n') {
                lineCount++
                if (lineCount >= linesPerPage) {
                    // Example: with two lines per page, "a\nb\nc" yields the range [0,3) and the
                    // next page starts at 4.
                    out += PageRangeSpec(pageStart, i, false)
                    pageStart = i + 1
                    lineCount = 0
                }
                column = 0
                lastSoftBreak = -1
                i++
                continue
            }
            if (c == '\t' || c == ' ') {
                lastSoftBreak = i + 1
            }
            column += if (c == '\t') TAB_COLUMN_WIDTH else 1
            if (column > columns) {
                lineCount++
                if (lineCount >= linesPerPage) {
                    // Break the page after the last space or tab, else at the current character.
                    val breakAt = when {
                        lastSoftBreak > pageStart -> lastSoftBreak
                        // Breaking at i puts the current character first on the next page; the
                        // min(i + 1, end) case makes sure every page holds at least one character,
                        // so the loop always moves forward.
                        i > pageStart -> i
                        else -> min(i + 1, end)
                    }
                    out += PageRangeSpec(pageStart, breakAt, false)
                    pageStart = breakAt
                    // Resetting i to breakAt means the characters after the soft break are
                    // measured again on the new page.
                    i = breakAt
                    lineCount = 0
                    column = 0
                    lastSoftBreak = -1
                    continue
                }
                // The wrapped line starts with the word after the last space or tab, if it fits.
                var wrappedColumn = 1
                val wrapped = lastSoftBreak
                if (wrapped > pageStart) {
                    var c0 = 0
                    var j = wrapped
                    // Example: with 12 columns, "abcd efghijkl" overflows at i = 12 and the soft
                    // break is at 5, so counting positions 5 through 12 gives 8, and the new line
                    // starts at column 8; a word too long to fit restarts at column 1.
                    while (j <= i) {
                        c0 += if (text[j] == '\t') TAB_COLUMN_WIDTH else 1
                        j++
                    }
                    if (c0 <= columns) wrappedColumn = c0
                }
                column = wrappedColumn
                lastSoftBreak = -1
            }
            i++
        }

        /**
         * When the last page break lands exactly at the section end, no empty trailing range is
         * added, and the explicit break flag moves onto the last range instead.
         */
        if (pageStart >= end && out.size != pageCountBefore) {
            if (endsWithExplicitBreak && out.size > pageCountBefore) {
                val last = out.lastIndex
                out[last] = out[last].copy(endsWithExplicitBreak = true)
            }
            return
        }
        out += PageRangeSpec(pageStart, end, endsWithExplicitBreak)
    }

    private fun sliceSpansAdvancingCursor(
        spans: List<DocumentTextSpan>,
        cursor: Int,
        pageStart: Int,
        pageEnd: Int
    ): Pair<List<DocumentTextSpan>, Int> {
        if (pageStart >= pageEnd || spans.isEmpty()) return emptyList<DocumentTextSpan>() to cursor
        var index = cursor.coerceIn(0, spans.size)
        // Skips spans that end at or before the page start; the loop stops at the first span
        // starting at or after pageEnd, so spans are expected in start order.
        while (index < spans.size && spans[index].end <= pageStart) index++
        if (index >= spans.size || spans[index].start >= pageEnd) {
            return emptyList<DocumentTextSpan>() to index
        }
        val sliced = ArrayList<DocumentTextSpan>()
        var i = index
        var nextCursor = index
        while (i < spans.size) {
            val span = spans[i]
            if (span.start >= pageEnd) break
            val clippedStart = max(span.start, pageStart)
            // Example: for page [10,20), the span [5,15) is clipped to [10,15) and stored as [0,5)
            // relative to the page.
            val clippedEnd = min(span.end, pageEnd)
            if (clippedStart < clippedEnd) {
                sliced += span.copy(
                    start = clippedStart - pageStart,
                    end = clippedEnd - pageStart
                )
            }
            // The cursor moves past the last scanned span that ends inside this page; a span that
            // runs past pageEnd keeps the cursor so the next page can see it.
            if (span.end <= pageEnd) nextCursor = i + 1
            i++
        }
        return sliced to nextCursor
    }
}
