/*
 * Holds the whole PPTX viewer screen state as one immutable data class, so each change is a copy
 * with new values and the UI reads a single snapshot. Three getters derive values from the loaded
 * presentation and fall back to fixed defaults while it is null.
 */
package app.viewer

import app.model.EditTarget
import app.model.MediaFile
import app.model.NoSelection
import app.model.PptPresentation
import app.model.RibbonTab

/**
 * Snapshot of every piece of PPTX viewer UI state.
 */
data class PptViewerUiState(
    val isLoading: Boolean = true,
    val isSavingToFile: Boolean = false,
    @JvmField val file: MediaFile? = null,
    val originalPresentation: PptPresentation? = null,
    @JvmField val presentation: PptPresentation? = null,
    val isEditMode: Boolean = false,
    val editingSlideIndex: Int? = null,
    @JvmField val selectedSlideIndex: Int = 0,
    val activeRibbonTab: RibbonTab = RibbonTab.HOME,
    @JvmField val isThumbnailStripExpanded: Boolean = true,
    @JvmField val showSpeakerNotesPane: Boolean = false,
    @JvmField val activeEditTarget: EditTarget = NoSelection,
    val selectedShapeId: String? = null,
    @JvmField val canvasZoomScale: Float = 1f,
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
    val isPresentationMode: Boolean = false,
    @JvmField val currentPresentationSlideIndex: Int = 0,
    @JvmField val showSpeakerNotesInPresentation: Boolean = false,
    val autoSaveState: SaveStatus = SaveStatus.IDLE,
    val lastLocalSavedAt: Long? = null,
    val isRestoredFromLocalSave: Boolean = false,
    val isPasswordProtected: Boolean = false,
    val errorMessage: String? = null,
    val statusMessage: String? = null,
) {
    /**
     * Yields an empty list while no presentation is loaded, so callers can iterate without null
     * checks.
     */
    val slides get() = presentation?.slides.orEmpty()

    /** Deck slide width/height as a Compose aspect ratio (width / height). */
    val slideAspectRatio: Float
        get() {
            val p = presentation ?: return 16f / 9f
            // A zero or negative stored size falls back on its own axis; 9144000 / 5143500 reduces
            // to 16/9, the same ratio returned when there is no presentation.
            val w = if (p.slideWidthEmu > 0L) p.slideWidthEmu.toFloat() else 9144000f
            val h = if (p.slideHeightEmu > 0L) p.slideHeightEmu.toFloat() else 5143500f
            // Clamping bounds extreme decks: a 1000-by-100 EMU slide gives 10, which is returned
            // as 3.
            return (w / h).coerceIn(0.4f, 3f)
        }

    /** Deck slide width in points (1/72 inch).
     *  EMU → pt: 1 pt = 12700 EMU. */
    val slideWidthPt: Float
        get() {
            val p = presentation ?: return 720f
            val w = if (p.slideWidthEmu > 0L) p.slideWidthEmu.toFloat() else 9144000f
            // The fallback width of 9144000 EMU divided by 12700 is 720 pt, matching the value
            // used when there is no presentation.
            return w / 12700f
        }
}
