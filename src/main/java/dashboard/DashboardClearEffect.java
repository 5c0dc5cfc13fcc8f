/*
 * A one-shot coroutine body that checks a boolean state and, if it is true, launches an
 * activity-result request with no input and then resets the view model's vaultGranted flag to
 * false. create copies the captured launcher, view model and state into a fresh instance for each
 * run. invoke builds that instance and runs it straight to completion, and the body never
 * suspends.
 */
package dashboard;

import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DashboardClearEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VaultViewModel viewModel;
    public final androidx.activity.result.ActivityResultLauncher activityLauncher;

    public final State visibleState;

    public DashboardClearEffect(androidx.activity.result.ActivityResultLauncher launcher, VaultViewModel vaultViewModel, State state,
                         Continuation continuation) {
        super(2, continuation);
        activityLauncher = launcher;
        viewModel = vaultViewModel;
        visibleState = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new DashboardClearEffect(activityLauncher, viewModel, visibleState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DashboardClearEffect) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The state is read once, when the body runs, and a false value does nothing. vaultGranted
        // is cleared only after launch returns, so the request goes out before the flag that led
        // to it is reset.
        if (((Boolean) this.visibleState.getValue()).booleanValue()) {
            this.activityLauncher.launch(null);
            VaultViewModel vaultViewModel = this.viewModel;
            vaultViewModel.vaultGranted.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
