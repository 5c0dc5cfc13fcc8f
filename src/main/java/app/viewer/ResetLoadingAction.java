/*
 * Confirm action for a dialog of ExcelViewerViewModel. It launches DeleteMediaAction on the IO
 * dispatcher in the view model's scope, then sets the given state to false. Both kind values
 * behave the same.
 */
package app.viewer;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetLoadingAction implements Function0<Unit> {
    public final int kind;
    public final ExcelViewerViewModel viewModel;
    public final MutableState loadingState;

    public ResetLoadingAction(ExcelViewerViewModel excelViewerViewModel, MutableState mutableState, int kind) {
        this.kind = kind;
        this.viewModel = excelViewerViewModel;
        this.loadingState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.loadingState;
        ExcelViewerViewModel excelViewerViewModel = this.viewModel;
        switch (this.kind) {
            case 0:
                // launch returns at once, so the state is set to false before the deletion
                // finishes or even starts. The job is cancelled with the view model's scope when
                // the view model is cleared.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(excelViewerViewModel), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteMediaAction(excelViewerViewModel, null));
                mutableState.setValue(Boolean.FALSE);
                break;
            default:
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(excelViewerViewModel), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteMediaAction(excelViewerViewModel, null));
                mutableState.setValue(Boolean.FALSE);
                break;
        }
        return unit;
    }
}
