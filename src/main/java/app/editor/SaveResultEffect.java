/*
 * Reacts to an export result path appearing in Compose state, as a coroutine body run once per
 * launch. With a non-null path it shows the export success toast, clears the view model's messages
 * and passes the path to onSaved, in that order. A null path does nothing, so a launch before
 * export finishes has no effect.
 */
package app.editor;

import android.content.Context;

import androidx.compose.runtime.State;

import app.media.MediaExtensionsKt;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SaveResultEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 onSaved;
    public final Context context;
    public final VideoEditorViewModel exporter;
    public final State pathState;

    public SaveResultEffect(State pathResult, Context ctx, VideoEditorViewModel expVm, Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.pathState = pathResult;
        this.context = ctx;
        this.exporter = expVm;
        this.onSaved = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new SaveResultEffect(this.pathState, this.context, this.exporter, this.onSaved, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation cont = (Continuation) obj2;
        return ((SaveResultEffect) create(scope, cont)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons flag = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        // The path is read once, so the toast, the clear and the callback all act on the same
        // value.
        String resultPath = (String) this.pathState.getValue();
        if (resultPath != null) {
            MediaExtensionsKt.showExportSuccessToast(this.context);
            // clearMessages runs before onSaved, so whatever it resets is already reset when the
            // callback starts.
            this.exporter.clearMessages();
            this.onSaved.invoke(resultPath);
        }
        return Unit.INSTANCE;
    }
}
