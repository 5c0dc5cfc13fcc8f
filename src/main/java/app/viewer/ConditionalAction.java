/*
 * Zero-argument callback that branches on a flag fixed at construction. When the flag is true it
 * runs ifTrue; otherwise it passes the stored int, boxed, to ifFalse. It returns Unit in both
 * cases.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConditionalAction implements Function0 {
    public final boolean condition;
    public final Function1 ifFalse;
    public final Function0 ifTrue;
    public final int value;

    public ConditionalAction(boolean condition, Function0 ifTrue, Function1 ifFalse, int value) {
        this.condition = condition;
        this.ifTrue = ifTrue;
        this.ifFalse = ifFalse;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        if (this.condition) {
            this.ifTrue.invoke();
        } else {
            // Example: with condition false and value 3, ifFalse receives Integer 3.
            this.ifFalse.invoke(Integer.valueOf(this.value));
        }
        return Unit.INSTANCE;
    }
}
