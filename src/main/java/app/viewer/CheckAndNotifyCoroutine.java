package app.viewer;

import app.media.OrientationLock;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * One-shot check run in a coroutine.
 */
public final class CheckAndNotifyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OrientationLock predicate;
    public final ExcelViewerViewModel viewModel;

    public CheckAndNotifyCoroutine(OrientationLock orientationLock, ExcelViewerViewModel excelViewerViewModel, Continuation continuation) {
        super(2, continuation);
        this.predicate = orientationLock;
        this.viewModel = excelViewerViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CheckAndNotifyCoroutine(this.predicate, this.viewModel, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        CheckAndNotifyCoroutine coroutine = (CheckAndNotifyCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // When isLocked() is true, the sidebar is forced visible. Otherwise sidebarVisible keeps
        // whatever value it already had; this never hides it.
        if (this.predicate.isLocked()) {
            ExcelViewerViewModel excelViewerViewModel = this.viewModel;
            Boolean visible = Boolean.TRUE;
            kotlinx.coroutines.flow.MutableStateFlow sidebarVisible = excelViewerViewModel.sidebarVisible;
            sidebarVisible.setValue(visible);
        }
        return Unit.INSTANCE;
    }
}
