/*
 * Coroutine body that calls loadDocument on the held DocumentViewModel for the stored path, with
 * false as the second argument. It then finishes without suspending.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearFlagCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DocumentViewModel repository;
    public final String path;

    public ClearFlagCoroutine2(DocumentViewModel documentViewModel, String path, Continuation continuation) {
        super(2, continuation);
        this.repository = documentViewModel;
        this.path = path;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ClearFlagCoroutine2(this.repository, this.path, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        ClearFlagCoroutine2 coroutine = (ClearFlagCoroutine2) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before loadDocument is called.
        kotlin.ResultKt.throwOnFailure(result);
        // The false flag is passed through unchanged; its effect is decided inside loadDocument.
        this.repository.loadDocument(this.path, false);
        return Unit.INSTANCE;
    }
}
