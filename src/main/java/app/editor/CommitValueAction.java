/*
 * Settles a pending integer position held in Compose state. The position and a float read through
 * NleTimeline are mapped to an index via NleTimeline.findClipIndexAt. If that index differs, the
 * move is reported to the current callback in onCommit, and then both pending states are cleared.
 * Both switch branches run identical steps, so variant does not change the outcome.
 */
package app.editor;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CommitValueAction implements Function0 {

    public final int variant;
    /**
     * Holds the callback as State, so each invocation reads the latest Function2 rather than the
     * one present at construction.
     */
    public final State onCommit;
    public final MutableState pendingValue;
    public final MutableState pendingScale;
    public final State sourceState;
    public final State stepState;
    public final State limitState;

    public CommitValueAction(State onCommit, MutableState pendingValue, MutableState pendingScale, State sourceState, State stepState, State limitState, final int variant) {
        this.variant = variant;
        this.sourceState = sourceState;
        this.stepState = stepState;
        this.limitState = limitState;
        this.onCommit = onCommit;
        this.pendingValue = pendingValue;
        this.pendingScale = pendingScale;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
            {
                MutableState mutableState = this.pendingValue;
                Integer num = (Integer) mutableState.getValue();
                MutableState mutableState2 = this.pendingScale;
                // With no pending value, the lookup and the callback are skipped, but both states
                // are still cleared below.
                if (num != null) {
                    int intValue = num.intValue();
                    float readFloat = NleTimeline.readFloat(mutableState2);
                    State state = this.stepState;
                    int findClipIndexAt = NleTimeline.findClipIndexAt(this.sourceState, state, this.limitState, intValue, readFloat);

                    // The callback receives (old, new) only on an actual change. For example, a
                    // pending 2 resolving to 4 calls it with 2 and 4, while 2 resolving to 2 calls
                    // nothing.
                    if (num.intValue() != findClipIndexAt) {
                        ((Function2) this.onCommit.getValue()).invoke(num, Integer.valueOf(findClipIndexAt));
                    }
                }
                // Clearing runs on every path, so a second invocation without a new pending value
                // only resets.
                mutableState.setValue((Object) null);
                NleTimeline.resetFloat(mutableState2);
                return Unit.INSTANCE;
            }
            default:
            {
                MutableState mutableState3 = this.pendingValue;
                Integer num2 = (Integer) mutableState3.getValue();
                MutableState mutableState4 = this.pendingScale;
                if (num2 != null) {
                    int intValue2 = num2.intValue();
                    float readFloat2 = NleTimeline.readFloat(mutableState4);
                    State state1 = this.stepState;
                    int findClipIndexAt2 = NleTimeline.findClipIndexAt(this.sourceState, state1, this.limitState, intValue2, readFloat2);
                    if (num2.intValue() != findClipIndexAt2) {
                        ((Function2) this.onCommit.getValue()).invoke(num2, Integer.valueOf(findClipIndexAt2));
                    }
                }
                mutableState3.setValue((Object) null);
                NleTimeline.resetFloat(mutableState4);
                return Unit.INSTANCE;
            }
        }

    }
}
