package app.gallery;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.State;

/**
 * Launches the intent held in the state, if there is one.
 */
public final class IntentLaunchEffect extends R1.i_2 implements Z1.e_2 {
    public final Context $context;
    public final GalleryViewModel $viewModel;
    public final State intent$delegate;

    public IntentLaunchEffect(State state, Context context, GalleryViewModel viewModel, P1.d_2 continuation) {
        super(2, continuation);
        this.intent$delegate = state;
        this.$context = context;
        this.$viewModel = viewModel;
    }

    @Override
    public final P1.d_2 create(Object obj, P1.d_2 continuation) {
        return new IntentLaunchEffect(this.intent$delegate, this.$context, this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((IntentLaunchEffect) create((i2.y_2) obj, (P1.d_2) obj2)).invokeSuspend(L1.q_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Q1.a_2 coroutine_suspended = Q1.a_2.COROUTINE_SUSPENDED;
        y0.d_2.H(obj);
        // The state is read when the effect runs, so a null value makes the run do nothing.
        Intent it = (Intent) this.intent$delegate.getValue();
        if (it != null) {
            this.$context.startActivity(it);
            // Runs only after startActivity returns. If startActivity throws, the pending state
            // keeps its intent.
            this.$viewModel.pendingIntentState.j(null);
        }
        return L1.q_2.a;
    }
}
