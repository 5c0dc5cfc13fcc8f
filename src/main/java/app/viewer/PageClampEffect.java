/*
 * Coroutine body that keeps the viewer's current page within the document's bounds. If the page
 * count in the observed state is positive, it reads the requested page from pageState and clamps
 * it to 0..pageCount-1 using the view model's own state. It then writes the clamped page back into
 * the view model's state flow, copying every other field unchanged. It runs to completion without
 * suspending.
 */
package app.viewer;

import androidx.compose.runtime.State;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class PageClampEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Owns uiStateFlow, the flow that gets rewritten.
     */
    public final DocumentViewModel2 viewerModel;
    /**
     * Supplies the requested page as a Number.
     */
    public final State pageState;
    /**
     * Despite its name, this holds a PdfViewerUiState, and only its page count is read, as the
     * gate.
     */
    public final State zoomState;

    public PageClampEffect(DocumentViewModel2 viewerModel, State zoomState, State pageState, Continuation continuation) {
        super(2, continuation);
        this.viewerModel = viewerModel;
        this.zoomState = zoomState;
        this.pageState = pageState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new PageClampEffect(this.viewerModel, this.zoomState, this.pageState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((PageClampEffect) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A page count of 0 leaves the page untouched.
        if (((PdfViewerUiState) this.zoomState.getValue()).getPageCount() > 0) {
            int intValue = ((Number) this.pageState.getValue()).intValue();
            MutableStateFlow flow = this.viewerModel.uiStateFlow;
            // Last valid page index, computed once before the update loop
            int lastPage = ((PdfViewerUiState) flow.getValue()).getPageCount() - 1;
            // Guards against a page count of 0 in the flow's own value, which can differ from the
            // gating state. Without it, coerceIn would get a maximum below its minimum and throw.
            if (lastPage < 0) {
                lastPage = 0;
            }
            Object current;
            // Compare-and-set loop: if another writer changes the flow between the read and the
            // write, the loop reads again and retries, so that other change is not lost. Example:
            // with 5 pages, a requested page of 7 stores 4 and a requested -2 stores 0.
            do {
                current = flow.getValue();
            } while (!flow.compareAndSet(current, ((PdfViewerUiState) current).copy(((PdfViewerUiState) current).isLoading(), ((PdfViewerUiState) current).getFile(), ((PdfViewerUiState) current).getPageCount(), RangesKt.coerceIn(intValue, 0, lastPage), ((PdfViewerUiState) current).getZoomScale(), ((PdfViewerUiState) current).isDownloading(), ((PdfViewerUiState) current).getToastMessage(), ((PdfViewerUiState) current).getSnackbarMessage(), ((PdfViewerUiState) current).getErrorMessage(), ((PdfViewerUiState) current).isPasswordProtected(), ((PdfViewerUiState) current).getPageRenderVersion())));
        }
        return Unit.INSTANCE;
    }
}
