/*
 * Turns a button press into a selection change or a delete request on a BatchCleanupViewModel,
 * with the branch chosen by the mode given at construction. Every branch works only on the view
 * model's state flows or on its selectAll. invoke returns the same kotlin.Unit.INSTANCE value in every case.
 */
package cleanup.ui;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class CleanupActionHandler implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int mode;
    public final BatchCleanupViewModel viewModel;

    public CleanupActionHandler(BatchCleanupViewModel batchCleanupViewModel, int i) {
        this.mode = i;
        this.viewModel = batchCleanupViewModel;
    }

    @Override
    public final kotlin.Unit invoke() {
        final int i = this.mode;
        java.util.Set emptyValue = kotlin.collections.SetsKt.emptySet();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        BatchCleanupViewModel batchCleanupViewModel = this.viewModel;
        // 0: clear selection, 1: select all, 2: delete selected files, else: toggle select all
        switch (i) {
            case 0:
                kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow = batchCleanupViewModel.selectedFilesState;
                // Both selection flows are written so that the file list and the id set stay in
                // step; writing only one of them would leave the two disagreeing.
                mutableStateFlow.setValue(emptyValue);
                kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow2 = batchCleanupViewModel.selectedIdsState;
                mutableStateFlow2.setValue(emptyValue);
                break;
            case 1:
                batchCleanupViewModel.selectAll();
                break;
            case 2:
                // The current selection is read once here, and that same list is what
                // RequestDeleteContinuation receives. An empty selection starts nothing.
                List selectedFiles = kotlin.collections.CollectionsKt.toList((Iterable) batchCleanupViewModel.selectedFilesState.getValue());
                if (!selectedFiles.isEmpty()) {
                    kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getIO();
                    // The request is handed to app.coroutines.A_2.x along with a value taken from
                    // the view model through androidx.lifecycle.L_2.i; nothing later in this
                    // method depends on its result.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(batchCleanupViewModel), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new RequestDeleteContinuation(selectedFiles, batchCleanupViewModel, null));
                }
                break;
            default:
                kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow3 = batchCleanupViewModel.filesState;
                // Only counts are compared. With 3 files and 3 selected ids the selection is
                // cleared. With 3 files and 2 ids, selectAll runs. An empty file list always goes
                // to selectAll.
                if (((Collection) mutableStateFlow3.getValue()).isEmpty() || ((Set) batchCleanupViewModel.selectedIdsState.getValue()).size() != ((List) mutableStateFlow3.getValue()).size()) {
                    batchCleanupViewModel.selectAll();
                    break;
                } else {
                    kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow4 = batchCleanupViewModel.selectedFilesState;
                    mutableStateFlow4.setValue(emptyValue);
                    kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow5 = batchCleanupViewModel.selectedIdsState;
                    mutableStateFlow5.setValue(emptyValue);
                    break;
                }
        }
        return unit;
    }
}
