/*
 * Turns the viewer's buttons and gestures into actions on one shared DocumentViewModel. The
 * variant fixed at construction picks the branch: 0 to 17 each select a branch, and any other
 * value falls to the save branch. Each branch reads the current PptViewerUiState from the view
 * model's uiState flow. It then either calls a view-model method or writes a new state through a
 * compare-and-set retry loop around copy_default, so a concurrent update is re-read rather than
 * overwritten. Undo and redo move whole slide-list snapshots between undoStack and redoStack, and
 * each stack is capped at 25 entries. Every branch returns Unit.
 */
package app.viewer;

import app.model.EditTarget;
import app.ui.PptViewerUiStateCalls;
import app.model.MediaFile;
import app.model.PptPresentation;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * One instance stands for one callback: the view model and the variant are captured once, and
 * invoke switches on the variant each time the callback fires.
 */
public final class DocumentViewerAction implements Function0 {
    public final int variant;
    public final DocumentViewModel viewModel;

    public DocumentViewerAction(DocumentViewModel documentViewModel, int i) {
        this.variant = i;
        this.viewModel = documentViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Variant 0 and variant 9 both only clear the save status.
                this.viewModel.clearSaveStatus();
                return Unit.INSTANCE;
            case 1:
                // Undo: the current slide list becomes the redo entry and the newest undo snapshot
                // becomes the displayed slides.
                DocumentViewModel documentViewModel = this.viewModel;
                MutableStateFlow mutableStateFlow = documentViewModel.uiState;
                // The current slides are read before anything is replaced, because this exact list
                // is what gets pushed onto redoStack.
                List list = ((PptViewerUiState) mutableStateFlow.getValue()).getSlides();
                ArrayDeque arrayDeque = documentViewModel.undoStack;
                // With an empty undo stack, nothing changes: no redo entry is pushed and the state
                // is not touched.
                if (!arrayDeque.isEmpty()) {
                    List list2 = (List) arrayDeque.removeLast();
                    ArrayDeque arrayDeque2 = documentViewModel.redoStack;
                    arrayDeque2.addLast(list);
                    // Keeps redoStack at 25 entries or fewer by dropping the oldest entries from
                    // the front, so the newest redo steps survive.
                    while (arrayDeque2.size() > 25) {
                        arrayDeque2.removeFirst();
                    }
                    // The selection is clamped to the restored list. If selectedSlideIndex is 7
                    // and the snapshot has 5 slides, lastIndex is 4 and the index becomes 4. An
                    // empty snapshot gives lastIndex -1, which is raised to 0, so the index
                    // becomes 0.
                    int lastIndex = list2.size() - 1;
                    PptViewerUiStateCalls.updateSlides_default(documentViewModel, list2, RangesKt.coerceIn(((PptViewerUiState) mutableStateFlow.getValue()).selectedSlideIndex, 0, lastIndex < 0 ? 0 : lastIndex), false, false, null, null, null, 992);
                }
                return Unit.INSTANCE;
            case 2:
                // Redo mirrors undo with the stacks swapped: the newest redo snapshot is applied
                // and the current slides go onto undoStack, which is trimmed to 25.
                DocumentViewModel documentViewModel2 = this.viewModel;
                MutableStateFlow mutableStateFlow2 = documentViewModel2.uiState;
                List list3 = ((PptViewerUiState) mutableStateFlow2.getValue()).getSlides();
                ArrayDeque arrayDeque3 = documentViewModel2.redoStack;
                if (!arrayDeque3.isEmpty()) {
                    List list4 = (List) arrayDeque3.removeLast();
                    ArrayDeque arrayDeque4 = documentViewModel2.undoStack;
                    arrayDeque4.addLast(list3);
                    while (arrayDeque4.size() > 25) {
                        arrayDeque4.removeFirst();
                    }
                    // The same clamp as undo, applied to the redone list, so selectedSlideIndex
                    // never points past its last slide.
                    int lastIndex2 = list4.size() - 1;
                    PptViewerUiStateCalls.updateSlides_default(documentViewModel2, list4, RangesKt.coerceIn(((PptViewerUiState) mutableStateFlow2.getValue()).selectedSlideIndex, 0, lastIndex2 < 0 ? 0 : lastIndex2), false, false, null, null, null, 992);
                }
                return Unit.INSTANCE;
            case 3:
                DocumentViewModel documentViewModel3 = this.viewModel;
                // Zooms out by a fixed step of 0.15 from the current canvasZoomScale, e.g. 1.0
                // becomes 0.85. Any lower bound is left to setZoom.
                documentViewModel3.setZoom(((PptViewerUiState) documentViewModel3.uiState.getValue()).canvasZoomScale - 0.15f);
                return Unit.INSTANCE;
            case 4:
                DocumentViewModel documentViewModel4 = this.viewModel;
                // Zooms in by the same 0.15 step, e.g. 1.0 becomes 1.15.
                documentViewModel4.setZoom(((PptViewerUiState) documentViewModel4.uiState.getValue()).canvasZoomScale + 0.15f);
                return Unit.INSTANCE;
            case 5:
                DocumentViewModel documentViewModel5 = this.viewModel;
                // Resets the zoom to exactly 1.0, whatever the current scale is.
                documentViewModel5.setZoom(1.0f);
                return Unit.INSTANCE;
            case 6:
                MutableStateFlow mutableStateFlow3 = this.viewModel.uiState;
                // Previous slide in the presentation. With no slides, the state is left as it is.
                if (!((PptViewerUiState) mutableStateFlow3.getValue()).getSlides().isEmpty()) {
                    int currentPresentationSlideIndex = ((PptViewerUiState) mutableStateFlow3.getValue()).currentPresentationSlideIndex - 1;
                    // The step back is floored at 0, so calling this on the first slide keeps the
                    // index at 0 rather than -1.
                    int i = currentPresentationSlideIndex >= 0 ? currentPresentationSlideIndex : 0;
                    Object value4;
                    // Retry loop: the state is re-read on each pass, and compareAndSet only
                    // succeeds if no other writer replaced it in between, so no concurrent change
                    // is lost.
                    do {
                        value4 = mutableStateFlow3.getValue();
                    } while (!mutableStateFlow3.compareAndSet(value4, PptViewerUiStateCalls.copy_default((PptViewerUiState) value4, false, false, null, null, null, false, null, i, null, false, false, null, null, 0.0f, false, false, false, i, false, null, null, false, false, null, null, 33423231)));
                }
                return Unit.INSTANCE;
            case 7:
                MutableStateFlow stateFlow = this.viewModel.uiState;
                List list5 = ((PptViewerUiState) stateFlow.getValue()).getSlides();
                // Next slide. With an empty slide list, getLastIndex would be -1, so the step is
                // skipped entirely.
                if (!list5.isEmpty()) {
                    int i2 = ((PptViewerUiState) stateFlow.getValue()).currentPresentationSlideIndex;
                    int i3 = i2 + 1;
                    // The step forward is capped at the last index. With 4 slides and the index at
                    // 3, the next index would be 4, so it is clamped back to 3.
                    if (i3 > CollectionsKt.getLastIndex(list5)) {
                        i3 = CollectionsKt.getLastIndex(list5);
                    }
                    Object value3;
                    do {
                        value3 = stateFlow.getValue();
                    } while (!stateFlow.compareAndSet(value3, PptViewerUiStateCalls.copy_default((PptViewerUiState) value3, false, false, null, null, null, false, null, i3, null, false, false, null, null, 0.0f, false, false, false, i3, false, null, null, false, false, null, null, 33423231)));
                }
                return Unit.INSTANCE;
            case 8:
                DocumentViewModel documentViewModel6 = this.viewModel;
                MutableStateFlow stateFlow2 = documentViewModel6.uiState;
                Object value2;
                PptViewerUiState pptViewerUiState;
                do {
                    value2 = stateFlow2.getValue();
                    pptViewerUiState = (PptViewerUiState) value2;
                } while (!stateFlow2.compareAndSet(value2, PptViewerUiStateCalls.copy_default(pptViewerUiState, false, false, null, null, null, false, null, 0, null, false, false, null, null, 0.0f, false, false, false, 0, !pptViewerUiState.showSpeakerNotesInPresentation, null, null, false, false, null, null, 33292287)));
                return Unit.INSTANCE;
            case 9:
                this.viewModel.clearSaveStatus();
                return Unit.INSTANCE;
            case 10:
                DocumentViewModel documentViewModel7 = this.viewModel;
                MutableStateFlow stateFlow3 = documentViewModel7.uiState;
                Object value;
                do {
                    value = stateFlow3.getValue();
                } while (!stateFlow3.compareAndSet(value, PptViewerUiStateCalls.copy_default((PptViewerUiState) value, false, false, null, null, null, false, null, 0, null, false, false, null, null, 0.0f, false, false, false, 0, false, null, null, false, false, null, null, 33554367)));
                return Unit.INSTANCE;
            case 11:
                DocumentViewModel documentViewModel8 = this.viewModel;
                MutableStateFlow stateFlow4 = documentViewModel8.uiState;
                Object value6;
                PptViewerUiState pptViewerUiState2;
                do {
                    value6 = stateFlow4.getValue();
                    pptViewerUiState2 = (PptViewerUiState) value6;
                } while (!stateFlow4.compareAndSet(value6, PptViewerUiStateCalls.copy_default(pptViewerUiState2, false, false, null, null, null, false, null, 0, null, !pptViewerUiState2.isThumbnailStripExpanded, false, null, null, 0.0f, false, false, false, 0, false, null, null, false, false, null, null, 33553919)));
                return Unit.INSTANCE;
            case 12:
                DocumentViewModel documentViewModel9 = this.viewModel;
                MutableStateFlow stateFlow5 = documentViewModel9.uiState;
                Object value5;
                PptViewerUiState pptViewerUiState3;
                do {
                    value5 = stateFlow5.getValue();
                    pptViewerUiState3 = (PptViewerUiState) value5;
                } while (!stateFlow5.compareAndSet(value5, PptViewerUiStateCalls.copy_default(pptViewerUiState3, false, false, null, null, null, false, null, 0, null, false, !pptViewerUiState3.showSpeakerNotesPane, null, null, 0.0f, false, false, false, 0, false, null, null, false, false, null, null, 33553407)));
                return Unit.INSTANCE;
            case 13:
                DocumentViewModel documentViewModel10 = this.viewModel;
                // Reads the active edit target at the moment of the call and hands it, with a
                // fixed code, to SlideTransitionSelector. updateCurrentSlide then applies that to
                // the current slide. Variants 14 to 16 differ only in the code.
                EditTarget editTarget = ((PptViewerUiState) documentViewModel10.uiState.getValue()).activeEditTarget;
                documentViewModel10.updateCurrentSlide(new SlideTransitionSelector(editTarget, 6));
                return Unit.INSTANCE;
            case 14:
                DocumentViewModel documentViewModel11 = this.viewModel;
                EditTarget editTarget2 = ((PptViewerUiState) documentViewModel11.uiState.getValue()).activeEditTarget;
                documentViewModel11.updateCurrentSlide(new SlideTransitionSelector(editTarget2, 7));
                return Unit.INSTANCE;
            case 15:
                DocumentViewModel documentViewModel12 = this.viewModel;
                EditTarget editTarget3 = ((PptViewerUiState) documentViewModel12.uiState.getValue()).activeEditTarget;
                documentViewModel12.updateCurrentSlide(new SlideTransitionSelector(editTarget3, 4));
                return Unit.INSTANCE;
            case 16:
                DocumentViewModel documentViewModel13 = this.viewModel;
                EditTarget editTarget4 = ((PptViewerUiState) documentViewModel13.uiState.getValue()).activeEditTarget;
                documentViewModel13.updateCurrentSlide(new SlideTransitionSelector(editTarget4, 5));
                return Unit.INSTANCE;
            case 17:
                DocumentViewModel documentViewModel14 = this.viewModel;
                // Passes the inverse of isEditMode() to setSlideshow. For example, while in edit
                // mode this calls setSlideshow(false).
                documentViewModel14.setSlideshow(!((PptViewerUiState) documentViewModel14.uiState.getValue()).isEditMode());
                return Unit.INSTANCE;
            default:
                // Save branch: it runs only when a file and a presentation are both present, the
                // presentation allows saving to its original file, and no save is already in
                // progress.
                DocumentViewModel documentViewModel15 = this.viewModel;
                PptViewerUiState pptViewerUiState4 = (PptViewerUiState) documentViewModel15.uiState.getValue();
                MediaFile mediaFile = pptViewerUiState4.file;
                if (mediaFile != null) {
                    PptPresentation pptPresentation = pptViewerUiState4.presentation;
                    if (pptPresentation != null && pptPresentation.canSaveToOriginalFile && !pptViewerUiState4.isSavingToFile()) {
                        // Any job still held in job is cancelled before saveEditedPresentation
                        // starts.
                        Job job = documentViewModel15.job;
                        if (job != null) {
                            job.cancel(null);
                        }
                        documentViewModel15.saveEditedPresentation();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
