/*
 * A zero-argument action that reads a Compose state and hands its value to a one-argument
 * callback. Case 0 treats the value as a set: it skips the callback when the set is empty and
 * otherwise passes a list copy. Every other case passes the value cast to String.
 */
package cleanup.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.util.List;
import java.util.Set;

public final class StateValueAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int switching_field;
    public final kotlin.jvm.functions.Function1 callback;
    public final MutableState state;

    public StateValueAction(int caseId, kotlin.jvm.functions.Function1 callback, MutableState state) {
        this.switching_field = caseId;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.switching_field) {
            case 0:
                State state = this.state;
                // An empty set never reaches the callback, so the callback runs only when there is
                // at least one element.
                if (!((Set) state.getValue()).isEmpty()) {
                    // toList builds a new List, so later writes to the state do not change what
                    // the callback received.
                    List list = kotlin.collections.CollectionsKt.toList((Iterable) (Set) state.getValue());
                    this.callback.invoke(list);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                // Cases 1 and the default behave the same way. A non-String value throws
                // ClassCastException, and null is passed through unchanged.
                String str = (String) this.state.getValue();
                this.callback.invoke(str);
                return kotlin.Unit.INSTANCE;
            default:
                String str2 = (String) this.state.getValue();
                this.callback.invoke(str2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
