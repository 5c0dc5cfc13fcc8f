/*
 * Keeps bold, italic and underline formatting as character-offset spans over a plain string, and
 * supports querying, editing, toggling, slicing and storing them. normalizeSpans defines the
 * canonical form: clipped to the text length, with no empty or plain spans, no overlaps, sorted by
 * start, and touching runs of identical style merged. Most public methods pass their input or
 * result through it, and the private coverage check relies on that ordering.
 * adjustSpansForTextChange keeps spans aligned as text is edited, toggleAttributeOnRange applies a
 * format toggle to a selection, and serialization round-trips spans through a compact JSON string
 * that is re-normalized on load.
 */
package com.obrolor.mediaoptimizer.data.document

object DocumentRichTextHelper {
    // Matches one serialized span object, e.g. {"s":0,"e":4,"b":true,"i":false,"u":false}.
    private val SPAN_JSON_ITEM_REGEX = Regex(
        """\{\s*"s"\s*:\s*(\d+)\s*,\s*"e"\s*:\s*(\d+)\s*,\s*"b"\s*:\s*(true|false)\s*,\s*"i"\s*:\s*(true|false)\s*,\s*"u"\s*:\s*(true|false)\s*\}"""
    )

    /**
     * An attribute is reported on only when every character of the selection carries it. For
     * example, with bold on 0..4 and a selection of 2..6, bold is false. Reversed selection
     * endpoints are accepted.
     */
    fun resolveSelectionStyle(
        spans: List<DocumentTextSpan>,
        textLength: Int,
        selectionStart: Int,
        selectionEnd: Int,
        fallbackCollapsedStyle: TextFormattingStyle = TextFormattingStyle(),
    ): TextFormattingStyle {
        val start = kotlin.math.min(selectionStart, selectionEnd).coerceIn(0, textLength)
        val end = kotlin.math.max(selectionStart, selectionEnd).coerceIn(0, textLength)
        // A collapsed selection has no characters to inspect, so the caller-supplied style is
        // returned.
        if (start == end) {
            return fallbackCollapsedStyle
        }
        val normalized = normalizeSpans(spans, textLength)
        return TextFormattingStyle(
            bold = isAttributeFullyCovered(normalized, start, end) { it.bold },
            italic = isAttributeFullyCovered(normalized, start, end) { it.italic },
            underline = isAttributeFullyCovered(normalized, start, end) { it.underline },
        )
    }

    /**
     * Reports the style of the character just before the cursor, so typing continues the preceding
     * formatting. For example, cursor 5 looks at offset 4, and cursor 0 looks at offset 0. Spans
     * are used as given without normalizing, and the first one covering the anchor wins.
     */
    fun styleAtCursor(
        spans: List<DocumentTextSpan>,
        textLength: Int,
        cursorOffset: Int,
    ): TextFormattingStyle {
        if (textLength <= 0 || spans.isEmpty()) {
            return TextFormattingStyle()
        }
        val anchor = if (cursorOffset > 0) (cursorOffset - 1).coerceIn(0, textLength - 1) else 0
        return spans
            .firstOrNull { span -> anchor < span.end && span.start <= anchor }
            ?.style
            ?: TextFormattingStyle()
    }

    /**
     * Finds the single replaced region by trimming the common prefix and suffix. For example,
     * "hello world" to "hello big world" gives prefix 6 and suffix 5, so 0 characters are removed
     * and 4 inserted at offset 6. A span on 6..11 then shifts to 10..15.
     */
    fun adjustSpansForTextChange(
        oldText: String,
        newText: String,
        oldSpans: List<DocumentTextSpan>,
        typingStyle: TextFormattingStyle,
    ): List<DocumentTextSpan> {
        if (oldText == newText) {
            return normalizeSpans(oldSpans, newText.length)
        }
        if (newText.isEmpty()) {
            return emptyList()
        }

        var prefix = 0
        var suffix = 0
        val prefixLimit = minOf(oldText.length, newText.length)
        while (prefix < prefixLimit && oldText[prefix] == newText[prefix]) prefix++
        while (
            suffix < prefixLimit - prefix &&
            oldText[oldText.length - 1 - suffix] == newText[newText.length - 1 - suffix]
        ) {
            suffix++
        }

        val removedLength = oldText.length - prefix - suffix
        val insertedLength = newText.length - prefix - suffix
        val changedStart = prefix
        val changedEnd = prefix + removedLength
        val lengthDelta = insertedLength - removedLength

        val result = mutableListOf<DocumentTextSpan>()
        // Spans ending at or before the change are kept. Spans starting at or after it shift by
        // lengthDelta. Straddling spans keep only their parts outside the replaced region. A span
        // around a pure insertion point is therefore split, and the inserted text inherits nothing
        // unless typingStyle adds it.
        oldSpans.forEach { span ->
            when {
                span.end <= changedStart -> result += span
                span.start >= changedEnd -> result += span.copy(
                    start = span.start + lengthDelta,
                    end = span.end + lengthDelta,
                )
                else -> {
                    if (span.start < changedStart) {
                        result += span.copy(end = changedStart)
                    }
                    if (span.end > changedEnd) {
                        result += span.copy(
                            start = changedEnd + lengthDelta,
                            end = span.end + lengthDelta,
                        )
                    }
                }
            }
        }

        // Plain typing needs no span; the gap left by the split above simply stays unformatted.
        if (insertedLength > 0 && typingStyle.hasAnyFormatting) {
            result += DocumentTextSpan(
                start = changedStart,
                end = changedStart + insertedLength,
                bold = typingStyle.bold,
                italic = typingStyle.italic,
                underline = typingStyle.underline,
            )
        }

        // Normalizing merges the typing span with neighbours of the same style and ORs together
        // any attributes where it overlaps kept spans.
        return normalizeSpans(result, newText.length)
    }

