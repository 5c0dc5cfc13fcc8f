/*
 * Backs the document editor screen with one MutableStateFlow of DocumentEditorUiState, which
 * methods read through state.value and rewrite with update, for both paginated text documents and
 * slide decks. loadDocument reads the stored file and fills in the text, spans, pages and slides.
 * Text edits, formatting and recorded slide changes then change that state and call
 * schedulePagination, which restarts a cancellable layout job that repaginates and marks the
 * auto-save pending. saveDocument compares against the last saved text and spans before writing
 * through the repository. Slide edits funnel into applySlides, which pushes the previous slide
 * list onto a capped undo stack and rebuilds the merged text, while the print, PDF export and
 * share paths start from a DocumentPrintPayload built from the current text.
 */
package app.viewer

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.media.PdfExportAction
import app.media.MediaFileHelper
import app.model.PptSlideShape
import app.model.PptSlideTextStyle
import app.model.ShapeId
import app.model.ShapeType
import app.model.SlideLayout
import app.model.TextAlignment
import app.model.DocumentFormat
import pptedit.DbUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compression.core.DocumentStore
import app.model.DocumentType
import app.model.EditTarget
import app.model.MediaFile
import app.model.NoSelection
import app.model.PptSlide
import app.media.DocumentPrintPayload
import app.media.DocumentPrinter
import app.media.PaperSize
import app.media.SavePdfToDownloads
import com.obrolor.mediaoptimizer.data.document.DocumentPageSlice
import com.obrolor.mediaoptimizer.data.document.DocumentPaginator
import com.obrolor.mediaoptimizer.data.document.DocumentRichTextHelper
import com.obrolor.mediaoptimizer.data.document.DocumentTextSpan
import com.obrolor.mediaoptimizer.data.document.PptDeckCodec
import com.obrolor.mediaoptimizer.data.document.TextFormatAttribute
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * repository supplies the document record and its content, and is the write target for auto-save
 * and save-copy.
 */
