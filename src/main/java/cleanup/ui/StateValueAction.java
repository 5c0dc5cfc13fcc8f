package cleanup.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.util.List;
import java.util.Set;

/**
 * Case 1 and the default behave the same: the callback gets the state's current value, which must
 * be a String or null.
 */
public final class StateValueAction implements Z1.a_2 {
    public final int switching_field;
    public final Z1.c_2 callback;
    public final MutableState state;

    public StateValueAction(int caseId, Z1.c_2 callback, MutableState state) {
        this.switching_field = caseId;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                State state = this.state;
                // An empty selection calls nothing. Otherwise the callback receives the list built
                // from the set, not the set itself.
                if (!((Set) state.getValue()).isEmpty()) {
                    List list = M1.u_2.Z0((Iterable) (Set) state.getValue());
                    this.callback.invoke(list);
                }
                return L1.q_2.a;
            case 1:
                String str = (String) this.state.getValue();
                this.callback.invoke(str);
                return L1.q_2.a;
            default:
                String str2 = (String) this.state.getValue();
                this.callback.invoke(str2);
                return L1.q_2.a;
        }
    }
}
