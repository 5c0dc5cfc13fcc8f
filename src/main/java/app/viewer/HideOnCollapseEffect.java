/*
 * Coroutine body that sets a shared boolean state to false when the captured visible flag is
 * false, and leaves the state alone otherwise. It never suspends: invokeSuspend makes its single
 * check and returns Unit on the first resume. invoke builds a fresh copy through create before
 * running, so each launch works on its own instance.
 */
package app.viewer;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class HideOnCollapseEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean visible;
    public final MutableState visibleState;

    public HideOnCollapseEffect(boolean visible, MutableState visibleState, Continuation continuation) {
        // Arity 2 matches Function2: a coroutine scope plus the continuation.
        super(2, continuation);
        this.visible = visible;
        this.visibleState = visibleState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        // The scope value is not stored; only the two captured fields move to the new instance.
        return new HideOnCollapseEffect(this.visible, this.visibleState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((HideOnCollapseEffect) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in on resume is rethrown before any state is touched.
        ResultKt.throwOnFailure(result);
        // When visible is true nothing is written, so the state keeps its current value.
        if (!this.visible) {
            this.visibleState.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
