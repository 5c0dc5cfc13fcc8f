/*
 * Runs as a coroutine effect that shows any pending toast message from the PDF viewer state and
 * then removes that message from the view model's state flow. Clearing it means the same message
 * is not shown again when the effect next reads the state.
 */
package app.viewer;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.State;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class ShowToastEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ Context $context;
    /**
     * Delegate holding the latest PdfViewerUiState; it is read once per run.
     */
    public final /* synthetic */ State $state$delegate;
    public final /* synthetic */ DocumentViewModel2 $viewModel;

    public ShowToastEffect(State state, Context context, DocumentViewModel2 documentViewModel2, Continuation continuation) {
        super(2, continuation);
        this.$state$delegate = state;
        this.$context = context;
        this.$viewModel = documentViewModel2;
    }

    /**
     * Makes a fresh instance with the same captured values for each launch, as the coroutine
     * machinery requires.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowToastEffect(this.$state$delegate, this.$context, this.$viewModel, continuation);
    }

    /**
     * Calls invokeSuspend directly and returns Unit. The body never suspends, so it finishes
     * within this call.
     */
    public final Object invoke(Object obj, Object obj2) {
        ShowToastEffect showToastEffect = (ShowToastEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showToastEffect.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        String str = ((PdfViewerUiState) this.$state$delegate.getValue()).getToastMessage();
        // A null message means there is nothing to show, and neither the toast nor the state
        // update happens.
        if (str != null) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.$context, str, 0).show();
            DocumentViewModel2 documentViewModel2 = this.$viewModel;
            // clear the shown message atomically
            while (true) {
                MutableStateFlow mutableStateFlow = documentViewModel2.uiStateFlow;
                Object value = mutableStateFlow.getValue();
                PdfViewerUiState s = (PdfViewerUiState) value;
                // The copy passes null for the toast message and every other field unchanged. If
                // another writer replaced the value after it was read, compareAndSet returns false
                // and the loop retries with the newer state, so that writer's changes are kept.
                if (mutableStateFlow.compareAndSet(value, s.copy(s.isLoading(), s.getFile(), s.getPageCount(), s.getCurrentPage(), s.getZoomScale(), s.isDownloading(), null, s.getSnackbarMessage(), s.getErrorMessage(), s.isPasswordProtected(), s.getPageRenderVersion()))) {
                    break;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
