/*
 * Runs one view-model action chosen by argIndex: cases 0 to 21, and any other index falls back to
 * navigateToFolder. Most cases reset one piece of state or call a view-model method. Cases 17, 18
 * and 19 launch IO coroutines for deleting, sharing and PDF generation. The create-document dialog
 * lives in uiStateState: case 21 opens it, case 5 checks the name and starts creation, and case 4
 * replaces it unless a creation is running.
 */
package app.gallery;

import android.util.Log;

import app.model.DocumentFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs one of the gallery actions, chosen by argIndex.
 */
public final class GalleryActionHandler implements kotlin.jvm.functions.Function0<kotlin.Unit> {

    /**
     * argIndex is fixed at construction, so an instance always performs the same action.
     */
    public final int argIndex;
    public final GalleryViewModel vm;

    public GalleryActionHandler(GalleryViewModel vm, int argIndex) {
        this.argIndex = argIndex;
        this.vm = vm;
    }

    @Override
    public final kotlin.Unit invoke() {
        GalleryViewModel localVm = vm;

        switch (argIndex) {
            case 0: {
                // Case 0 sets the share-open flag to false.
                kotlinx.coroutines.flow.MutableStateFlow $this$update$iv = localVm.isShareOpenState;
                Boolean value$iv = Boolean.FALSE;
                $this$update$iv.getClass();
                $this$update$iv.setValue(value$iv);
                return kotlin.Unit.INSTANCE;
            }

            case 1: {
                localVm.renameTargetState.setValue(null);
                return kotlin.Unit.INSTANCE;
            }

            case 2: {
                // Case 2 clears the loading flag and the error together.
                kotlinx.coroutines.flow.MutableStateFlow $this$update$iv = localVm.isLoadingState;
                Boolean value$iv = Boolean.FALSE;
                $this$update$iv.getClass();
                $this$update$iv.setValue(value$iv);
                localVm.errorState.setValue(null);
                return kotlin.Unit.INSTANCE;
            }

            case 3: {
                localVm.focusedFileState.setValue(null);
                return kotlin.Unit.INSTANCE;
            }

            case 4: {
                // Case 4 replaces the dialog state with a default instance only while no creation
                // is running, so a running creation keeps its state.
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = localVm.uiStateState;
                boolean isCreating = ((CreateDocumentDialogState)stateFlow.getValue()).isCreating();
                if (!isCreating) {
                    stateFlow.setValue(new CreateDocumentDialogState());
                }
                return kotlin.Unit.INSTANCE;
            }

            case 5: {
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = localVm.uiStateState;
                CreateDocumentDialogState state = (CreateDocumentDialogState)stateFlow.getValue();

                // Submission goes ahead only for a visible, idle dialog. Repeated submits while
                // busy do nothing.
                if (state.isVisible() && !state.isCreating()) {
                    // A non-null Throwable means the name was refused, and null means it passed.
                    Throwable parseResult = CreateDocumentUseCase.checkDocumentName(state.getFileName(), state.getSelectedFormat());

                    // For a refused name, shows its message, or the fixed prompt when the
                    // message is null. The dialog stays open.
                    if (parseResult != null) {
                        Throwable error = parseResult;
                        String displayMsg = (error != null) ? error.getMessage() : null;
                        if (displayMsg == null) displayMsg = "Please enter a valid file name.";

                        CreateDocumentDialogState errorState = state.copy(
                                state.isVisible(), state.getSelectedFormat(), state.getFileName(), displayMsg, state.isCreating()
                        );
                        stateFlow.setValue(errorState);
                    } else {
                        // Marking the dialog as creating with no error, before the launch, makes
                        // the guard above reject further submits while the coroutine runs.
                        CreateDocumentDialogState busyState = state.copy(
                                state.isVisible(), state.getSelectedFormat(), state.getFileName(), null, true
                        );
                        stateFlow.setValue(busyState);

                        // The coroutine gets the snapshot taken before the busy flag was set,
                        // which carries the file name and format that were checked.
                        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(localVm), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CreateDocumentContinuation(localVm, state));
                    }
                }
                return kotlin.Unit.INSTANCE;
            }

            case 6: {
                // Cases 6 and 13 both clear the selection. Cases 7 and 12 both reset the search,
                // and cases 9 and 15 both reload media.
                localVm.clearSelection();
                return kotlin.Unit.INSTANCE;
            }

            case 7: {
                localVm.resetSearch();
                return kotlin.Unit.INSTANCE;
            }

            case 8: {
                localVm.navigateToFolder();
                return kotlin.Unit.INSTANCE;
            }

            case 9: {
                // The log line runs after the reload call returns.
                localVm.reloadMedia();
                Log.d("GalleryScreen", "Compression complete, forcing gallery refresh to update file sizes");
                return kotlin.Unit.INSTANCE;
            }

            case 10: {
                localVm.shareTargetState.setValue(null);
                return kotlin.Unit.INSTANCE;
            }

            case 11: {
                // Unlike resetSearch, case 11 runs a search with an empty query.
                localVm.search("");
                return kotlin.Unit.INSTANCE;
            }

            case 12: {
                localVm.resetSearch();
                return kotlin.Unit.INSTANCE;
            }

            case 13: {
                localVm.clearSelection();
                return kotlin.Unit.INSTANCE;
            }

            case 14: {
                kotlinx.coroutines.flow.MutableStateFlow $this$update$iv = localVm.isSearchOpenState;
                Boolean value$iv = Boolean.TRUE;
                $this$update$iv.getClass();
                $this$update$iv.setValue(value$iv);
                return kotlin.Unit.INSTANCE;
            }

            case 15: {
                localVm.reloadMedia();
                return kotlin.Unit.INSTANCE;
            }

            case 16: {
                // Case 16 selects everything. It flattens the lists in both maps, joins them and
                // builds a set, so a file present in both maps counts once. For example,
                // {A:[f1,f2]} and {B:[f2,f3]} give {f1,f2,f3}. If both maps are empty, the result
                // is an empty set and hasSelection becomes false.
                Iterable loadedValues = ((Map)localVm.loadedMediaState.getValue()).values();
                Iterable flattenedLoaded = kotlin.collections.CollectionsKt.flatten(loadedValues);

                Iterable folderValues = ((Map)localVm.folderFilesState.getValue()).values();
                Iterable flattenedFolder = kotlin.collections.CollectionsKt.flatten(folderValues);

                Iterable combined = kotlin.collections.CollectionsKt.plus(flattenedLoaded, flattenedFolder);
                Set newSelectionSet = kotlin.collections.CollectionsKt.toSet(combined);

                kotlinx.coroutines.flow.MutableStateFlow selectedItemsState = localVm.selectedItemsState;
                selectedItemsState.getClass();
                selectedItemsState.setValue(newSelectionSet);

                boolean isNotEmpty = !newSelectionSet.isEmpty();
                kotlinx.coroutines.flow.MutableStateFlow hasSelectionState = localVm.hasSelectionState;
                hasSelectionState.getClass();
                hasSelectionState.setValue(isNotEmpty);

                // This is called only after the selection and its flag are both updated.
                localVm.clearStaleFocus();

                return kotlin.Unit.INSTANCE;
            }

            case 17: {
                // Case 17 refuses to start while operationState holds a value, and only logs a
                // warning.
                if (localVm.operationState.getValue() != null) {
                    Log.w("GalleryViewModel", "Delete rejected: another operation is in progress");
                } else {
                    // The selection is copied into a list before the launch, so the IO work gets a
                    // fixed list. An empty list posts a message instead of launching.
                    List selectedItems = kotlin.collections.CollectionsKt.toList((Iterable) localVm.selectedItemsState.getValue());
                    if (selectedItems.isEmpty()) {
                        kotlinx.coroutines.flow.MutableStateFlow messageState = localVm.messageState;
                        messageState.getClass();
                        messageState.setValue("No files selected");
                    } else {
                        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(localVm), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteSelectedAction(selectedItems, localVm, null));
                    }
                }
                return kotlin.Unit.INSTANCE;
            }

