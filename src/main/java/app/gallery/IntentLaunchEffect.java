/*
 * Reads the captured intent state and, when it holds an Intent, starts that activity with the
 * captured context and then clears the view model's pendingActionState. A null intent does
 * nothing.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.State;

public final class IntentLaunchEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context $context;
    public final GalleryViewModel $viewModel;
    public final State intent$delegate;

    /**
     * The constructor takes the state first and then the context and view model, and create copies
     * them in that order.
     */
    public IntentLaunchEffect(State state, Context context, GalleryViewModel viewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.intent$delegate = state;
        this.$context = context;
        this.$viewModel = viewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new IntentLaunchEffect(this.intent$delegate, this.$context, this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((IntentLaunchEffect) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Intent it = (Intent) this.intent$delegate.getValue();
        if (it != null) {
            // Because the activity is started before the pending action is cleared, an exception
            // from startActivity, such as ActivityNotFoundException, leaves the pending action
            // set.
            this.$context.startActivity(it);
            this.$viewModel.pendingActionState.setValue(null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
