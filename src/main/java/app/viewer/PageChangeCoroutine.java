/*
 * Keeps the spreadsheet view model's selected sheet in step with a pager. When run, it compares
 * the pager's current page with the previously recorded page and calls selectSheet with the new
 * page if they differ and there are items to show.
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

/**
 * The two State objects are read at run time, not at construction, so the check sees their latest
 * values.
 */
public final class PageChangeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State itemsState;
    public final PagerState pagerState;
    public final State previousPageState;
    public final ExcelViewerViewModel viewModel;

    public PageChangeCoroutine(PagerState pagerState, ExcelViewerViewModel excelViewerViewModel, State state, State state2, Continuation continuation) {
        super(2, continuation);
        this.pagerState = pagerState;
        this.viewModel = excelViewerViewModel;
        this.previousPageState = state;
        this.itemsState = state2;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // A fresh instance per run reuses the same pager, view model and state holders.
        return new PageChangeCoroutine(this.pagerState, this.viewModel, this.previousPageState, this.itemsState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((PageChangeCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown before the pager is inspected.
        ResultKt.throwOnFailure(obj);
        PagerState pagerState = this.pagerState;
        // The selection is reported only on a real page change. For example, with the previous
        // page 2, the pager on 3 and five items, selectSheet(3) is called. With an empty item
        // list, nothing is sent.
        if (pagerState.getCurrentPage() != ImageViewerScreenKt.stateToInt(this.previousPageState) && !((List) this.itemsState.getValue()).isEmpty()) {
            this.viewModel.selectSheet(pagerState.getCurrentPage());
        }
        return Unit.INSTANCE;
    }
}