    /**
     * If the whole selection already has the attribute, it is cleared there; otherwise it is set
     * across the whole selection. The other two attributes of each character are preserved.
     */
    fun toggleAttributeOnRange(
        spans: List<DocumentTextSpan>,
        textLength: Int,
        selectionStart: Int,
        selectionEnd: Int,
        attribute: TextFormatAttribute,
    ): List<DocumentTextSpan> {
        val start = minOf(selectionStart, selectionEnd).coerceIn(0, textLength)
        val end = maxOf(selectionStart, selectionEnd).coerceIn(0, textLength)
        if (start >= end) {
            return normalizeSpans(spans, textLength)
        }
        val normalized = normalizeSpans(spans, textLength)
        val currentlyEnabled = when (attribute) {
            TextFormatAttribute.BOLD -> isAttributeFullyCovered(normalized, start, end) { it.bold }
            TextFormatAttribute.ITALIC -> isAttributeFullyCovered(normalized, start, end) { it.italic }
            TextFormatAttribute.UNDERLINE -> isAttributeFullyCovered(
                normalized,
                start,
                end,
            ) { it.underline }
        }
        val targetState = !currentlyEnabled

        // Cutting at the selection ends and at every span edge makes each segment lie wholly
        // inside or outside the selection, and wholly inside or outside each span.
        val boundaries = sortedSetOf(0, start, end, textLength)
        normalized.forEach {
            boundaries += it.start
            boundaries += it.end
        }
        val sortedBoundaries = boundaries.toList()
        val updated = mutableListOf<DocumentTextSpan>()
        for (index in 0 until sortedBoundaries.size - 1) {
            val segmentStart = sortedBoundaries[index]
            val segmentEnd = sortedBoundaries[index + 1]
            if (segmentStart >= segmentEnd) continue

            // Normalized spans do not overlap and every span edge is a boundary, so at most one
            // span covers a segment. No covering span means plain text.
            val covering = normalized.firstOrNull {
                it.start <= segmentStart && it.end >= segmentEnd
            }
            var nextBold = covering?.bold == true
            var nextItalic = covering?.italic == true
            var nextUnderline = covering?.underline == true

            if (segmentStart >= start && segmentEnd <= end) {
                when (attribute) {
                    TextFormatAttribute.BOLD -> nextBold = targetState
                    TextFormatAttribute.ITALIC -> nextItalic = targetState
                    TextFormatAttribute.UNDERLINE -> nextUnderline = targetState
                }
            }

            // Segments left with no attribute are dropped. The final normalize re-merges
            // neighbours that were split only at boundaries.
            if (nextBold || nextItalic || nextUnderline) {
                updated += DocumentTextSpan(
                    start = segmentStart,
                    end = segmentEnd,
                    bold = nextBold,
                    italic = nextItalic,
                    underline = nextUnderline,
                )
            }
        }
        return normalizeSpans(updated, textLength)
    }

    /**
     * Walks spans in order, advancing a cursor through the end of each matching span it reaches. A
     * matching span that starts past the cursor means a gap, so the answer is false. This relies
     * on spans being sorted by start, as normalizeSpans guarantees. For example, bold on 0..3 and
     * 3..8 over range 1..6 moves the cursor 1, 3, 8, giving true.
     */
    private fun isAttributeFullyCovered(
        spans: List<DocumentTextSpan>,
        start: Int,
        end: Int,
        predicate: (DocumentTextSpan) -> Boolean,
    ): Boolean {
        var cursor = start
        spans.forEach { span ->
            if (!predicate(span) || span.end <= cursor) return@forEach
            if (span.start > cursor) {
                return false
            }
            cursor = kotlin.math.max(cursor, span.end)
            if (cursor >= end) {
                return true
            }
        }
        return cursor >= end
    }

