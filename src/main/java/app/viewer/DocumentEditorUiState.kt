package app.viewer

import com.obrolor.mediaoptimizer.data.document.TextFormattingStyle
import app.model.EditTarget
import app.model.MediaFile
import app.model.PptSlide
import app.model.RibbonTab
import app.media.DocumentPrintPayload
import app.media.PaperSize

/**
 * Immutable snapshot of the editor screen. The two derived flags below are recomputed from the
 * fields on every read, so nothing stored needs to be kept in sync with them.
 */
data class DocumentEditorUiState(
    val isLoading: Boolean,
    val isSaving: Boolean,
    val file: MediaFile?,
    val originalText: String,
    val currentText: String,
    val originalSpans: List<Any>,
    val currentSpans: List<Any>,
    val selectionStart: Int,
    val selectionEnd: Int,
    val typingStyle: TextFormattingStyle,
    val zoomScale: Float,
    val isPageViewEnabled: Boolean,
    val pages: List<Any>,
    val currentPageIndex: Int,
    val currentPageScrollOffset: Int,
    val activeEditPageIndex: Int,
    val pageFocusNonce: Long,
    val isPaginating: Boolean,
    val autoSaveState: SaveStatus,
    val lastAutoSavedAt: Long?,
    val isRestoredFromLocalAutoSave: Boolean,
    val isEditMode: Boolean,
    val isEditable: Boolean,
    val readOnlyReason: String?,
    val errorMessage: String?,
    val statusMessage: String?,
    val pptSlides: List<PptSlide>,
    val pptSelectedSlideIndex: Int,
    val pptRibbonTab: RibbonTab,
    val isPptThumbnailStripExpanded: Boolean,
    val showPptSpeakerNotesPane: Boolean,
    val pptActiveEditTarget: EditTarget,
    val pptSelectedShapeId: String?,
    val isPptPresentationMode: Boolean,
    val showPptNotesInPresentation: Boolean,
    val pptCanUndo: Boolean,
    val pptCanRedo: Boolean,
    val isPdfPreviewVisible: Boolean,
    val pdfPreviewPayload: DocumentPrintPayload?,
    val pdfPreviewPaperSize: PaperSize,
    val pdfPreviewCopies: Int,
    val pdfPreviewPages: List<Any>,
    val isPdfPreviewLoading: Boolean,
    val pdfPreviewCurrentPageIndex: Int,
    val isExportingPdf: Boolean
) {
    // Counts only when the document is editable. A change to the spans alone, such as formatting,
    // counts even when the text is identical.
    val hasUnsavedEdits: Boolean get() = isEditable && (currentText != originalText || currentSpans != originalSpans)
    // ERROR counts as pending along with PENDING and SAVING, so a failed auto-save still reports
    // outstanding work while the state stays ERROR.
    val hasPendingAutoSave: Boolean get() = isEditable && (autoSaveState == SaveStatus.PENDING || autoSaveState == SaveStatus.SAVING || autoSaveState == SaveStatus.ERROR)
}
