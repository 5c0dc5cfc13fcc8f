package app.gallery;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

/**
 * Turns selection mode off once the selection UI is no longer visible.
 */
public final class ClearSelectionIfInactive extends R1.i_2 implements Z1.e_2 {
    public final MutableState<Boolean> $isSelectionActive$delegate;
    public final State<Boolean> $isSelectionVisible$delegate;

    public ClearSelectionIfInactive(State state, MutableState mutableState, P1.d_2 continuation) {
        super(2, continuation);
        this.$isSelectionVisible$delegate = state;
        this.$isSelectionActive$delegate = mutableState;
    }

    @Override
    public final P1.d_2 create(Object obj, P1.d_2 continuation) {
        return new ClearSelectionIfInactive(this.$isSelectionVisible$delegate, this.$isSelectionActive$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearSelectionIfInactive) create((i2.y_2) obj, (P1.d_2) obj2)).invokeSuspend(L1.q_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Q1.a_2 coroutine_suspended = Q1.a_2.COROUTINE_SUSPENDED;
        y0.d_2.H(obj);
        // Visibility is read once per run. A later change needs another run to take effect.
        boolean visible = ((Boolean) this.$isSelectionVisible$delegate.getValue()).booleanValue();
        // Only ever writes false. Becoming visible again does not turn selection back on.
        if (!visible) {
            this.$isSelectionActive$delegate.setValue(false);
        }
        return L1.q_2.a;
    }
}
