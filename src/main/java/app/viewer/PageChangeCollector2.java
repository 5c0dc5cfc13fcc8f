/*
 * Coroutine body that reports the pager's current page to a callback once, boxing the index as an
 * Integer, then completes without suspending. invoke creates a fresh instance for the given scope
 * and continuation and runs it straight away.
 */
package app.viewer;

import androidx.compose.foundation.pager.PagerState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PageChangeCollector2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 onPageChanged;
    public final PagerState pagerState;

    public PageChangeCollector2(Function1 function1, PagerState pagerState, Continuation continuation) {
        super(2, continuation);
        this.onPageChanged = function1;
        this.pagerState = pagerState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PageChangeCollector2(this.onPageChanged, this.pagerState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        PageChangeCollector2 coroutine = (PageChangeCollector2) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure handed in as the resume result is rethrown before the callback runs.
        kotlin.ResultKt.throwOnFailure(result);
        // The page is read when the body runs, not when the coroutine is built. For example, if
        // page 3 is showing at launch, the callback receives 3.
        this.onPageChanged.invoke(new Integer(this.pagerState.getCurrentPage()));
        return Unit.INSTANCE;
    }
}
