/*
 * Coroutine body that keeps the selected sheet in step with the pager page. It compares the
 * pager's current page with the last page held in a State. Only when they differ and the
 * sheet-name list is non-empty does it ask the view model to select the current page's sheet.
 * create binds the same four captured values to a new continuation, and invoke runs that copy once
 * and returns Unit.
 */
package app.viewer;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.State;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PagerPageChangeEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State<Integer> $lastPage$delegate;
    public final PagerState $pagerState;
    public final State<? extends List<?>> $sheetNames$delegate;
    public final ExcelViewerViewModel $viewModel;

    public PagerPageChangeEffect(PagerState pagerState, ExcelViewerViewModel excelViewerViewModel, State<Integer> state, State<? extends List<?>> state2, Continuation continuation) {
        super(2, continuation);
        this.$pagerState = pagerState;
        this.$viewModel = excelViewerViewModel;
        this.$lastPage$delegate = state;
        this.$sheetNames$delegate = state2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PagerPageChangeEffect(this.$pagerState, this.$viewModel, this.$lastPage$delegate, this.$sheetNames$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body never suspends, so the whole effect finishes inside this call, and the return
        // value of invokeSuspend is not used.
        PagerPageChangeEffect effect = (PagerPageChangeEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The empty-list check stops selectSheet from running before any sheet names exist. For
        // example, current page 2 with last page 1 and three sheets selects sheet 2, while equal
        // pages do nothing.
        if (this.$pagerState.getCurrentPage() != VideoPlayerScreenKt.readInt(this.$lastPage$delegate) && !this.$sheetNames$delegate.getValue().isEmpty()) {
            this.$viewModel.selectSheet(this.$pagerState.getCurrentPage());
        }
        return Unit.INSTANCE;
    }
}
