package app.viewer;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Both kinds do the same thing.
 */
public final class ResetLoadingAction implements Function0 {
    public final int kind;
    public final ExcelViewerViewModel viewModel;
    public final MutableState loadingState;

    public ResetLoadingAction(ExcelViewerViewModel excelViewerViewModel, MutableState mutableState, int kind) {
        this.kind = kind;
        this.viewModel = excelViewerViewModel;
        this.loadingState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.loadingState;
        ExcelViewerViewModel excelViewerViewModel = this.viewModel;
        switch (this.kind) {
            case 0:
                Z.a_2 scope = androidx.lifecycle.L_2.i(excelViewerViewModel);
                p2.e_2 dispatcher = app.coroutines.J_2.a;
                // The flag is cleared right after launching DeleteMediaAction, without waiting for
                // it to finish. The launch uses the view model's scope.
                app.coroutines.A_2.x(scope, kotlinx.coroutines.Dispatchers.getIO(), null, new DeleteMediaAction(excelViewerViewModel, null), 2);
                // The spinner hides immediately even though deletion may still be running.
                mutableState.setValue(Boolean.FALSE);
                break;
            default:
                Z.a_2 scope2 = androidx.lifecycle.L_2.i(excelViewerViewModel);
                p2.e_2 dispatcher2 = app.coroutines.J_2.a;
                app.coroutines.A_2.x(scope2, kotlinx.coroutines.Dispatchers.getIO(), null, new DeleteMediaAction(excelViewerViewModel, null), 2);
                mutableState.setValue(Boolean.FALSE);
                break;
        }
        return unit;
    }
}
