/*
 * Flow collector that turns each emitted kotlin.Pair of numbers into two Integer arguments for a
 * two-argument callback. Both branches of emit do the same unpacking, so classId does not change
 * the result.
 */
package app.viewer;

public final class IntPairCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final int classId;
    public final kotlin.jvm.functions.Function2 transform;

    public IntPairCollector(kotlin.jvm.functions.Function2 transform, int classId) {
        this.classId = classId;
        this.transform = transform;
    }

    // Unpacks each emitted pair of numbers and hands both ints to the transform
    @Override
    public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
        // Both cases cast the value to Pair, so emitting any other type fails with
        // ClassCastException.
        switch (this.classId) {
            case 0:
                {
                    kotlin.Pair pair = (kotlin.Pair) value;
                    // Any Number is accepted, and intValue truncates: a Float 2.7 becomes 2.
                    int first = ((Number) pair.getFirst()).intValue();
                    int second = ((Number) pair.getSecond()).intValue();
                    Integer firstBoxed = new Integer(first);
                    Integer secondBoxed = new Integer(second);
                    // The transform's return value is dropped, and emit returns Unit directly, so
                    // it never suspends.
                    this.transform.invoke(firstBoxed, secondBoxed);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    kotlin.Pair pair = (kotlin.Pair) value;
                    int first = ((Number) pair.getFirst()).intValue();
                    int second = ((Number) pair.getSecond()).intValue();
                    Integer firstBoxed = new Integer(first);
                    Integer secondBoxed = new Integer(second);
                    this.transform.invoke(firstBoxed, secondBoxed);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
