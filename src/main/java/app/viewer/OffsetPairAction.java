/*
 * Wraps a two-float callback in a no-argument action that, when run, supplies one of two fixed
 * offset pairs.
 */
package app.viewer;

/* Passes a fixed negative (case 0) or positive offset pair to the callback. */
public final class OffsetPairAction implements kotlin.jvm.functions.Function0 {
    public final int classId;
    public final kotlin.jvm.functions.Function2 onOffset;

    public OffsetPairAction(kotlin.jvm.functions.Function2 onOffset, int i) {
        this.classId = i;
        this.onOffset = onOffset;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.onOffset.invoke(Float.valueOf(-0.05f), Float.valueOf(-0.03f));
                return kotlin.Unit.INSTANCE;
            // Any classId other than 0 takes this branch, so this pair is the sign-flipped mirror
            // of the case 0 pair.
            default:
                this.onOffset.invoke(Float.valueOf(0.05f), Float.valueOf(0.03f));
                return kotlin.Unit.INSTANCE;
        }
    }
}
