/*
 * Applies one edit from the document editor to the view model's state. Kind 0 restyles a shape on
 * the selected slide, kind 1 replaces a slide's fields, and any other kind edits the text of one
 * page of the paginated document. Each branch casts its four untyped arguments, reads a snapshot
 * of editor.state, and returns early when nothing would change. Slide edits go through
 * applySlides, while page edits write the state directly and then schedule pagination and preview.
 */
package app.viewer

import com.obrolor.mediaoptimizer.data.document.DocumentPaginator
import com.obrolor.mediaoptimizer.data.document.DocumentRichTextHelper
import kotlinx.coroutines.flow.update
import pptedit.DbUtil.transformShape

/**
 * Edit callback for the document editor. Kind 0 restyles a shape on the selected slide,
 * kind 1 replaces a slide's text fields, any other kind applies a page text edit.
 */
internal class ElementEditLambda(private val kind: Int, private val editor: DocumentEditorViewModel) : Function4<Any?, Any?, Any?, Any?, Unit> {
    /** The editor screen's order: the view model first. */
    constructor(editor: DocumentEditorViewModel, kind: Int) : this(kind, editor)

    /**
     * The casts throw ClassCastException if the arguments do not match the types this kind
     * expects.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        when (kind) {
            0 -> {
                val shapeId = p1 as String
                val newFillHex = p2 as String
                val newLineHex = p3 as String
                val newAlt = p4 as String
                val current = editor.state.value
                val index = current.pptSelectedSlideIndex
                val slides = current.pptSlides
                // If the selected index is out of range, the edit is dropped.
                val slide = slides.getOrNull(index) ?: return
                val updated = transformShape(slide, shapeId, ShapeTransformer(0, newFillHex, newLineHex, newAlt))
                // If the transform leaves the slide equal to the old one, applySlides is skipped.
                if (updated == slide) return
                val next = slides.toMutableList()
                next[index] = updated
                // Restyles pass recordHistory = true, unlike field edits.
                editor.applySlides(next, index, recordHistory = true)
            }
            1 -> {
                val page = p1 as Int
                // A null field keeps the slide's current value.
                val newTitle = p2 as String?
                val newBody = p3 as String?
                val newNotes = p4 as String?
                val slides = editor.state.value.pptSlides
                val slide = slides.getOrNull(page) ?: return
                val updated = slide.copy(
                    title = newTitle ?: slide.title,
                    body = newBody ?: slide.body,
                    notes = newNotes ?: slide.notes,
                    thumbnail = null,
                )
                // The thumbnail is always cleared. So a call with no text change still applies if
                // the slide had a thumbnail, and returns here only when the thumbnail was already
                // null.
                if (updated == slide) return
                val next = slides.toMutableList()
                next[page] = updated
                editor.applySlides(next, page, recordHistory = false)
            }
            else -> {
                // selStart and selEnd are positions within newPageText, not within the whole
                // document.
                val pageIndex = p1 as Int
                val newPageText = p2 as String
                val selStart = p3 as Int
                val selEnd = p4 as Int
                val current = editor.state.value
                val page = current.pages.getOrNull(pageIndex) ?: return
                val oldRange = current.currentText
                // The stored offsets are clamped into the current text, so a stale range cannot
                // make substring throw. sliceEnd is never below sliceStart.
                val sliceStart = page.startOffset.coerceIn(0, oldRange.length)
                val sliceEnd = page.endOffset.coerceIn(sliceStart, oldRange.length)
                val oldPageText = oldRange.substring(sliceStart, sliceEnd)
                // Example: page offsets 100..150 and selStart 10 give a cursor of 110 in the full
                // text.
                val selStartAbs = selStart.coerceIn(0, newPageText.length)
                val selEndAbs = selEnd.coerceIn(0, newPageText.length)
                val cursor = sliceStart + selStartAbs
                val selEndAbsAbs = sliceStart + selEndAbs
                // The text is unchanged, so only the selection moved. If the selection and active
                // page are also unchanged, no state update is emitted.
                if (newPageText == oldPageText) {
                    if (cursor == current.selectionStart && selEndAbsAbs == current.selectionEnd && pageIndex == current.activeEditPageIndex) return
                    // A collapsed caret takes the style at its position, while a range selection
                    // keeps the current typing style.
                    val style = if (selStartAbs == selEndAbs) {
                        DocumentRichTextHelper.styleAtCursor(current.currentSpans, oldRange.length, cursor)
                    } else {
                        current.typingStyle
                    }
                    editor.state.update {
                        it.copy(
                            selectionStart = cursor,
                            selectionEnd = selEndAbsAbs,
                            typingStyle = style,
                            activeEditPageIndex = pageIndex,
                        )
                    }
                    return
                }
                // Splices the new page text over the old slice, with the final length as capacity.
                // Example: 300 + 55 - 50 = 305.
                val newFull = buildString(oldRange.length + newPageText.length - (sliceEnd - sliceStart)) {
                    append(oldRange, 0, sliceStart)
                    append(newPageText)
                    append(oldRange, sliceEnd, oldRange.length)
                }
                val adjustedSpans = DocumentRichTextHelper.adjustSpansForTextChange(
                    oldRange,
                    newFull,
                    current.currentSpans,
                    current.typingStyle,
                )
                // After a deletion with a collapsed caret, the style is read from the adjusted
                // spans at the caret. Other edits keep typingStyle.
                val style = if (newFull.length < oldRange.length && cursor == selEndAbsAbs) {
                    DocumentRichTextHelper.styleAtCursor(adjustedSpans, newFull.length, cursor)
                } else {
                    current.typingStyle
                }
                // Shift later pages so they keep pointing at the same glyphs.
                val delta = newPageText.length - (sliceEnd - sliceStart)
                val newPages = current.pages.mapIndexed { i, p ->
                    when {
                        i < pageIndex -> p
                        // The edited page keeps its startOffset. Its end, text and spans come from
                        // the new slice of adjustedSpans.
                        i == pageIndex -> p.copy(
                            endOffset = sliceStart + newPageText.length,
                            text = newPageText,
                            spans = DocumentPaginator.sliceSpansForRange(
                                adjustedSpans, sliceStart, sliceStart + newPageText.length,
                            ),
                        )
                        else -> p.copy(
                            startOffset = (p.startOffset + delta).coerceIn(0, newFull.length),
                            endOffset = (p.endOffset + delta).coerceIn(0, newFull.length),
                            // Later pages keep their old text and spans; only the offsets move.
                        )
                    }
                }
                editor.state.update {
                    it.copy(
                        currentText = newFull,
                        currentSpans = adjustedSpans,
                        selectionStart = cursor,
                        selectionEnd = selEndAbsAbs,
                        typingStyle = style,
                        pages = newPages,
                        activeEditPageIndex = pageIndex,
                    )
                }
                // These run only for text changes, because selection-only moves returned earlier.
                editor.schedulePagination()
                editor.schedulePreview()
            }
        }
    }
}
