package app.viewer

import app.model.EditTarget
import app.model.MediaFile
import app.model.PptPresentation
import app.model.RibbonTab

/**
 * Snapshot of every piece of PPTX viewer UI state.
 */
data class PptViewerUiState(
    val isLoading: Boolean,
    val isSavingToFile: Boolean,
    val file: MediaFile?,
    val originalPresentation: PptPresentation?,
    val presentation: PptPresentation?,
    val isEditMode: Boolean,
    val editingSlideIndex: Int?,
    val selectedSlideIndex: Int,
    val activeRibbonTab: RibbonTab,
    val isThumbnailStripExpanded: Boolean,
    val showSpeakerNotesPane: Boolean,
    val activeEditTarget: EditTarget,
    val selectedShapeId: String?,
    val canvasZoomScale: Float,
    val canUndo: Boolean,
    val canRedo: Boolean,
    val isPresentationMode: Boolean,
    val currentPresentationSlideIndex: Int,
    val showSpeakerNotesInPresentation: Boolean,
    val autoSaveState: SaveStatus,
    val lastLocalSavedAt: Long?,
    val isRestoredFromLocalSave: Boolean,
    val isPasswordProtected: Boolean,
    val errorMessage: String?,
    val statusMessage: String?,
) {
    val slides get() = presentation?.slides.orEmpty()

    /** Deck slide width/height as a Compose aspect ratio (width / height). */
    val slideAspectRatio: Float
        get() {
            val p = presentation ?: return 16f / 9f
            // Fallback 9144000 x 5143500 EMU gives 1.778, the same 16:9 used when there is no
            // presentation.
            val w = if (p.slideWidthEmu > 0L) p.slideWidthEmu.toFloat() else 9144000f
            val h = if (p.slideHeightEmu > 0L) p.slideHeightEmu.toFloat() else 5143500f
            // Clamped so odd deck sizes stay drawable. For example, a 10:1 deck renders at 3:1.
            return (w / h).coerceIn(0.4f, 3f)
        }

    /** Deck slide width in points (1/72 inch).
     *  EMU → pt: 1 pt = 12700 EMU. */
    val slideWidthPt: Float
        get() {
            val p = presentation ?: return 720f
            // Fallback 9144000 EMU / 12700 = 720 pt, which matches the no-presentation default.
            val w = if (p.slideWidthEmu > 0L) p.slideWidthEmu.toFloat() else 9144000f
            return w / 12700f
        }
}
