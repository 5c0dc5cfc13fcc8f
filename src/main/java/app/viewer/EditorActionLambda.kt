/*
 * Turns an integer action code into one operation on a DocumentEditorViewModel: slide transitions
 * and navigation, undo and redo of whole slide lists, zoom, pane toggles, load cancel, reset,
 * save, text formatting and page-break insertion. Most branches either call one view model method
 * or rewrite its state flow through update with copy. Undo and redo move snapshots of the slide
 * list between the view model's undoStack and redoStack, each kept to at most 25 entries. The
 * page-break branch edits text and spans, then paginates inline or in a background job depending
 * on the text length.
 */
package app.viewer

import androidx.lifecycle.viewModelScope
import com.obrolor.mediaoptimizer.data.document.DocumentPaginator
import com.obrolor.mediaoptimizer.data.document.DocumentRichTextHelper
import com.obrolor.mediaoptimizer.data.document.TextFormatAttribute
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model.DocumentType

/**
 * Runs one editor action on [viewModel]; [action] selects which one.
 */
class EditorActionLambda(val viewModel: DocumentEditorViewModel, val action: Int) : () -> Unit {
    override fun invoke() {
        // Codes 0 to 3 each wrap the current pptActiveEditTarget in a SlideTransitionSelector,
        // with second argument 2, 3, 1 and 0 in that order, and pass it to updateCurrentSlide.
        when (this.action) {
            0 -> {
                val pptActiveEditTarget = this.viewModel.state.value.pptActiveEditTarget
                this.viewModel.updateCurrentSlide(SlideTransitionSelector(pptActiveEditTarget, 2))
                return
            }
            1 -> {
                val pptActiveEditTarget2 = this.viewModel.state.value.pptActiveEditTarget
                this.viewModel.updateCurrentSlide(SlideTransitionSelector(pptActiveEditTarget2, 3))
                return
            }
            2 -> {
                val pptActiveEditTarget3 = this.viewModel.state.value.pptActiveEditTarget
                this.viewModel.updateCurrentSlide(SlideTransitionSelector(pptActiveEditTarget3, 1))
                return
            }
            3 -> {
                val pptActiveEditTarget4 = this.viewModel.state.value.pptActiveEditTarget
                this.viewModel.updateCurrentSlide(SlideTransitionSelector(pptActiveEditTarget4, 0))
                return
            }
            4 -> {
                // Flipping inside update reads and writes the flag in one compare-and-set step, so
                // a state change made between the read and the write is retried rather than lost.
                this.viewModel.state.update {
                    it.copy(showPptSpeakerNotesPane = !it.showPptSpeakerNotesPane)
                }
                return
            }
            5 -> {
                // Undo turns the current slide list into a redo entry and applies the latest undo
                // snapshot; nothing happens when undoStack is empty.
                if (!this.viewModel.undoStack.isEmpty()) {
                    val value = this.viewModel.state
                    val currentSlides = value.value.pptSlides
                    val previousSlides = this.viewModel.undoStack.removeLast()
                    this.viewModel.redoStack.addLast(currentSlides)
                    // Capping after the push keeps at most 25 redo entries: a 26th push drops the
                    // oldest one at the front.
                    if (this.viewModel.redoStack.size > 25) {
                        this.viewModel.redoStack.removeFirst()
                    }
                    // The selected index is clamped into the restored list: index 7 against 5
                    // slides becomes 4, and an empty list gives coerceIn(0, 0), so 0.
                    this.viewModel.applySlides(previousSlides, value.value.pptSelectedSlideIndex.coerceIn(0, (previousSlides.size - 1).coerceAtLeast(0)), false, selectedElementId = null)
                }
                return
            }
            6 -> {
                // Redo mirrors undo with the stacks swapped: the current slides go onto undoStack,
                // again capped at 25, and the newest redo snapshot is applied with the same index
                // clamping.
                if (!this.viewModel.redoStack.isEmpty()) {
                    val value2 = this.viewModel.state
                    val currentSlides2 = value2.value.pptSlides
                    val nextSlides = this.viewModel.redoStack.removeLast()
                    this.viewModel.undoStack.addLast(currentSlides2)
                    if (this.viewModel.undoStack.size > 25) {
                        this.viewModel.undoStack.removeFirst()
                    }
                    this.viewModel.applySlides(nextSlides, value2.value.pptSelectedSlideIndex.coerceIn(0, (nextSlides.size - 1).coerceAtLeast(0)), false, selectedElementId = null)
                }
                return
            }
            7 -> {
                this.viewModel.zoomOut()
                return
            }
            8 -> {
                this.viewModel.zoomIn()
                return
            }
            9 -> {
                this.viewModel.setZoom(1.0f)
                return
            }
            10 -> {
                val value6 = this.viewModel.state
                // Steps to the previous slide but not below 0, so index 0 stays 0; with no slides
                // the state is left untouched.
                if (!value6.value.pptSlides.isEmpty()) {
                    val pptSelectedSlideIndex = value6.value.pptSelectedSlideIndex - 1
                    val newValue = if (pptSelectedSlideIndex < 0) 0 else pptSelectedSlideIndex
                    value6.update { it.copy(pptSelectedSlideIndex = newValue) }
                }
                return
            }
            11 -> {
                this.viewModel.cancelLoad()
                return
            }
            12 -> {
                val value8 = this.viewModel.state
                val list = value8.value.pptSlides
                // Steps to the next slide but not past lastIndex, so with 3 slides index 2 stays
                // 2.
                if (!list.isEmpty()) {
                    val pptSelectedSlideIndex2 = value8.value.pptSelectedSlideIndex + 1
                    val lastIndex = list.lastIndex
                    val newValue2 = if (pptSelectedSlideIndex2 > lastIndex) lastIndex else pptSelectedSlideIndex2
                    value8.update { it.copy(pptSelectedSlideIndex = newValue2) }
                }
                return
            }
            13 -> {
                this.viewModel.state.update {
                    it.copy(showPptNotesInPresentation = !it.showPptNotesInPresentation)
                }
                return
            }
            14 -> {
                this.viewModel.resetState()
                return
            }
            15 -> {
                // Code 15 repeats code 11, code 16 repeats 14, and code 22 repeats 19.
                this.viewModel.cancelLoad()
                return
            }
            16 -> {
                this.viewModel.resetState()
                return
            }
            17 -> {
                this.viewModel.state.update {
                    it.copy(isPptThumbnailStripExpanded = !it.isPptThumbnailStripExpanded)
                }
                return
            }
            18 -> {
                this.viewModel.setActive(false)
                return
            }
            19 -> {
                this.viewModel.saveThen(null)
                return
            }
            20 -> {
                this.viewModel.syncCurrentPage()
                return
            }
            21 -> {
                this.viewModel.setActive(true)
                return
            }
            22 -> {
                this.viewModel.saveThen(null)
                return
            }
            23 -> {
                val value14 = this.viewModel.state
                val currentState = value14.value
                // Page-break insertion runs only for editable documents whose file does not report
                // DocumentType.PPT from createPreview; a null file passes this check.
                if (!currentState.isEditable) {
                    return
                }
                val file = currentState.file
                if (file?.createPreview() == DocumentType.PPT) {
                    return
                }
                val selectionStart = currentState.selectionStart
                val selectionEnd = currentState.selectionEnd
                // The selection may run backwards, so its ends are ordered first, and clamping
                // then keeps both inside the text. With text length 10 and selection 12 to 4:
                // oldStart 4, oldEnd 12, safeStart 4, safeEnd 10.
                val oldStart = minOf(selectionStart, selectionEnd)
                val oldEnd = maxOf(selectionStart, selectionEnd)
                val text = currentState.currentText
                val safeStart = oldStart.coerceIn(0, text.length)
                val safeEnd = oldEnd.coerceIn(safeStart, text.length)
                // The selection is replaced by a form feed, which marks a page break.
                val newText = StringBuilder(text.length + 1).append(text, 0, safeStart).append('\u000C').append(text, safeEnd, text.length).toString()
                // The helper receives both texts, the current spans and typingStyle; its result is
                // stored with newText on both paths below.
                val newSpans = DocumentRichTextHelper.adjustSpansForTextChange(text, newText, currentState.currentSpans, currentState.typingStyle)
                // The cursor lands just after the form feed. In the example above it becomes 5,
                // and the new text is 4 + 1 + 0 = 5 characters long.
                val newCursor = safeStart + 1
                // Any job in refreshJob is cancelled before the new text is applied; the long-text
                // path stores its own job in the same field.
                this.viewModel.refreshJob?.cancel(null)
                val isTxtFile = DocumentEditorViewModel.isPlainText(file?.createPreview())
                // Texts under 20000 characters are paginated here, and the page holding the cursor
                // becomes both the current and the active edit page. Incrementing pageFocusNonce
                // makes each insert yield a new state value even when the page index is unchanged.
                if (newText.length < 20000) {
                    val paginateFast = DocumentPaginator.paginate(newText, newSpans, isTxtFile)
                    val pageIndex = DocumentPaginator.findPageIndexForOffset(paginateFast, newCursor)
                    value14.update {
                        it.copy(
                            currentText = newText,
                            currentSpans = newSpans,
                            selectionStart = newCursor,
                            selectionEnd = newCursor,
                            pages = paginateFast,
                            currentPageIndex = pageIndex,
                            activeEditPageIndex = pageIndex,
                            pageFocusNonce = it.pageFocusNonce + 1,
                        )
                    }
                } else {
                    // Long texts are paginated in the background.
                    value14.update {
                        // Pages and page indices keep their old values here while isPaginating is
                        // set; PageLoadUpdater gets the same text, spans, plain-text flag and
                        // cursor.
                        it.copy(
                            currentText = newText,
                            currentSpans = newSpans,
                            selectionStart = newCursor,
                            selectionEnd = newCursor,
                            isPaginating = true,
                        )
                    }
                    // The job runs in viewModelScope, so it is cancelled when the view model is
                    // cleared, and keeping it in refreshJob lets the next insert cancel it.
                    this.viewModel.refreshJob = this.viewModel.viewModelScope.launch(block = PageLoadUpdater(this.viewModel, newText, newSpans, isTxtFile, newCursor))
                }
                // schedulePagination is called on both paths, after the state has been updated.
                this.viewModel.schedulePagination()
                return
            }
            24 -> {
                this.viewModel.toggleFormat(TextFormatAttribute.BOLD)
                return
            }
            25 -> {
                this.viewModel.toggleFormat(TextFormatAttribute.ITALIC)
                return
            }
            26 -> {
                this.viewModel.toggleFormat(TextFormatAttribute.UNDERLINE)
                return
            }
            27 -> {
                this.viewModel.toggleOutline()
                return
            }
            28 -> {
                // Code 28 repeats code 7, and the else branch repeats code 8, so any code not
                // listed, including negative ones, zooms in.
                this.viewModel.zoomOut()
                return
            }
            else -> {
                this.viewModel.zoomIn()
                return
            }
        }
    }
}
