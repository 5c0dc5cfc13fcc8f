/*
 * Wraps a one-argument callback as a no-argument action that always passes a fixed Boolean, chosen
 * by $r8$classId: 0 sends false and every other value sends true. This lets one class serve both
 * an "off" and an "on" handler for the same callback.
 */
package app.viewer;

public final class BooleanCallbackAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final kotlin.jvm.functions.Function1 $flexible;
    public final int $r8$classId;

    public BooleanCallbackAction(kotlin.jvm.functions.Function1 flexible, int classId) {
        this.$r8$classId = classId;
        this.$flexible = flexible;
    }

    @Override
    public final kotlin.Unit invoke() {
        int classId = this.$r8$classId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The choice is made on each call from the stored classId, so an instance never changes
        // which value it sends.
        switch (classId) {
            case 0:
                this.$flexible.invoke(Boolean.FALSE);
                return unit;
            default:
                this.$flexible.invoke(Boolean.TRUE);
                return unit;
        }
    }
}