class DocumentEditorViewModel(
    internal val repository: DocumentStore,
) : ViewModel() {

    /**
     * Used by paginateAsync for large texts only.
     */
    internal val paginationDispatcher: CoroutineDispatcher = Dispatchers.Default
    /**
     * Single source of truth; uiState, _state and _uiState all return this same flow.
     */
    internal val state = MutableStateFlow(DocumentEditorUiState())
    /**
     * Turns a deck's extracted plain text into slides on load and on revert.
     */
    internal val pptDeckCodec = PptDeckCodec()
    /**
     * Each entry is a whole slide list taken just before a recorded change, capped at UNDO_MAX
     * entries.
     */
    internal val undoStack = ArrayDeque<List<PptSlide>>()
    /**
     * Cleared on load, on revert and by a recorded slide change with clearRedo; its emptiness
     * drives pptCanRedo.
     */
    internal val redoStack = ArrayDeque<List<PptSlide>>()

    /**
     * Hands out the mutable flow itself, not a read-only view, so callers can write state too.
     */
    val uiState: MutableStateFlow<DocumentEditorUiState> get() = state

    /**
     * Holds either the document load or the PDF preview page load; loadDocument and showPdfPreview
     * each cancel it, so starting one stops the other.
     */
    internal var loadJob: Job? = null
    /**
     * Background repagination of large texts, started by schedulePreview.
     */
    internal var refreshJob: Job? = null
    /**
     * The pagination pass plus delayed follow-up started by schedulePagination; saving cancels it
     * before writing.
     */
    private var layoutJob: Job? = null
    /**
     * Id of the last requested document, used by loadDocument to skip a repeat load.
     */
    private var documentId: String? = null
    /**
     * Baseline for saveDocument's unchanged check, set on load and after each successful save.
     */
    internal var lastSavedText: String? = null
    internal var lastSavedSpans: List<DocumentTextSpan>? = null

    // Large documents are paginated off the main thread
    internal suspend fun paginateAsync(
        text: String, spans: List<DocumentTextSpan>, isTextDocument: Boolean,
    ): List<DocumentPageSlice> = if (text.length >= 20_000) {
        // At 20_000 characters or more pagination moves to paginationDispatcher; e.g. 19_999
        // characters paginate inline, 20_000 switch to Default.
        withContext(paginationDispatcher) {
            DocumentPaginator.paginate(
                text,
                spans,
                isTextDocument,
            )
        }
    } else {
        // Below the threshold the work stays on the calling dispatcher, which is the main thread
        // for viewModelScope callers.
        DocumentPaginator.paginate(
            text,
            spans,
            isTextDocument,
        )
    }

    // ── Load ────────────────────────────────────────────────────────────────

    fun loadDocument(
        documentId: String,
        forceReload: Boolean = false,
    ) {
        // A repeat call for the same id with a loaded file is ignored unless forceReload; e.g.
        // load("a") twice keeps edits, while loadDocument("a", true) rereads the file and drops
        // them.
        if (!forceReload && this.documentId == documentId && state.value.file != null) return
        this.documentId = documentId
        // Cancelling all three jobs first stops an older document's pagination or save follow-up
        // from writing into the new one's state.
        layoutJob?.cancel()
        refreshJob?.cancel()
        loadJob?.cancel()
        // History belongs to one document, so both stacks start empty.
        undoStack.clear()
        redoStack.clear()
        loadJob = viewModelScope.launch { loadDocumentContent(documentId) }
    }

    private suspend fun loadDocumentContent(id: String) {
        // Old messages and save status are cleared before the read so the screen shows loading
        // rather than a previous error.
        state.update {
            it.copy(
                isLoading = true,
                errorMessage = null,
                statusMessage = null,
                autoSaveState = SaveStatus.IDLE,
            )
        }

        // null means the store has no such id; the state keeps whatever file it held before.
        val file = repository.getDocumentById(id)

        if (file == null) {
            state.update {
                it.copy(
                    isLoading = false,
                    errorMessage = "Document not found.",
                )
            }
            return
        }

        // createPreview yields the document type or null; the OTHER fallback never matters, since
        // the when below returns early on null.
        val resolvedType: DocumentType = file.createPreview() ?: DocumentType.OTHER

        when {
            file.createPreview() == null -> {
                state.update {
                    it.copy(
                        isLoading = false,
                        file = file,
                        isEditable = false,
                        errorMessage = "This stored file is optimized output. Source preview is available when the original file still exists on device and readable.",
                    )
                }
                return
            }

            // A path missing on disk leaves the entry shown read-only instead of failing inside
            // the reader.
            !java.io.File(file.path).exists() -> {
                state.update {
                    it.copy(
                        isLoading = false,
                        file = file,
                        isEditable = false,
                        errorMessage = "This source file is unavailable on device right now. Restore access and try again.",
                    )
                }
                return
            }

        }

        // fold is inline, so the return inside onFailure leaves loadDocumentContent entirely and
        // content is bound only on success.
        val content = repository.readDocumentContent(file).fold(
            onSuccess = { it },
            onFailure = { error ->
                state.update {
                    it.copy(
                        isLoading = false,
                        file = file,
                        isEditable = false,
                        errorMessage = error.message
                            ?: "Failed to open document.",
                    )
                }
                return
            },
        )

        val textResult = Result.success(content.text)

        textResult.fold(
            onSuccess = { text ->
                if (text.isBlank()) {
                    state.update {
                        it.copy(
                            isLoading = false,
                            file = file,
                            isEditable = false,
                            errorMessage = "This document has no readable text for editing.",
                        )
                    }
                    return
                }

                val slides: List<PptSlide> = when (resolvedType) {
                    // Decks are edited as slides parsed from the extracted text, not as pages.
                    DocumentType.PPT -> {
                        pptDeckCodec.parseSlidesFromPlainText(text).toList()
                    }
                    else -> emptyList<PptSlide>()
                }

                val pages = when (resolvedType) {
                    // A deck keeps one EMPTY page so page-index code always has an element to
                    // point at.
                    DocumentType.PPT -> listOf(DocumentPageSlice.EMPTY)
                    else -> {
                        // This first pagination runs on the caller's thread whatever the size,
                        // unlike paginateAsync.
                        DocumentPaginator.paginate(
                            text,
                            content.spans,
                            isPlainText(
                                resolvedType,
                            ),
                        )
                    }
                }

                lastSavedText = text
                lastSavedSpans = content.spans
                state.update {
                    // The state now holds the same text and spans as lastSavedText and
                    // lastSavedSpans, so a save before any edit finds them unchanged and writes
                    // nothing; the typing style is read at offset 0.
                    it.copy(
                        isLoading = false,
                        file = file,
                        originalText = text,
                        currentText = text,
                        originalSpans = content.spans,
                        currentSpans = content.spans,
                        isEditable = content.isEditable, readOnlyReason = content.readOnlyReason,
                        pages = pages,
                        currentPageIndex = 0,
                        currentPageScrollOffset = 0,
                        typingStyle = DocumentRichTextHelper.styleAtCursor(
                            content.spans,
                            text.length,
                            0,
                        ),
                        autoSaveState = SaveStatus.IDLE,
                        pptSlides = slides,
                        pptSelectedSlideIndex = 0,
                        errorMessage = null,
                    )
                }
            },
            onFailure = { error ->
                state.update {
                    it.copy(
                        isLoading = false,
                        file = file,
                        isEditable = false,
                        errorMessage = error.message
                            ?: "Failed to extract text.",
                    )
                }
            },
        )
    }

    fun cancelLoad() {
        // Ignored while a PDF is being written or printed, so the preview cannot be closed
        // mid-export.
        if (state.value.isExportingPdf) return
        // loadJob may be the preview page loader or a document load; either is stopped.
        loadJob?.cancel()
        state.update {
            it.copy(
                isPdfPreviewVisible = false,
                pdfPreviewPayload = null,
                pdfPreviewPages = emptyList(),
                isPdfPreviewLoading = false,
                pdfPreviewCurrentPageIndex = 0,
                isExportingPdf = false,
            )
        }
    }

    // ── Text editing ────────────────────────────────────────────────────────

    fun onTextChanged(
        selectionStart: Int,
        selectionEnd: Int,
        newText: String,
    ) {
        // e.g. selectionStart 12 on a 10-character text becomes 10; a negative value becomes 0.
        val clampedStart = selectionStart.coerceIn(
            0,
            newText.length,
        )
        val clampedEnd = selectionEnd.coerceIn(
            0,
            newText.length,
        )

        val current = state.value
        // The flag is true when the texts are equal, so the branch below runs only when the text
        // differs.
        val textChanged = newText == current.currentText
        val currentPages = current.pages
        val currentStyle = current.typingStyle
        val currentSpans = current.currentSpans

        if (!textChanged) {
            // Spans are recomputed from the old text, the new text and the current typing style.
            val updatedSpans = DocumentRichTextHelper.adjustSpansForTextChange(
                current.currentText,
                newText,
                currentSpans,
                currentStyle,
            )

            // After a deletion with a collapsed caret the typing style is reread from the spans at
            // the caret; insertions and ranged selections keep the current style.
            val updatedSelStyle = if (
                newText.length < current.currentText.length &&
                clampedStart == clampedEnd
            ) {
                DocumentRichTextHelper.styleAtCursor(
                    updatedSpans,
                    newText.length,
                    clampedStart,
                )
            } else {
                currentStyle
            }

            // Under 20_000 characters the pages are rebuilt here; at or above, the old pages stay
            // until schedulePreview's background pass replaces them.
            val pages = if (newText.length < 20_000) {
                DocumentPaginator.paginate(
                    newText,
                    updatedSpans,
                    isPlainText(
                        current.file?.createPreview(),
                    ),
                )
            } else {
                currentPages
            }

            // The active edit page follows the caret start, measured against the pages just
            // chosen.
            val cursorPage = DocumentPaginator.findPageIndexForOffset(pages, clampedStart)

            state.update {
                it.copy(
                    currentText = newText,
                    currentSpans = updatedSpans,
                    selectionStart = clampedStart,
                    selectionEnd = clampedEnd,
                    typingStyle = updatedSelStyle,
                    pages = pages,
                    activeEditPageIndex = cursorPage,
                )
            }
            // Restarts the layout job and marks the auto-save pending for each text change in an
            // editable document.
            schedulePagination()

            // Large texts also get a background repagination in refreshJob.
            if (newText.length >= 20_000) {
                schedulePreview()
                return
            }

            // Small texts were just paginated inline, so any earlier background pass is cancelled.
            val launchedJob = refreshJob
            if (launchedJob != null) {
                launchedJob.cancel()
            }
        } else if (clampedStart != current.selectionStart || clampedEnd != current.selectionEnd) {
            // Selection-only change: a collapsed caret takes its style from the spans, while a
            // range keeps the current style.
            val updatedSelStyle = if (clampedStart == clampedEnd) {
                DocumentRichTextHelper.styleAtCursor(
                    currentSpans,
                    newText.length,
                    clampedStart,
                )
            } else {
                currentStyle
            }
            // The text is the same, so the existing pages are used.
            val cursorPage = DocumentPaginator.findPageIndexForOffset(currentPages, clampedStart)
            state.update {
                it.copy(
                    selectionStart = clampedStart,
                    selectionEnd = clampedEnd,
                    typingStyle = updatedSelStyle,
                    activeEditPageIndex = cursorPage,
                )
            }
        }
    }

    // ── PPT Slide editing ─────────────────────────────────────────────────

    fun updateSlide(
        slideIndex: Int,
        recordUndo: Boolean = true,
        applyChange: (PptSlide) -> PptSlide,
    ) {
        val currentSlides = state.value.pptSlides
        // An out-of-range index does nothing.
        val activeSlide = currentSlides.getOrNull(slideIndex) ?: return
        val updatedSlide = applyChange(activeSlide)
        // An unchanged slide returns before applySlides, so no undo entry is recorded and no save
        // is scheduled.
        if (updatedSlide == activeSlide) return
        // The list is copied, so the previous list, which may sit on the undo stack, is not
        // mutated.
        val updatedSlides = currentSlides.toMutableList().also { it[slideIndex] = updatedSlide }
        applySlides(slides = updatedSlides, slideIndex = slideIndex, recordUndo = recordUndo)
    }

    fun selectSlide(slideIndex: Int) {
        val slides = state.value.pptSlides
        if (slides.isEmpty()) return
        // e.g. 5 slides and index 7 give 4; shape selection and edit target are cleared as well.
        val index = slideIndex.coerceIn(0, slides.lastIndex)
        state.update {
            it.copy(pptSelectedSlideIndex = index, pptActiveEditTarget = NoSelection, pptSelectedShapeId = null)
        }
    }

    fun updateCurrentSlide(applyChange: (PptSlide) -> PptSlide) {
        // Changes to the selected slide always record undo.
        updateSlide(slideIndex = state.value.pptSelectedSlideIndex, recordUndo = true, applyChange = applyChange)
    }

    internal fun applySlides(
        slides: List<PptSlide>,
        slideIndex: Int,
        recordUndo: Boolean = true,
        clearRedo: Boolean = true,
        enterEditMode: Boolean = false,
        selectedElementId: String? = state.value.pptSelectedShapeId,
        editTarget: EditTarget = state.value.pptActiveEditTarget,
    ) {
        // Read before the update, so the undo entry is the slide list as it was before this
        // change.
        val previousState = state.value

        if (recordUndo) {
            undoStack.addLast(previousState.pptSlides)
            // cap undo stack
            if (undoStack.size > UNDO_MAX) undoStack.removeFirst()
            // Redo is dropped on a recorded change unless clearRedo is false.
            if (clearRedo) redoStack.clear()
        }

        // e.g. 3 slides and index 7 give 2; an empty list gives 0.
        val resolvedIndex = slideIndex.coerceIn(0, 0.coerceAtLeast(slides.size - 1))
        // Slide 1 titled "Intro" with body "Hi", then an empty slide 2, give "--- Slide 1
        // ---\nIntro\nHi\n\n--- Slide 2 ---"; blank parts are skipped and each part is trimmed.
        val mergedText = slides.mapIndexed { idx, slide ->
            buildString {
                if (idx > 0) append("\n\n")
                append("--- Slide ")
                append(slide.slideNumber)
                append(" ---")
                if (!slide.title.isBlank()) append("\n").append(slide.title.trim())
                if (!slide.body.isBlank()) append("\n").append(slide.body.trim())
                slide.shapes.forEach { shape ->
                    if (!shape.text.isBlank()) append("\n").append(shape.text.trim())
                }
            }
        }.joinToString("")

        // isEditMode is only ever switched on here, and never for a non-editable document.
        state.update {
            it.copy(
                currentText = mergedText,
                isEditMode = if (enterEditMode && it.isEditable) true else it.isEditMode,
                pptSlides = slides,
                pptSelectedSlideIndex = resolvedIndex,
                pptActiveEditTarget = editTarget,
                pptSelectedShapeId = selectedElementId,
                pptCanUndo = !undoStack.isEmpty(),
                pptCanRedo = !redoStack.isEmpty(),
            )
        }

        // Gated on the state before the change; for decks repaginate returns at once, so this
        // mainly marks the auto-save pending and restarts the layout job.
        if (previousState.isEditable) {
            schedulePagination()
        }
    }

    // ── Rich formatting helpers ───────────────────────────────────────
    fun toggleFormat(
        attribute: TextFormatAttribute,
    ) {
        val currentState = state.value
        // Read-only documents ignore formatting.
        if (!currentState.isEditable) return
        val selectionStart = currentState.selectionStart
        val selectionEnd = currentState.selectionEnd
        // The selection may be reversed; min and max normalise it, e.g. 30..10 becomes 10..30.
        val rangeStart = Math.min(selectionStart, selectionEnd)
        val rangeEnd = Math.max(selectionStart, selectionEnd)
        var selStyle = currentState.typingStyle

        // A collapsed caret only toggles the style used for text typed next; the spans are
        // untouched.
        if (rangeStart >= rangeEnd) {
            selStyle = when (attribute) {
                TextFormatAttribute.BOLD -> selStyle.copy(
                    bold = !selStyle.bold
                )
                TextFormatAttribute.ITALIC -> selStyle.copy(
                    italic = !selStyle.italic
                )
                TextFormatAttribute.UNDERLINE -> selStyle.copy(
                    underline = !selStyle.underline
                )
            }
            state.update { it.copy(typingStyle = selStyle) }
            return
        }

        // Toggles the attribute over the range within the spans of the whole text.
        val updatedSpans = DocumentRichTextHelper.toggleAttributeOnRange(
            currentState.currentSpans,
            currentState.currentText.length,
            rangeStart,
            rangeEnd,
            attribute,
        )

        // Only pages overlapping the range get re-sliced spans; with range 120..130 a page 0..100
        // is returned as is and a page 100..200 is rebuilt.
        val shiftedPages = currentState.pages.map { page ->
            if (page.endOffset <= rangeStart || page.startOffset >= rangeEnd) return@map page
            page.copy(
                spans = DocumentPaginator.sliceSpansForRange(
                    updatedSpans,
                    page.startOffset,
                    page.endOffset,
                )
            )
        }

        // The typing style is rederived from the updated spans over the selection.
        val updSelStyle = DocumentRichTextHelper.resolveSelectionStyle(
            updatedSpans,
            currentState.currentText.length,
            rangeStart,
            rangeEnd,
            selStyle,
        )

        // The patched pages show the change at once; schedulePagination still repaginates the
        // whole text afterwards.
        state.update { current -> current.copy(currentSpans = updatedSpans, typingStyle = updSelStyle, pages = shiftedPages) }
        schedulePagination()
    }

    fun toggleOutline() {
        // Flips isPageViewEnabled only.
        state.update { it.copy(isPageViewEnabled = !it.isPageViewEnabled) }
    }

    // ── Page / slide position ────────────────────────────────────────────

    fun setCursor(
        pageIndex: Int,
        pageOffset: Int,
    ) {
        val current = state.value
        // e.g. index 9 with 4 pages gives 3; with no pages it gives 0.
        val clampedIndex = pageIndex.coerceIn(0, (current.pages.size - 1).coerceAtLeast(0))
        val clampedOffset = if (pageOffset >= 0) pageOffset else 0
        // Skipped when both values already match.
        if (clampedIndex != current.currentPageIndex || clampedOffset != current.currentPageScrollOffset) {
            state.update { it.copy(currentPageIndex = clampedIndex, currentPageScrollOffset = clampedOffset) }
        }
    }

    /**
     * Unlike selectSlide this keeps the edit target and shape selection.
     */
    fun selectPage(pageIndex: Int) {
        val slides = state.value.pptSlides
        if (slides.isEmpty()) return
        val clampedIndex = pageIndex.coerceIn(0, slides.lastIndex)
        // pageFocusNonce is bumped so the new state differs even when the index is unchanged,
        // letting collectors react to a repeat selection.
        state.update { current ->
            current.copy(pptSelectedSlideIndex = clampedIndex, pageFocusNonce = current.pageFocusNonce + 1)
        }
    }

    // ── Save ──────────────────────────────────────────────────────────

    fun saveThen(onSaved: (() -> Unit)? = null) {
        val currentState = state.value
        // With nothing editable the callback still runs at once, so callers can chain on it
        // unconditionally.
        if (!currentState.isEditable || currentState.file == null) {
            onSaved?.invoke()
            return
        }
        // With no unsaved edits and no pending auto-save the callback runs without a write.
        if (!currentState.hasUnsavedEdits && currentState.autoSaveState != SaveStatus.PENDING) {
            onSaved?.invoke()
            return
        }
        // Cancels the pending layout job and its delayed follow-up before this save starts.
        layoutJob?.cancel()
        viewModelScope.launch {
            // The callback runs after saveDocument returns, whether the save succeeded or failed.
            saveDocument()
            onSaved?.invoke()
        }
    }

    fun syncCurrentPage() {
        val value = state.value
        if (!value.isEditable) return
        val pages = value.pages
        // e.g. index 7 with 3 pages gives 2.
        val pageIndex = value.currentPageIndex.coerceIn(
            0,
            (pages.size - 1).coerceAtLeast(0),
        )
        val currentPage = pages.getOrNull(pageIndex)
        // The selection must lie wholly inside the current page, ends included, to be kept.
        val cursorInPage = currentPage?.let {
            value.selectionStart in it.startOffset..it.endOffset &&
                value.selectionEnd in it.startOffset..it.endOffset
        } ?: false
        // Otherwise the caret collapses to the page start; e.g. page 400..800 and selection 10..20
        // give 400..400, and no page gives 0.
        val cursorStart = if (cursorInPage) value.selectionStart else currentPage?.startOffset ?: 0
        val cursorEnd = if (cursorInPage) value.selectionEnd else cursorStart
        val cursorStyle = DocumentRichTextHelper.styleAtCursor(
            value.currentSpans,
            value.currentText.length,
            cursorStart,
        )

        // Edit mode is switched on here, after the isEditable check above.
        state.update {
            it.copy(
                selectionStart = cursorStart,
                selectionEnd = cursorEnd,
                typingStyle = cursorStyle,
                currentPageIndex = pageIndex,
                activeEditPageIndex = pageIndex,
                isEditMode = true,
            )
        }
    }

    /**
     * Activating discards edits back to originalText, clears the local auto-save and forces a
     * reload. Deactivating saves and leaves edit mode.
     */
    fun setActive(active: Boolean) {
        if (active) {
            layoutJob?.cancel()
            refreshJob?.cancel()
            undoStack.clear()
            redoStack.clear()
            val doc = state.value.file
            // Clearing the baseline makes the next save write even if the text matches the file.
            lastSavedText = null
            lastSavedSpans = null

            // Large non-deck originals are paginated off the main thread before the reset; decks
            // and small texts are reset synchronously below.
            if (doc?.createPreview() != DocumentType.PPT && state.value.originalText.length >= 20_000) {
                viewModelScope.launch { revertLargeDocument(doc) }
            } else {
                val currentState = state.value
                val slides = if (doc?.createPreview() ==
                    DocumentType.PPT
                ) {
                    // Slides are rebuilt from originalText, so slide edits are dropped.
                    pptDeckCodec.parseSlidesFromPlainText(currentState.originalText).toList()
                } else {
                    emptyList()
                }
                val pages = if (doc?.createPreview() ==
                    DocumentType.PPT
                ) {
                    listOf(DocumentPageSlice.EMPTY)
                } else {
                    DocumentPaginator.paginate(
                        currentState.originalText,
                        currentState.originalSpans,
                        isPlainText(doc?.createPreview()),
                    )
                }
                // updatePages restores originalText as the current text and leaves edit mode.
                updatePages(pages, slides)
            }
            if (doc != null) {
                // Launched separately from the revert, so the two coroutines run in no set order.
                viewModelScope.launch { ClearAutoSaveAction2(this@DocumentEditorViewModel, doc)() }
            }
        } else {
            // saveThen only launches the save, so the state changes below happen before the write
            // finishes.
            saveThen(null)
            val currentState = state.value
            // e.g. index 4 with 2 pages gives 1.
            val index = currentState.currentPageIndex.coerceIn(
                0,
                0.coerceAtLeast(
                    currentState.pages.size - 1,
                ),
            )
            state.update {
                it.copy(
                    currentPageIndex = index,
                    isEditMode = false,
                )
            }
            // A background pass still running is replaced by a fresh repaginate launched without
            // storing its job.
            if (refreshJob?.isActive == true && currentState.file?.createPreview() != DocumentType.PPT) {
                refreshJob?.cancel()
                viewModelScope.launch { repaginate() }
            }
        }
    }

    fun setZoom(adjust: Float) {
        // e.g. 1.95 + 0.15 = 2.10 clamps to 2.0, and 0.8 − 0.15 = 0.65 clamps to 0.75.
        val newZoom = adjust.coerceIn(
            0.75f,
            2.0f,
        )
        state.update { it.copy(zoomScale = newZoom) }
    }

    // ── Zoom ───────────────────────────────────────────────────────

    fun zoomIn() =
        setZoom(state.value.zoomScale + 0.15f)

    fun zoomOut() =
        setZoom(state.value.zoomScale - 0.15f)

    /**
     * Clears the shown message.
     */
    fun clearToast() =
        state.update {
            it.copy(
                statusMessage = null,
            )
        }

    /**
     * Writes statusMessage, not errorMessage, so it does not affect the readiness check in
     * buildPrintRequest.
     */
    fun setError(message: String) {
        state.update { it.copy(statusMessage = message) }
    }

    fun buildPrintRequest(): DocumentPrintPayload? {
        val current = state.value
        val file = current.file
        // errorMessage is set during load for missing, unreadable or empty sources, so such
        // documents cannot be printed.
        if (current.isLoading || current.errorMessage != null || file == null) {
            setError("Document is not ready to print.")
            return null
        }

        val safeText = DocumentPrinter.stripNulls(
            current.currentText,
        )
        // The blank check uses the stripped text.
        if (safeText.isBlank()) {
            setError("Document is empty. Add content before printing.")
            return null
        }

        // Spans are normalised against the stripped length.
        val safeSpans = DocumentRichTextHelper.normalizeSpans(
            current.currentSpans,
            safeText.length,
        )

        // The save is only launched; the payload below uses the in-memory text either way.
        if (current.hasPendingAutoSave) {
            saveThen(null)
        }
        val type = file.createPreview()
        // TXT, OTHER and EXCEL content prints monospaced.
        return DocumentPrintPayload(
            documentTitle = DocumentPrinter.displayName(
                file.name,
            ),
            text = safeText,
            spans = safeSpans,
            isMonospace = type == DocumentType.TXT ||
                type == DocumentType.OTHER ||
                type ==
                DocumentType.EXCEL,
            category = type,
        )
    }

    /** Saves the previewed PDF to Downloads and closes the preview (the preview's "Save to Downloads"). */
    fun exportDocument(context: Context) {
        val current = state.value
        // Without a preview payload, or while an export runs, nothing happens.
        val payload = current.pdfPreviewPayload ?: return
        if (current.isExportingPdf) return
        viewModelScope.launch {
            // Paper size and page index are taken from the state at call time.
            savePdfToDownloadsJob(this@DocumentEditorViewModel, ::AppInitializer, context, payload, current.pdfPreviewPaperSize, current.pdfPreviewCurrentPageIndex)
        }
    }

    fun printCurrentDocument(context: Context, onComplete: () -> Unit = {}) {
        val currentState = state.value
        val payload = currentState.pdfPreviewPayload

        // Prints only from a visible preview with a payload and no export running.
        if (payload != null && currentState.isPdfPreviewVisible && !currentState.isExportingPdf) {
            // The application context is used by the coroutine, which may outlive an activity.
            val appContext = context.applicationContext ?: context
            val copies = currentState.pdfPreviewCopies
            val paperSize = currentState.pdfPreviewPaperSize
            viewModelScope.launch { printPayload(onComplete, appContext, payload, paperSize, copies) }
        }
    }

    // ── Internal ─────────────────────────────────────────────────────────────

    /**
     * Cancels the in-flight layout job before scheduling a new one.
     */
    internal fun schedulePagination() {
        val latestState = state.value
        // Read-only or unloaded documents never schedule pagination or get a pending save state.
        if (!latestState.isEditable || latestState.file == null) return
        layoutJob?.cancel()
        state.update {
            // PENDING is what saveThen treats as a reason to save even without unsaved edits.
            it.copy(autoSaveState = SaveStatus.PENDING)
        }
        // repaginate runs first and the delayed follow-up second in the same job, so one cancel
        // stops both.
        layoutJob = viewModelScope.launch { repaginate(); DelayedActionCoroutine(this@DocumentEditorViewModel)(this) }
    }

    private suspend fun repaginate() {
        val current = state.value
        val type = current.file?.createPreview()
        // slide decks keep a single empty page
        if (type == DocumentType.PPT) return
        val text = current.currentText
        // Text and spans are captured before the await, and the result is applied to the latest
        // state; an edit made meanwhile cancels this job through schedulePagination.
        val pages = paginateAsync(text = text, spans = current.currentSpans, isTextDocument = isPlainText(type))
        state.update { latest ->
            val prevStart = latest.currentPageIndex
            val newStart = prevStart.coerceIn(
                0,
                (pages.size - 1).coerceAtLeast(
                    0,
                ),
            )
            // The scroll offset survives only if the page index survives clamping; e.g. on page 5
            // with 4 new pages the index becomes 3 and the offset 0.
            val newOffset = if (newStart == prevStart) {
                latest.currentPageScrollOffset
            } else {
                0
            }
            latest.copy(
                pages = pages,
                currentPageIndex = newStart,
                currentPageScrollOffset = newOffset,
                activeEditPageIndex = DocumentPaginator.findPageIndexForOffset(
                    pages,
                    latest.selectionStart,
                ),
            )
        }
    }

    /**
     * Cancels the in-flight pagination job of a large document before scheduling a new one.
     */
    internal fun schedulePreview() {
        // Decks never use background pagination.
        if (state.value.file?.createPreview() == DocumentType.PPT) return
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch { repaginate() }
    }

    private suspend fun revertLargeDocument(doc: MediaFile?) {
        val currentState = state.value
        // Paginates the original text and spans, not the edited ones.
        val pages = paginateAsync(
            text = currentState.originalText,
            spans = currentState.originalSpans,
            isTextDocument = isPlainText(doc?.createPreview()),
        )
        // Slides stay empty because this path only serves non-deck documents.
        updatePages(pages, emptyList())
    }

    internal fun updatePages(
        newPages: List<DocumentPageSlice>,
        newSlides: List<PptSlide>,
    ) {
        state.update {
            val cur = it.currentPageIndex
            // e.g. index 6 with 2 new pages becomes 1, and the scroll offset resets to 0.
            val coerced = cur.coerceIn(0, (newPages.size - 1).coerceAtLeast(0))
            val offset = if (coerced == cur) it.currentPageScrollOffset else 0
            // Everything returns to the loaded original: text, spans, caret at 0, save status IDLE
            // and both undo flags off.
            it.copy(
                currentText = it.originalText,
                currentSpans = it.originalSpans,
                selectionStart = 0,
                selectionEnd = 0,
                typingStyle = DocumentRichTextHelper.styleAtCursor(
                    it.originalSpans,
                    it.originalText.length,
                    0,
                ),
                pages = newPages,
                currentPageIndex = coerced,
                currentPageScrollOffset = offset,
                activeEditPageIndex = coerced,
                isPaginating = false,
                autoSaveState = SaveStatus.IDLE,
                isEditMode = false,
                pptSlides = newSlides,
                pptSelectedSlideIndex = 0,
                pptSelectedShapeId = null,
                pptCanUndo = false,
                pptCanRedo = false,
            )
        }
    }

    private suspend fun printPayload(
        onComplete: () -> Unit,
        context: Context,
        payload: DocumentPrintPayload,
        paperSize: PaperSize,
        copies: Int,
    ) {
        // isExportingPdf blocks cancelLoad, preview export and a second print while printing.
        state.update { it.copy(isExportingPdf = true, statusMessage = null) }
        var failure: String? = null
        // The callback stores the failure message in failure.
        DocumentPrinter.print(
            context,
            payload,
            paperSize,
        ) { failure = it }
        // If no failure was stored by the time print returned, the success message is shown.
        state.update {
            it.copy(
                isExportingPdf = false,
                statusMessage = failure ?: "Print job sent to the system print UI.",
            )
        }
        // onComplete runs after the state update, on success or failure.
        onComplete()
    }

    suspend fun saveDocument() {
        val currentState = state.value
        val file = currentState.file
        if (file == null || !currentState.isEditable) return
        val text = currentState.currentText

        // Spans are normalised to the text length before comparing, so the check uses the same
        // form that gets saved.
        val normalizedSpans = DocumentRichTextHelper.normalizeSpans(
            currentState.currentSpans,
            text.length,
        )
        // Unchanged text and spans are marked SAVED without a write.
        val isUnchanged = text == lastSavedText && normalizedSpans == lastSavedSpans

        if (isUnchanged) {
            state.update { current ->
                current.copy(
                    autoSaveState = SaveStatus.SAVED,
                )
            }
            return
        }

        state.update { current ->
            current.copy(
                autoSaveState = SaveStatus.SAVING,
            )
        }
        val result = repository.autoSaveDocumentContent(
            file,
            text,
            normalizedSpans,
        )
        // The baseline moves only on success, so after a failure the next save writes the same
        // text again.
        if (result.isSuccess) {
            // The success value is cast to Long and stored as lastAutoSavedAt.
            val updatedEpoch = result.getOrNull() as Long
            lastSavedText = text
            lastSavedSpans = normalizedSpans
            state.update { current ->
                current.copy(
                    autoSaveState = SaveStatus.SAVED,
                    lastAutoSavedAt = updatedEpoch,
                )
            }
        } else {
            // ERROR leaves the baseline untouched.
            state.update { current ->
                current.copy(
                    autoSaveState = SaveStatus.ERROR,
                )
            }
        }
    }


    // ── Editor screen actions ──────────────────────────────────────────────
    // The names the editor screen and its action pieces call.

    internal val _state: MutableStateFlow<DocumentEditorUiState> get() = state
    /**
     * Both aliases return the same flow as uiState.
     */
    internal val _uiState: MutableStateFlow<DocumentEditorUiState> get() = state

    /**
     * Delegates to the companion rule.
     */
    internal fun isPlainText(type: DocumentType?) = Companion.isPlainText(type)

    internal suspend fun paginate(text: String, spans: List<DocumentTextSpan>, isTextDocument: Boolean) = paginateAsync(text, spans, isTextDocument)

    fun load(documentId: String) = loadDocument(documentId)

    /**
     * exitEditMode(true) reverts through setActive's active branch; exitEditMode(false) saves and
     * leaves edit mode.
     */
    fun exitEditMode(discard: Boolean) = setActive(discard)

    /**
     * Leaves presentation mode and clears shape selection; slides and text are untouched.
     */
    fun resetState() = state.update {
        it.copy(isPptPresentationMode = false, pptActiveEditTarget = NoSelection, pptSelectedShapeId = null)
    }

    /**
     * Always clears redo and never enters edit mode, with an explicit shape id.
     */
    internal fun applySlides(
        slides: List<PptSlide>, slideIndex: Int, recordUndo: Boolean, selectedElementId: String?,
        editTarget: EditTarget = state.value.pptActiveEditTarget,
    ) = applySlides(slides, slideIndex, recordUndo, true, false, selectedElementId, editTarget)

    /** The older slide handlers name recordUndo saveDatabase, commitHistory or recordHistory. */
    internal fun applySlides(slides: List<PptSlide>, slideIndex: Int, saveDatabase: Boolean? = null, commitHistory: Boolean = true, recordHistory: Boolean = true) =
        applySlides(slides, slideIndex, recordUndo = saveDatabase ?: (commitHistory && recordHistory))

    /** Writes the edits to the document's own file. */
    fun saveNow() {
        val current = state.value
        val file = current.file ?: return
        // Read-only documents are not written.
        if (!current.isEditable) return
        // Cancels the pending layout job so its follow-up does not run alongside the explicit
        // save.
        layoutJob?.cancel()
        // Passes the state snapshot taken at call time.
        viewModelScope.launch { saveDocumentCoroutine(this@DocumentEditorViewModel, current, file, true, null) }
    }

    /** Writes the current text as a new document named after [name]; [onDone] gets the copy and a message. */
    fun saveCopy(context: Context, name: String, onDone: (MediaFile?, String) -> Unit) {
        val current = state.value
        // A missing file is reported through onDone at once instead of launching.
        val file = current.file ?: return onDone(null, "Document is not ready.")
        viewModelScope.launch {
            // Format comes from a case-insensitive extension match; with no match WORD gives RTF
            // and anything else TXT.
            val format = DocumentFormat.entries.firstOrNull { it.extension.equals(file.extension, true) }
                ?: if (file.type == DocumentType.WORD) DocumentFormat.RTF else DocumentFormat.TXT
            // e.g. "Report.docx" gives "Report (copy)", ".txt" gives "Document (copy)", and
            // "notes" gives "notes (copy)".
            val copyName = name.substringBeforeLast('.').ifBlank { "Document" } + " (copy)"
            // mapCatching turns a failed content write into a failure of the whole chain, so
            // onDone gets either the new file or one message; text and spans are those at call
            // time.
            repository.createDocument(copyName, format)
                .mapCatching { repository.saveDocumentContent(it, current.currentText, current.currentSpans).getOrThrow() }
                .fold(
                    onSuccess = { onDone(it, "Saved a copy as ${it.name}") },
                    onFailure = { onDone(null, it.message ?: "Failed to save a copy.") },
                )
        }
    }

    fun setPdfPaperSize(paperSize: PaperSize) = ViewModelActionHandler<PaperSize>(this, 8)(paperSize)

    fun setPdfCopies(copies: Int) = ViewModelActionHandler<Int>(this, 10)(copies)

    fun selectPdfPreviewPage(pageIndex: Int) = ViewModelActionHandler<Int>(this, 11)(pageIndex)

    /** Opens the PDF export preview of the document as it is now. */
    fun showPdfPreview() {
        // buildPrintRequest sets its own message when it returns null.
        val payload = buildPrintRequest() ?: return
        val paperSize = state.value.pdfPreviewPaperSize
        // Pages are cleared and the loading flag set before the loader starts.
        state.update { it.copy(isPdfPreviewVisible = true, pdfPreviewPayload = payload, pdfPreviewPages = emptyList(), isPdfPreviewLoading = true, pdfPreviewCurrentPageIndex = 0) }
        // Because loadJob is shared, an in-flight document load is cancelled here too.
        loadJob?.cancel()
        loadJob = viewModelScope.launch { ItemsLoader2(payload, this@DocumentEditorViewModel, paperSize).load() }
    }

    /** The system's create-document request for the PDF file. */
    fun createPdfExportIntent(context: Context): Intent =
        Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("application/pdf")
            .putExtra(Intent.EXTRA_TITLE, MediaFileHelper.titleFromFileName(state.value.file?.name.orEmpty()) + ".pdf")

    /** Writes the previewed document as a PDF to [uri], which the create-document request handed back. */
    fun exportPdf(context: Context, uri: Uri) {
        val current = state.value
        // Falls back to a fresh payload when no preview is open.
        val payload = current.pdfPreviewPayload ?: buildPrintRequest() ?: return
        viewModelScope.launch {
            state.update { it.copy(isExportingPdf = true) }
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    // A null stream makes !! throw, which runCatching turns into a failure.
                    context.contentResolver.openOutputStream(uri)!!.use { PdfExportAction()(context, payload, current.pdfPreviewPaperSize, it) }
                }
            }
            // Shows the success text, the exception message or a fallback.
            state.update { it.copy(isExportingPdf = false, statusMessage = if (result.isSuccess) "PDF exported." else result.exceptionOrNull()?.message ?: "Failed to export PDF.") }
        }
    }

    /** Shares the document as a PDF written to the app's cache. */
    fun sharePdf(context: Context, payload: DocumentPrintPayload?) {
        // A null payload does nothing.
        payload ?: return
        val paperSize = state.value.pdfPreviewPaperSize
        viewModelScope.launch {
            runCatching {
                val pdf = withContext(Dispatchers.IO) {
                    // Named from the payload title in cacheDir; a later share with the same title
                    // overwrites it.
                    java.io.File(context.cacheDir, MediaFileHelper.titleFromFileName(payload.documentTitle) + ".pdf").also { out ->
                        out.outputStream().use { PdfExportAction()(context, payload, paperSize, it) }
                    }
                }
                // The authority must match a FileProvider declared as packageName +
                // ".fileprovider".
                val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", pdf)
                // The read grant lets the receiving app open the content uri.
                val send = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // NEW_TASK allows starting from a non-activity context.
                context.startActivity(Intent.createChooser(send, "Share PDF").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }.onFailure { error -> setError(error.message ?: "Failed to share PDF.") }
        }
    }

    fun onEditorAction(action: EditorAction) {
        // Slides and selected index are read once, and the branches below work from this snapshot.
        val current = state.value
        val slides = current.pptSlides
        val index = current.pptSelectedSlideIndex
        // Applies the slide list and index pair returned by the slide helpers, with undo recorded.
        val slideList: (Pair<List<PptSlide>, Int>) -> Unit = { (newSlides, newIndex) -> applySlides(newSlides, newIndex, true) }
        // Edits one shape on the selected slide and passes the result through clampToSlide.
        val shape: (String, (PptSlideShape) -> PptSlideShape) -> Unit = { id, change ->
            updateCurrentSlide { DbUtil.transformShape(it, id) { s -> change(s).clampToSlide() } }
        }
        // sortedBy on a Boolean key is stable and orders false before true, so BringElementToFront
        // moves the matching shape to the end of the list and SendElementToBack to the start,
        // others keeping their order; CenterElementOnSlide sets x to (1 − width) / 2, e.g. width
        // 0.4 gives 0.3.
        when (action) {
            // Goes through cancelLoad, so it is ignored during an export.
            EditorAction.HIDE_PDF_PREVIEW -> cancelLoad()
            EditorAction.ToggleFullscreenPreview -> state.update { it.copy(isPptPresentationMode = !it.isPptPresentationMode) }
            EditorAction.ToggleExportBar -> showPdfPreview()
            // Every save variant maps to saveNow, and format arguments are not used.
            EditorAction.ShowSaveAsBar, EditorAction.SaveCurrentFormat, is EditorAction.SaveAsFormat -> saveNow()
            // A new slide takes the current slide's layout, or TITLE_AND_CONTENT when none is
            // selected; duplicate, delete and move check indices first, so an out-of-range index
            // does nothing.
            EditorAction.AddSlide, EditorAction.NewSlideAfterCurrent ->
                slideList(DbUtil.h(slides, index, slides.getOrNull(index)?.layout ?: SlideLayout.TITLE_AND_CONTENT))
            is EditorAction.DuplicateSlide -> if (action.index in slides.indices) slideList(DbUtil.x(slides, action.index))
            is EditorAction.DeleteSlide -> if (action.index in slides.indices) slideList(DbUtil.v(slides, action.index))
            is EditorAction.SelectSlide -> selectSlide(action.index)
            is EditorAction.SelectPptSlide -> selectSlide(action.index)
            is EditorAction.MoveSlide -> if (action.from in slides.indices && action.to in slides.indices) slideList(DbUtil.moveSlide(slides, action.from, action.to))
            is EditorAction.SetSlideLayout -> updateCurrentSlide { it.updatePlaceholders(action.layout) }
            is EditorAction.ApplyLayout -> updateCurrentSlide { it.updatePlaceholders(action.layout) }
            is EditorAction.SetSlideBackground -> updateCurrentSlide { it.copy(backgroundHex = action.colorHex) }
            // Next and previous rely on selectSlide's clamp; e.g. previous on slide 0 stays on 0.
            EditorAction.NextPptSlide -> selectSlide(index + 1)
            EditorAction.PrevPptSlide -> selectSlide(index - 1)
            EditorAction.TogglePptNotesInPresentation -> state.update { it.copy(showPptNotesInPresentation = !it.showPptNotesInPresentation) }
            is EditorAction.UpdatePptSlideNotes -> updateCurrentSlide { DbUtil.updateSlideText(it, null, null, action.notes) }
            is EditorAction.AddElement -> addShape(if (action.type == ElementType.TEXT) ShapeType.TEXT_BOX else ShapeType.RECTANGLE)
            EditorAction.InsertText -> addShape(ShapeType.TEXT_BOX)
            EditorAction.InsertRectangle -> addShape(ShapeType.RECTANGLE)
            EditorAction.InsertRoundedRect -> addShape(ShapeType.ROUNDED_RECTANGLE)
            EditorAction.InsertCallout -> addShape(ShapeType.CALLOUT)
            EditorAction.InsertBadge -> addShape(ShapeType.BADGE)
            is EditorAction.OpenElementEditorSheet -> state.update { it.copy(pptSelectedShapeId = action.id, pptActiveEditTarget = ShapeId(action.id), isEditMode = it.isEditable) }
            is EditorAction.SetElementFitMode -> shape(action.id) { if (action.fill) it.copy(xFraction = 0f, yFraction = 0f, widthFraction = 1f, heightFraction = 1f) else it }
            is EditorAction.CenterElementOnSlide -> shape(action.id) { it.copy(xFraction = (1f - it.widthFraction) / 2f, yFraction = (1f - it.heightFraction) / 2f) }
            is EditorAction.BringElementToFront -> updateCurrentSlide { s -> s.copy(shapes = s.shapes.sortedBy { it.id == action.id }) }
            is EditorAction.SendElementToBack -> updateCurrentSlide { s -> s.copy(shapes = s.shapes.sortedBy { it.id != action.id }) }
            is EditorAction.DeleteElement -> ViewModelActionHandler<String>(this, 3)(action.id)
            is EditorAction.MoveElement -> shape(action.id) { it.copy(xFraction = it.xFraction + action.dx, yFraction = it.yFraction + action.dy) }
            is EditorAction.ResizeElement -> shape(action.id) { it.copy(widthFraction = action.width, heightFraction = action.height) }
            is EditorAction.RotateElement -> Unit
            is EditorAction.UpdateElementText -> shape(action.id) { it.copy(text = action.text) }
            is EditorAction.SetElementColor -> shape(action.id) { it.copy(fillColorHex = action.colorHex) }
            EditorAction.SetTextAlignmentStart -> ViewModelActionHandler<TextAlignment>(this, 0)(TextAlignment.START)
            EditorAction.SetTextAlignmentCenter -> ViewModelActionHandler<TextAlignment>(this, 0)(TextAlignment.CENTER)
            EditorAction.SetTextAlignmentEnd -> ViewModelActionHandler<TextAlignment>(this, 0)(TextAlignment.END)
            EditorAction.DecreaseFontForSelection, EditorAction.IncreaseFontForSelection -> {
                // Each press changes the size by 2.
                val step = if (action == EditorAction.IncreaseFontForSelection) 2 else -2
                // e.g. 95 + 2 = 97 clamps to 96, and 9 − 2 = 7 clamps to 8.
                updateCurrentSlide { DbUtil.adjustTextSize(it, current.pptActiveEditTarget) { st -> st.copy(fontSizeSp = (st.fontSizeSp + step).coerceIn(8, 96)) } }
            }
        }
    }

    private fun addShape(type: ShapeType) = ViewModelActionHandler<ShapeType>(this, 2)(type)

    companion object {
        // Keeps 25 snapshots; the 26th recorded change drops the oldest.
        private const val UNDO_MAX = 25

        // Only TXT and OTHER paginate as plain text; EXCEL does not, though it prints monospaced.
        fun isPlainText(type: DocumentType?): Boolean =
            type == DocumentType.TXT || type == DocumentType.OTHER

        // Same rule as isPlainText.
        fun isPlainTextFormat(type: DocumentType?) = isPlainText(type)
    }
}

/** Applies [update] to the text style of the block [target] names. */
fun PptSlide.updateTextBlock(target: EditTarget, update: (PptSlideTextStyle) -> PptSlideTextStyle): PptSlide =
    DbUtil.updateSlide(this, target, update)

/** The slide with [layout] as its layout; its texts stay. */
fun PptSlide.updatePlaceholders(layout: SlideLayout): PptSlide = copy(layout = layout)
