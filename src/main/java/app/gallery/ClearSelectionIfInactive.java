/*
 * Reads a captured visibility state and, when it is false, sets the captured selection-active
 * state to false. When the visibility state is true, the active state keeps whatever value it had.
 * The code never sets the active state to true. Both states are read or written once per run, and
 * no suspension happens.
 */
package app.gallery;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

public final class ClearSelectionIfInactive extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MutableState<Boolean> $isSelectionActive$delegate;
    public final State<Boolean> $isSelectionVisible$delegate;

    public ClearSelectionIfInactive(State state, MutableState mutableState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$isSelectionVisible$delegate = state;
        this.$isSelectionActive$delegate = mutableState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The constructor takes the visibility state first and the active state second, and create
        // keeps that order when it copies them.
        return new ClearSelectionIfInactive(this.$isSelectionVisible$delegate, this.$isSelectionActive$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearSelectionIfInactive) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The Boolean is unboxed, so a null value in the visibility state would throw
        // NullPointerException here.
        boolean visible = ((Boolean) this.$isSelectionVisible$delegate.getValue()).booleanValue();
        if (!visible) {
            this.$isSelectionActive$delegate.setValue(false);
        }
        return kotlin.Unit.INSTANCE;
    }
}
