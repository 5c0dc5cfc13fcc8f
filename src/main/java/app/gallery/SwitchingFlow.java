/*
 * Wraps an upstream Flow so that each collection passes values through a new ItemFlowCollector,
 * whose mode comes from kind.
 */
package app.gallery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class SwitchingFlow implements Flow {
    public final int kind;
    public final Flow $this_unsafeFlow;

    public SwitchingFlow(Flow flow, int i) {
        this.kind = i;
        this.$this_unsafeFlow = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect;
        switch (this.kind) {
            case 0:
                // Kind 0 uses mode 2; any other kind, through the default branch, uses mode 3.
                collect = this.$this_unsafeFlow.collect(new ItemFlowCollector(flowCollector, 2), continuation);
                // Passes COROUTINE_SUSPENDED through unchanged so the caller suspends too; any
                // other result becomes Unit.
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
            default:
                collect = this.$this_unsafeFlow.collect(new ItemFlowCollector(flowCollector, 3), continuation);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
        }
    }
}
