/*
 * A one-shot coroutine body that reads a nullable string state and, if it holds a value, clears
 * the view model's unlockedFolder and then passes the string to a callback. create copies the
 * captured state, view model and callback into a new instance, and invoke runs it at once. The
 * body never suspends.
 */
package dashboard;

import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ValueChangedEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State textState;
    public final VaultViewModel viewModel;
    public final Function1 onValue;

    public ValueChangedEffect(State state, VaultViewModel vaultViewModel, Function1 function1,
                       Continuation continuation) {
        super(2, continuation);
        textState = state;
        viewModel = vaultViewModel;
        onValue = function1;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new ValueChangedEffect(textState, viewModel, onValue, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ValueChangedEffect) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String string = (String) this.textState.getValue();
        // A null value skips both steps and leaves unlockedFolder as it was. Otherwise the folder
        // is cleared before onValue runs, so the callback sees it unset.
        if (string != null) {
            VaultViewModel vaultViewModel = this.viewModel;
            vaultViewModel.unlockedFolder.setValue(null);
            this.onValue.invoke(string);
        }
        return Unit.INSTANCE;
    }
}
