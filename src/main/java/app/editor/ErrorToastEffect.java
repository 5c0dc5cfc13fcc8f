/*
 * A coroutine body that shows a pending message once as a long Toast, then clears the view model's
 * message so the same text is not shown again. It has no suspension points, so invoke runs it to
 * completion immediately.
 */
package app.editor;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.State;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ErrorToastEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State messageState;
    public final Context context;
    public final VideoEditorViewModel viewModel;

    public ErrorToastEffect(State errorState, Context context, VideoEditorViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.messageState = errorState;
        this.context = context;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Each run needs a fresh instance bound to the new continuation; the captured state,
        // context and view model are carried over unchanged.
        return new ErrorToastEffect(messageState, context, viewModel, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object completion = create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        ((ErrorToastEffect) completion).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        String str = (String) messageState.getValue();
        // A null message means nothing is pending, so nothing is shown or cleared. The text is
        // read from the captured messageState, while the clearing writes to the view model's
        // messageState.
        if (str != null) {
            Toast.makeText(this.context, str, Toast.LENGTH_LONG).show();
            this.viewModel.messageState.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
