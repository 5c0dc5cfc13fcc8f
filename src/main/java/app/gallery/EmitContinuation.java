package app.gallery;

import collectors.ItemFlowCollector;
import continuations.Continuation;
import coroutines.ContinuationBase;

/**
 * Resumption point for collector.emit.
 */
public final class EmitContinuation extends ContinuationBase {
    public final ItemFlowCollector collector;
    public int flags;
    public Object result;

    public EmitContinuation(ItemFlowCollector collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stores the resumed value and sets the sign bit of flags before re-entering emit with
        // this same continuation.
        this.result = result;
        flags |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
