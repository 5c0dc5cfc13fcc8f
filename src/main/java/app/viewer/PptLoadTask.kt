/*
 * Loads a PowerPoint document into the view model's UI state as a suspendable task. It first marks
 * the state as loading and clears earlier password, error and status flags. It then looks up the
 * document record through the repository and loads the presentation from that record. On success
 * it sets both the original and working presentation, clamps slide indices into range and resets
 * editing and undo state. On failure it clears both presentations and records an error.
 */
package app.viewer

import app.model.NoSelection
import app.model.PptPresentation
import app.model.PptSlide
import com.obrolor.mediaoptimizer.data.document.PptPasswordProtectedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class PptLoadTask(
    private val viewModel: DocumentViewModel,
    private val documentId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.uiState.update {
            it.copy(
                isLoading = true,
                isPasswordProtected = false,
                errorMessage = null,
                statusMessage = null,
            )
        }
        // A missing record ends the task early with loading off and an error, and the presentation
        // fields are left as they were.
        val localDocument = viewModel.documentRepository.getDocumentById(documentId)
        if (localDocument == null) {
            viewModel.uiState.update {
                it.copy(
                    isLoading = false,
                    errorMessage = "PowerPoint presentation could not be found.",
                )
            }
            return
        }
        // The record goes into state before the presentation load starts, so it is present even if
        // that load fails.
        viewModel.uiState.update { it.copy(file = localDocument) }
        val loadResult = viewModel.documentRepository.loadPptPresentation(localDocument)
        val throwable = loadResult.exceptionOrNull()
        if (throwable == null) {
            // getOrThrow cannot throw here because no exception was found. The cast throws
            // ClassCastException if the result holds some other type.
            val presentation = loadResult.getOrThrow() as PptPresentation
            // An empty presentation still gets one blank slide so the viewer has a page to show.
            val safeSlides =
                if (presentation.slides.isEmpty()) {
                    listOf(
                        PptSlide(
                            slideNumber = 1,
                            title = "",
                            body = "",
                            notes = "",
                        ),
                    )
                } else {
                    presentation.slides
                }
            val safePresentation =
                presentation.copy(
                    slides = safeSlides,
                )
            // Both indices are clamped to the new slide list. For example, selectedSlideIndex 7
            // with 5 slides becomes 4. safeSlides is never empty, so lastIndex is at least 0.
            val nextRequestedIndex =
                viewModel.uiState.value.selectedSlideIndex
                    .coerceIn(0, safeSlides.lastIndex.coerceAtLeast(0))
            val nextSavedPageIndex =
                viewModel.uiState.value.currentPresentationSlideIndex
                    .coerceIn(0, safeSlides.lastIndex.coerceAtLeast(0))
            // Undo and redo are switched off, and any slide edit, edit target or shape selection
            // is cleared, so editing starts fresh on the loaded presentation.
            viewModel.uiState.update {
                // isRestoredFromLocalSave may be null, and comparing it with true turns null into
                // false.
                val isRestored = safePresentation.isRestoredFromLocalSave == true
                it.copy(
                    isLoading = false,
                    originalPresentation = safePresentation,
                    presentation = safePresentation,
                    editingSlideIndex = null,
                    selectedSlideIndex = nextRequestedIndex,
                    activeEditTarget = NoSelection,
                    selectedShapeId = null,
                    canUndo = false,
                    canRedo = false,
                    isSavingToFile = false,
                    currentPresentationSlideIndex = nextSavedPageIndex,
                    autoSaveState =
                        if (isRestored == true) {
                            // A presentation restored from a local save starts as SAVED, and any
                            // other load starts as IDLE.
                            SaveStatus.SAVED
                        } else {
                            SaveStatus.IDLE
                        },
                    lastLocalSavedAt = safePresentation.localUpdatedAt,
                    isRestoredFromLocalSave = isRestored,
                    isPasswordProtected = false,
                    errorMessage = null,
                )
            }
        } else {
            // isPasswordProtected is set only for PptPasswordProtectedException, which lets the UI
            // tell a locked file from other failures. A null exception message falls back to a
            // generic text.
            viewModel.uiState.update {
                it.copy(
                    isLoading = false,
                    originalPresentation = null,
                    presentation = null,
                    isPasswordProtected = throwable is PptPasswordProtectedException,
                    errorMessage = throwable.message ?: "Unable to open this PowerPoint file.",
                )
            }
        }
    }
}
