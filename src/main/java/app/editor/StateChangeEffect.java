/*
 * A coroutine body that checks the captured state for a non-null string. If one is present, it
 * closes the view model's save dialog and then passes the string to onValueChanged. It has no
 * suspension points, so invoke completes it at once.
 */
package app.editor;

import androidx.compose.runtime.State;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StateChangeEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State state;
    public final ImageEditorViewModel viewModel;
    public final Function1 onValueChanged;

    public StateChangeEffect(State state, ImageEditorViewModel viewModel, Function1 onValueChanged, Continuation completion) {
        super(2, completion);
        this.state = state;
        this.viewModel = viewModel;
        this.onValueChanged = onValueChanged;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        Function1 onValueChanged = this.onValueChanged;
        // A new instance per run binds the captured state, view model and callback to the given
        // continuation.
        return new StateChangeEffect(state, this.viewModel, onValueChanged, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object completion = create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        ((StateChangeEffect) completion).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        String str = (String) state.getValue();
        // A null value means there is nothing to report, so neither the dialog nor the callback is
        // touched.
        if (str != null) {
            // The dialog is dismissed before the callback runs, so the callback always runs after
            // the dismissal.
            this.viewModel.dismissSaveDialog();
            this.onValueChanged.invoke(str);
        }
        return Unit.INSTANCE;
    }
}
