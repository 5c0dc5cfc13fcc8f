/*
 * Holds the resume state for a suspended emit on an ItemFlowCollector; when resumed it stores the
 * result, marks itself as resuming and re-enters collector.emit with itself.
 */
package app.gallery;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public final ItemFlowCollector collector;
    public int flags;
    public Object result;

    public EmitContinuation(ItemFlowCollector collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of flags marks this continuation as one being resumed, so emit can
        // tell it apart from a fresh call.
        flags |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
