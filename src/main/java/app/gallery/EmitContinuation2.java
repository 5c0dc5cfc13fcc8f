/*
 * Keeps the suspended state of ItemFlowCollector.emit, so that a paused emission can resume.
 */
package app.gallery;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation2 extends ContinuationImpl {
    public Object result;
    public int label;
    public final ItemFlowCollector $this_unsafeFlow;

    public EmitContinuation2(ItemFlowCollector itemFlowCollector, Continuation continuation) {
        super(continuation);
        this.$this_unsafeFlow = itemFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resumption of the suspended function.
        this.label |= Integer.MIN_VALUE;
        // Resumes emit with this object as its continuation; the flagged label tells emit that
        // this is a re-entry rather than a fresh call.
        return this.$this_unsafeFlow.emit(null, this);
    }
}
