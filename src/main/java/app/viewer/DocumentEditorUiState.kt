/*
 * Holds one immutable snapshot of the document editor screen. It covers the loaded and edited text
 * and formatting spans, the selection, zoom and pagination, autosave status, slide-deck editing
 * flags and the print/PDF preview dialog. Derived getters compare the current text and spans
 * against the originals to report unsaved edits. A block of read-only aliases exposes the same
 * fields under other names. Changes are made by copying the whole state, so each screen update
 * replaces the snapshot rather than mutating it.
 */
package app.viewer

import com.obrolor.mediaoptimizer.data.document.DocumentPageSlice
import com.obrolor.mediaoptimizer.data.document.DocumentTextSpan
import com.obrolor.mediaoptimizer.data.document.TextFormattingStyle
import app.model.EditTarget
import app.model.NoSelection
import app.model.MediaFile
import app.model.PptSlide
import app.model.RibbonTab
import app.media.DocumentPrintPayload
import app.media.DocumentPrinter
import app.media.PaperSize
import app.media.PageInfo

/**
 * The defaults describe a screen that is still loading: isLoading true, no file, empty text, zoom
 * 1, page index 0 and activeEditPageIndex -1, which lies below any valid page index.
 */
data class DocumentEditorUiState(
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val file: MediaFile? = null,
    val originalText: String = "",
    val currentText: String = "",
    val originalSpans: List<DocumentTextSpan> = emptyList(),
    val currentSpans: List<DocumentTextSpan> = emptyList(),
    val selectionStart: Int = 0,
    val selectionEnd: Int = 0,
    val typingStyle: TextFormattingStyle = TextFormattingStyle(),
    val zoomScale: Float = 1f,
    val isPageViewEnabled: Boolean = false,
    val pages: List<DocumentPageSlice> = emptyList(),
    val currentPageIndex: Int = 0,
    val currentPageScrollOffset: Int = 0,
    val activeEditPageIndex: Int = -1,
    val pageFocusNonce: Long = 0L,
    val isPaginating: Boolean = false,
    val autoSaveState: SaveStatus = SaveStatus.IDLE,
    val lastAutoSavedAt: Long? = null,
    val isRestoredFromLocalAutoSave: Boolean = false,
    val isEditMode: Boolean = false,
    val isEditable: Boolean = true,
    val readOnlyReason: String? = null,
    val errorMessage: String? = null,
    val statusMessage: String? = null,
    val pptSlides: List<PptSlide> = emptyList(),
    val pptSelectedSlideIndex: Int = 0,
    val pptRibbonTab: RibbonTab = RibbonTab.HOME,
    val isPptThumbnailStripExpanded: Boolean = false,
    val showPptSpeakerNotesPane: Boolean = false,
    val pptActiveEditTarget: EditTarget = NoSelection,
    val pptSelectedShapeId: String? = null,
    val isPptPresentationMode: Boolean = false,
    val showPptNotesInPresentation: Boolean = false,
    val pptCanUndo: Boolean = false,
    val pptCanRedo: Boolean = false,
    val isPdfPreviewVisible: Boolean = false,
    val pdfPreviewPayload: DocumentPrintPayload? = null,
    val pdfPreviewPaperSize: PaperSize = DocumentPrinter.ISO_A4,
    val pdfPreviewCopies: Int = 1,
    val pdfPreviewPages: List<PageInfo> = emptyList(),
    val isPdfPreviewLoading: Boolean = false,
    val pdfPreviewCurrentPageIndex: Int = 0,
    val isExportingPdf: Boolean = false,
    val pdfPreviewFailed: Boolean = false,
    // Fields of the older editor state that DocumentLoader and UpdatePageIndexCoroutine write.
    val infoMessage: String? = null,
    val pageSelectionStart: Int = 0,
    val pageSelectionEnd: Int = 0,
    val isDirty: Boolean = false,
    val selectedObject: Any? = null,
    val isObjectMenuVisible: Boolean = false,
    val isLinkDialogVisible: Boolean = false,
    val isTableDialogVisible: Boolean = false,
    val selectionPageIndex: Int = 0,
    val pageScrollRequest: Long = 0L,
) {
    // This is true only when the document is editable and either the text or the span list differs
    // from the loaded original, with span lists compared element by element. For example,
    // unchanged text "abc" with one span restyled gives true. A read-only document always gives
    // false.
    val hasUnsavedEdits: Boolean get() = isEditable && (currentText != originalText || currentSpans != originalSpans)
    // PENDING, SAVING and ERROR count as pending, and any other SaveStatus does not. A
    // non-editable state never reports a pending save.
    val hasPendingAutoSave: Boolean get() = isEditable && (autoSaveState == SaveStatus.PENDING || autoSaveState == SaveStatus.SAVING || autoSaveState == SaveStatus.ERROR)

    // This is the method form of the property above and returns the same value.
    fun hasUnsavedEdits(): Boolean = hasUnsavedEdits

    // The names the editor screen reads these fields under.
    val saveStatus: SaveStatus get() = autoSaveState
    // These aliases only read other fields. They are declared in the class body, so they are not
    // part of equals, hashCode or copy(). Updates must set the underlying fields, such as
    // autoSaveState rather than saveStatus.
    val hasUnsavedChanges: Boolean get() = hasUnsavedEdits
    // The fullscreen preview flag is the slide presentation-mode flag.
    val isFullscreenPreview: Boolean get() = isPptPresentationMode
    // Speaker notes can be edited exactly when the whole document is editable.
    val canEditPptNotes: Boolean get() = isEditable
    val pptPreviewShowNotes: Boolean get() = showPptNotesInPresentation
    val pdfPaperSize: PaperSize get() = pdfPreviewPaperSize
    val pdfCopies: Int get() = pdfPreviewCopies
    val pdfPreviewPageIndex: Int get() = pdfPreviewCurrentPageIndex
    val isPdfExporting: Boolean get() = isExportingPdf
    val error: String? get() = errorMessage
    val text: String get() = currentText
    val spans: List<DocumentTextSpan> get() = currentSpans
    val document: MediaFile? get() = file
    // This reports only the start of the selection. For a range from 4 to 9, it gives 4.
    val selectionOffset: Int get() = selectionStart
}
