/*
 * Keeps the state of a presentation viewer and editor in one MutableStateFlow and turns slide
 * edits into local saves. Edits go through updateCurrentSlide or updateSlideAt, which build a new
 * slide list and pass it to updateSlides. updateSlides pushes the old list onto an undo stack,
 * publishes the new presentation and launches a save, either after AUTO_SAVE_DELAY_MS in the
 * cancellable job or at once. restartSave flushes a pending delayed save, and loadDocument clears
 * history and pending saves before loading. Every save runs through savePresentation.
 */
package app.viewer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compression.core.DocumentStore
import app.model.EditTarget
import app.model.MediaFile
import app.model.NoSelection
import app.model.PptPresentation
import app.model.PptSlide
import app.model.RibbonTab
import android.content.Context
import app.media.MediaFileHelper
import app.model.SlideLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DocumentViewModel(
    internal val documentRepository: DocumentStore,
) : ViewModel() {
    /**
     * Internal and mutable so code in the same module can write to it; it starts in the loading
     * state with no file or presentation.
     */
    @JvmField internal val uiState = MutableStateFlow(
        PptViewerUiState(
            isLoading = true,
            isSavingToFile = false,
            file = null,
            originalPresentation = null,
            presentation = null,
            isEditMode = false,
            editingSlideIndex = null,
            selectedSlideIndex = 0,
            activeRibbonTab = RibbonTab.HOME,
            isThumbnailStripExpanded = true,
            showSpeakerNotesPane = false,
            activeEditTarget = NoSelection,
            selectedShapeId = null,
            canvasZoomScale = 1f,
            canUndo = false,
            canRedo = false,
            isPresentationMode = false,
            currentPresentationSlideIndex = 0,
            showSpeakerNotesInPresentation = false,
            autoSaveState = SaveStatus.IDLE,
            lastLocalSavedAt = null,
            isRestoredFromLocalSave = false,
            isPasswordProtected = false,
            errorMessage = null,
            statusMessage = null
        ),
    )
    val uiStateFlow = uiState.asStateFlow()

    /**
     * Remembers the last id passed to loadDocument, so a repeated call with that id is skipped
     * once a presentation is loaded.
     */
    private var currentDocumentId: String? = null
    /**
     * Holds only the delayed auto-save. Saves launched without autoSave are not kept here, so
     * cancelling job does not stop them.
     */
    @JvmField internal var job: Job? = null
    private var loadJob: Job? = null
    /**
     * Each entry is the full slide list as it was before a recorded edit; updateSlides keeps at
     * most 25.
     */
    @JvmField internal val undoStack = ArrayDeque<List<PptSlide>>()
    @JvmField internal val redoStack = ArrayDeque<List<PptSlide>>()

    /**
     * The edit is recorded in history but saved at once rather than after the delay, when a file
     * is open.
     */
    fun updateCurrentSlide(transform: (PptSlide) -> PptSlide) {
        val index = uiState.value.selectedSlideIndex
        updateSlideAt(index, addToHistory = true, autoSave = false, transform = transform)
    }

    /**
     * The defaults for selectedShapeId and activeEditTarget are read from the state at call time,
     * so leaving them out keeps the current selection. Passing null for activeEditTarget also
     * keeps it, while null for selectedShapeId clears it.
     */
    fun updateSlides(
        slides: List<PptSlide>,
        index: Int,
        addToHistory: Boolean,
        autoSave: Boolean,
        clearRedo: Boolean = true,
        clearEditingSlide: Boolean = false,
        isEditMode: Boolean = false,
        selectedShapeId: String? = uiState.value.selectedShapeId,
        activeEditTarget: EditTarget? = uiState.value.activeEditTarget,
        saveTarget: String? = null,
        statusMessage: String? = null,
    ) {
        val file = uiState.value.file
        // Without a loaded presentation the call does nothing, not even a history entry.
        val presentation = uiState.value.presentation ?: return
        if (addToHistory) {
            undoStack.addLast(presentation.slides)
            // Trims from the oldest end: a 26th entry drops the first one.
            while (undoStack.size > 25) {
                undoStack.removeFirst()
            }
            // The redo stack is cleared only on a recorded edit; clearRedo false leaves it as it
            // is.
            if (clearRedo) redoStack.clear()
        }
        // Keeps the selection inside the new list: with 3 slides an index of 5 becomes 2, and an
        // empty list gives 0.
        val nextIndex = index.coerceIn(0, (slides.size - 1).coerceAtLeast(0))
        val updated = presentation.copy(slides = slides)
        uiState.update {
            it.copy(
                presentation = updated,
                isEditMode = it.isEditMode || isEditMode,
                editingSlideIndex = if (clearEditingSlide) null else it.editingSlideIndex,
                selectedSlideIndex = nextIndex,
                activeEditTarget = activeEditTarget ?: it.activeEditTarget,
                selectedShapeId = selectedShapeId,
                canUndo = undoStack.isNotEmpty(),
                canRedo = redoStack.isNotEmpty(),
                currentPresentationSlideIndex = nextIndex,
                autoSaveState = if (file != null) SaveStatus.PENDING else it.autoSaveState,
                statusMessage = statusMessage ?: it.statusMessage
            )
        }

        // With no file, the new slides stay only in memory.
        if (file == null) return

        // Cancelling the previous delayed save before starting the next means a burst of auto-save
        // edits writes only the last state.
        job?.cancel()
        if (autoSave) {
            job = viewModelScope.launch { saveSlidesCoroutine(file, updated, saveTarget) }
        } else {
            viewModelScope.launch { updateSlidesCoroutine(file, updated, saveTarget) }
        }
    }

    /**
     * Returns without change when index is out of range or transform gives back an equal slide, so
     * no-op edits add no undo entry and start no save.
     */
    fun updateSlideAt(
        index: Int,
        addToHistory: Boolean,
        autoSave: Boolean,
        transform: (PptSlide) -> PptSlide
    ) {
        val slides = uiState.value.slides
        val current = slides.getOrNull(index) ?: return
        val mutated = transform(current)
        if (mutated == current) return
        val updatedSlides = slides.toMutableList()
        updatedSlides[index] = mutated
        updateSlides(updatedSlides, index, addToHistory, autoSave)
    }

    fun scrollToSlide(index: Int) {
        val slides = uiState.value.slides
        if (slides.isEmpty()) return
        // Any running auto-save is stopped before moving. isPresentationMode stays set until
        // clearSaveStatus resets it.
        restartSave()
        // With 5 slides, an index of 9 lands on 4 and -1 lands on 0.
        val nextIndex = index.coerceIn(0, slides.lastIndex)
        uiState.update {
            it.copy(
                editingSlideIndex = null,
                selectedSlideIndex = nextIndex,
                isPresentationMode = true,
                currentPresentationSlideIndex = nextIndex
            )
        }
    }

    fun clearSaveStatus() {
        uiState.update { it.copy(isPresentationMode = false, showSpeakerNotesInPresentation = false) }
    }

    /**
     * Acts only while a delayed save is still running. It cancels the wait and saves the
     * presentation now in state right away, keeping the status message. With no pending save,
     * nothing is written.
     */
    fun restartSave() {
        val activeJob = job
        if (activeJob != null && activeJob.isActive) {
            activeJob.cancel()
            val file = uiState.value.file
            val presentation = uiState.value.presentation
            if (file != null && presentation != null) {
                viewModelScope.launch { cancelSaveCoroutine(file, presentation) }
            }
        }
    }

    /**
     * Loads again when forced, when the id changes or when nothing is loaded yet. A pending
     * delayed save is cancelled without being written, and both history stacks are emptied.
     */
    fun loadDocument(documentId: String, force: Boolean) {
        if (force || currentDocumentId != documentId || uiState.value.presentation == null) {
            currentDocumentId = documentId
            job?.cancel()
            undoStack.clear()
            redoStack.clear()
            loadJob?.cancel()
            // An earlier load that is still running is cancelled first.
            loadJob = viewModelScope.launch { loadDocumentCoroutine(documentId) }
        }
    }

    /**
     * Unlike scrollToSlide, this neither starts the slideshow nor stops a save, and it clears the
     * shape selection.
     */
    fun selectSlide(index: Int) {
        val slides = uiState.value.slides
        if (slides.isEmpty()) return
        val boundedIndex = index.coerceIn(0, slides.lastIndex)
        uiState.update {
            it.copy(
                selectedSlideIndex = boundedIndex,
                activeEditTarget = NoSelection,
                selectedShapeId = null,
                currentPresentationSlideIndex = boundedIndex
            )
        }
    }

    fun setZoom(zoom: Float) {
        // For example, 2.0 becomes 1.6 and 0.5 becomes 0.75.
        uiState.update { it.copy(canvasZoomScale = zoom.coerceIn(0.75f, 1.6f)) }
    }

    /**
     * Needs a loaded presentation. Sets isEditMode to enabled. Turning it off first flushes a
     * pending save and clears the shape selection. Turning it on while the SLIDESHOW tab is active
     * moves to HOME.
     */
    fun setSlideshow(enabled: Boolean) {
        uiState.value.presentation ?: return
        if (!enabled) restartSave()
        uiState.update {
            it.copy(
                isEditMode = enabled,
                activeRibbonTab = if (enabled && it.activeRibbonTab == RibbonTab.SLIDESHOW) RibbonTab.HOME else it.activeRibbonTab,
                selectedShapeId = if (enabled) it.selectedShapeId else null
            )
        }
    }

    /**
     * The state goes SAVING, then SAVED or ERROR. A null successMessage keeps the current status
     * message, and lastLocalSavedAt takes the time from the result.
     */
    suspend fun savePresentation(file: MediaFile, presentation: PptPresentation, successMessage: String?) {
        uiState.update { it.copy(autoSaveState = SaveStatus.SAVING) }
        val result = documentRepository.savePptPresentationLocal(file, presentation)
        result.fold(
            onSuccess = { time ->
                uiState.update {
                    it.copy(
                        autoSaveState = SaveStatus.SAVED,
                        lastLocalSavedAt = time,
                        isRestoredFromLocalSave = true,
                        statusMessage = successMessage ?: it.statusMessage
                    )
                }
            },
            onFailure = { throwable ->
                uiState.update {
                    // The status message is replaced even when successMessage was null, and
                    // lastLocalSavedAt keeps its earlier value.
                    it.copy(
                        autoSaveState = SaveStatus.ERROR,
                        statusMessage = "Failed to save locally: ${throwable.message ?: "Database error"}"
                    )
                }
            }
        )
    }

    fun loadFile(documentId: String) = loadDocument(documentId, false)

    private suspend fun loadDocumentCoroutine(documentId: String) = PptLoadTask(this, documentId).invoke(viewModelScope)

    /** The auto-save waits a moment so a burst of edits is written once. */
    private suspend fun saveSlidesCoroutine(file: MediaFile, presentation: PptPresentation, saveTarget: String?) {
        // Cancelling job during this wait skips the save entirely.
        delay(AUTO_SAVE_DELAY_MS)
        savePresentation(file, presentation, saveTarget)
    }

    private suspend fun updateSlidesCoroutine(file: MediaFile, presentation: PptPresentation, saveTarget: String?) =
        savePresentation(file, presentation, saveTarget)

    private suspend fun cancelSaveCoroutine(file: MediaFile, presentation: PptPresentation) =
        savePresentation(file, presentation, null)

    /**
     * Only statusMessage is cleared; errorMessage is left as it is.
     */
    fun clearError() = uiState.update { it.copy(statusMessage = null) }

    fun editSlide(index: Int) = uiState.update { it.copy(editingSlideIndex = index) }

    fun addSlide(afterIndex: Int) {
        uiState.update { it.copy(selectedSlideIndex = afterIndex) }
        SlideEditActions(this, 15).invoke(SlideLayout.TITLE_AND_CONTENT)
    }

    fun goToPresentationSlide(index: Int) = SlideEditActions(this, 9).invoke(index)

    /** Writes the edited slides into the file itself. */
    fun saveEditedPresentation() {
        val file = uiState.value.file ?: return
        val presentation = uiState.value.presentation ?: return
        // Stops a pending delayed local save before the file write starts.
        job?.cancel()
        viewModelScope.launch { SavePresentationLambda(this@DocumentViewModel, file, presentation).invoke() }
    }

    /** Drops the local draft and reloads the file as stored. */
    fun revertToOriginal() {
        val file = uiState.value.file ?: return
        // A pending delayed save is dropped, not written.
        job?.cancel()
        viewModelScope.launch { RevertEditsCoroutine(this@DocumentViewModel, file) }
    }

    fun shareFileUri(context: Context) {
        val file = uiState.value.file ?: return
        // If no share intent can be built, nothing is started.
        MediaFileHelper.createShareIntent(context, file)?.let(context::startActivity)
    }

    private companion object {
        const val AUTO_SAVE_DELAY_MS = 800L
    }
}