            case 18: {
                // Cases 18 and 19 launch on the IO dispatcher without checking anything here.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(localVm), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ShareFilesTask(localVm, null));
                return kotlin.Unit.INSTANCE;
            }

            case 19: {
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(localVm), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new GeneratePdfCoroutine(localVm));
                return kotlin.Unit.INSTANCE;
            }

            case 20: {
                // Case 20 requires a non-empty selection, because first() throws
                // NoSuchElementException on an empty one.
                Object firstItem = kotlin.collections.CollectionsKt.first((Iterable)localVm.selectedItemsState.getValue());
                localVm.focusedFileState.setValue((app.model.MediaFile) firstItem);
                return kotlin.Unit.INSTANCE;
            }

            case 21: {
                // Case 21 maps the filter's ordinal to the initial format. Ordinal 2 gives RTF,
                // and ordinals 0, 1, 3, 4 and 5 give TXT. Any other ordinal throws
                // NoWhenBranchMatchedException.
                int ordinal = ((DocumentFilter)localVm.sortFilterState.getValue()).ordinal();
                DocumentFormat initialType;
                if (ordinal != 0 && ordinal != 1) {
                    if (ordinal == 2) {
                        initialType = DocumentFormat.RTF;
                    } else if (ordinal == 3) {
                        initialType = DocumentFormat.TXT;
                    } else {
                        if (ordinal != 4 && ordinal != 5) {
                            throw new kotlin.NoWhenBranchMatchedException();
                        }
                        initialType = DocumentFormat.TXT;
                    }
                } else {
                    initialType = DocumentFormat.TXT;
                }

                // Opens the dialog visible, with an empty name, no error and no creation running.
                CreateDocumentDialogState newState = new CreateDocumentDialogState(true, initialType, "", null, false);
                kotlinx.coroutines.flow.MutableStateFlow uiStateState = localVm.uiStateState;
                uiStateState.getClass();
                uiStateState.setValue(newState);
                return kotlin.Unit.INSTANCE;
            }

            default: {
                // Any index outside 0 to 21 behaves like case 8.
                localVm.navigateToFolder();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
