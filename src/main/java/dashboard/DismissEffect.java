/*
 * A one-shot coroutine body that checks a boolean state and, if it is true, sets the view model's
 * isUnlocking flag back to false and then calls a dismiss callback. create makes a fresh instance
 * with the same captured values, and invoke runs it at once. The body never suspends.
 */
package dashboard;

import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DismissEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VaultViewModel viewModel;
    public final Function0 onDismiss;

    public final State visibleState;

    public DismissEffect(VaultViewModel vaultViewModel, Function0 function0, State state,
                  Continuation continuation) {
        super(2, continuation);
        viewModel = vaultViewModel;
        onDismiss = function0;
        visibleState = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new DismissEffect(viewModel, onDismiss, visibleState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DismissEffect) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // isUnlocking is cleared before onDismiss runs, so anything the callback reads already
        // shows the unlock as ended. When the state is false, neither step happens.
        if (((Boolean) this.visibleState.getValue()).booleanValue()) {
            VaultViewModel vaultViewModel = this.viewModel;
            vaultViewModel.isUnlocking.setValue(Boolean.FALSE);
            this.onDismiss.invoke();
        }
        return Unit.INSTANCE;
    }
}
