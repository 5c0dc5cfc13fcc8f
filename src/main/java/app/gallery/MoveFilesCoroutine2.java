/*
 * Resets the gallery's selection once a move has finished: it empties the selected set, sets the
 * has-selection flag to false, clears the operation state and, when the view model is in selection
 * mode, posts a message with the number of moved files. It runs to the end in one step without
 * suspending.
 */
package app.gallery;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import java.util.Set;

public final class MoveFilesCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int movedCount;
    public final GalleryViewModel viewModel;

    public MoveFilesCoroutine2(GalleryViewModel viewModel, int movedCount, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.movedCount = movedCount;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke builds a fresh instance through create, so the same object can be launched
        // more than once without the runs sharing state.
        MoveFilesCoroutine2 coroutine = (MoveFilesCoroutine2) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MoveFilesCoroutine2(viewModel, movedCount, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before any state is touched.
        ResultKt.throwOnFailure(obj);
        MutableStateFlow selectedState = viewModel.selectedItemsState;
        Set emptySelection = kotlin.collections.SetsKt.emptySet();
        // The selected set and hasSelectionState are both cleared, so readers of either flow see
        // no selection.
        selectedState.setValue(emptySelection);
        Boolean hasSelection = Boolean.FALSE;
        MutableStateFlow hasSelectionFlow = viewModel.hasSelectionState;
        hasSelectionFlow.setValue(hasSelection);
        viewModel.operationState.setValue(null);
        // The message is posted only when isSelectionMode is true at this point; otherwise the
        // count is not reported.
        if (viewModel.isSelectionMode) {
            int count = movedCount;
            // movedCount 1 gives "Successfully moved 1 file" and 3 gives "Successfully moved 3
            // files".
            String message = "Successfully moved " + count + " file" + (count > 1 ? "s" : "");
            viewModel.messageState.setValue(message);
        }
        return Unit.INSTANCE;
    }
}