    /**
     * Input spans may overlap; attributes on overlapping ranges are ORed. For example, bold on
     * 0..5 plus italic on 3..8 becomes bold on 0..3, bold and italic on 3..5, and italic on 5..8.
     */
    fun normalizeSpans(
        spans: List<DocumentTextSpan>,
        textLength: Int,
    ): List<DocumentTextSpan> {
        if (textLength <= 0 || spans.isEmpty()) {
            return emptyList()
        }
        val clipped = spans.mapNotNull { span ->
            val start = span.start.coerceIn(0, textLength)
            val end = span.end.coerceIn(0, textLength)
            // Spans that become empty after clipping, or carry no attribute, are discarded before
            // segmenting.
            if (start >= end || (!span.bold && !span.italic && !span.underline)) {
                null
            } else {
                span.copy(start = start, end = end)
            }
        }
        if (clipped.isEmpty()) {
            return emptyList()
        }

        val boundaries = sortedSetOf<Int>()
        clipped.forEach {
            boundaries += it.start
            boundaries += it.end
        }
        val sortedBoundaries = boundaries.toList()
        val normalized = mutableListOf<DocumentTextSpan>()
        for (index in 0 until sortedBoundaries.size - 1) {
            val segmentStart = sortedBoundaries[index]
            val segmentEnd = sortedBoundaries[index + 1]
            if (segmentStart >= segmentEnd) continue

            var bold = false
            var italic = false
            var underline = false
            clipped.forEach {
                if (it.start < segmentEnd && it.end > segmentStart) {
                    bold = bold || it.bold
                    italic = italic || it.italic
                    underline = underline || it.underline
                }
            }
            // A segment between two boundaries that no span covers is a plain gap and produces no
            // span.
            if (!bold && !italic && !underline) continue

            // Runs merge only when they touch, so a plain gap keeps two equal-styled spans
            // separate.
            val last = normalized.lastOrNull()
            if (
                last != null &&
                last.end == segmentStart &&
                last.bold == bold &&
                last.italic == italic &&
                last.underline == underline
            ) {
                normalized[normalized.lastIndex] = last.copy(end = segmentEnd)
            } else {
                normalized += DocumentTextSpan(
                    start = segmentStart,
                    end = segmentEnd,
                    bold = bold,
                    italic = italic,
                    underline = underline,
                )
            }
        }
        return normalized
    }

    /**
     * Returns consecutive pieces that exactly cover start..end, with plain pieces filling the gaps
     * between styled ones. For example, "abcdef" with bold on 2..4, sliced over 1..5, gives "b"
     * plain, "cd" bold and "e" plain. start and end must lie within fullText for substring.
     */
    fun sliceSegments(
        fullText: String,
        spans: List<DocumentTextSpan>,
        start: Int,
        end: Int,
    ): List<StyledTextSegment> {
        if (start >= end) return emptyList()
        val normalized = normalizeSpans(spans, fullText.length)
        val segments = mutableListOf<StyledTextSegment>()
        var cursor = start

        normalized.forEach { span ->
            if (span.end <= start) return@forEach
            if (span.start >= end) return@forEach
            val overlapStart = kotlin.math.max(start, span.start)
            val overlapEnd = kotlin.math.min(end, span.end)
            if (overlapStart > cursor) {
                segments += StyledTextSegment(fullText.substring(cursor, overlapStart), TextFormattingStyle())
            }
            if (overlapEnd > overlapStart) {
                segments += StyledTextSegment(fullText.substring(overlapStart, overlapEnd), span.style)
                cursor = overlapEnd
            }
        }

        if (cursor < end) {
            segments += StyledTextSegment(fullText.substring(cursor, end), TextFormattingStyle())
        }
        return segments
    }

    /**
     * An empty list yields null rather than "[]". Keys are written in the fixed order s, e, b, i,
     * u, which the item regex requires when reading back. Spans are written as given, without
     * normalizing.
     */
    fun serializeSpansToJson(spans: List<DocumentTextSpan>): String? {
        if (spans.isEmpty()) return null
        return buildString {
            append('[')
            spans.forEachIndexed { index, span ->
                if (index > 0) append(',')
                append("{\"s\":")
                append(span.start)
                append(",\"e\":")
                append(span.end)
                append(",\"b\":")
                append(span.bold)
                append(",\"i\":")
                append(span.italic)
                append(",\"u\":")
                append(span.underline)
                append('}')
            }
            append(']')
        }
    }

    /**
     * Scans for item objects with the regex instead of a JSON parser. Any item with a different
     * key order or extra fields is skipped silently, and so is one whose offsets overflow Int. The
     * result is normalized against the current text length, so offsets past the end are clipped.
     */
    fun deserializeSpansFromJson(
        serialized: String?,
        textLength: Int,
    ): List<DocumentTextSpan> {
        if (serialized.isNullOrBlank()) return emptyList()
        val spans = SPAN_JSON_ITEM_REGEX.findAll(serialized)
            .mapNotNull { match ->
                val start = match.groupValues[1].toIntOrNull() ?: return@mapNotNull null
                val end = match.groupValues[2].toIntOrNull() ?: return@mapNotNull null
                val bold = match.groupValues[3].toBoolean()
                val italic = match.groupValues[4].toBoolean()
                val underline = match.groupValues[5].toBoolean()
                DocumentTextSpan(
                    start = start,
                    end = end,
                    bold = bold,
                    italic = italic,
                    underline = underline,
                )
            }
            .toList()
        return normalizeSpans(spans, textLength)
    }
}
