/*
 * Holds the suspended state of collectValues on an ActionIconLambda, so that the call can resume
 * where it stopped.
 */
package app.gallery;

import app.animation.ActionIconLambda;
import java.util.Map;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public ActionIconLambda savedTarget;
    public Map savedMap;
    public boolean savedFlag;
    public Object result;
    public int label;
    /**
     * Target whose collectValues is re-entered on resumption.
     */
    public final ActionIconLambda this$0;

    public CollectContinuation(ActionIconLambda actionIconLambda, Continuation continuation) {
        super(continuation);
        this.this$0 = actionIconLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resumption of the suspended function.
        this.label |= Integer.MIN_VALUE;
        // Re-enters collectValues with this object, which carries the result and the flagged label
        // it needs to continue.
        return this.this$0.collectValues(null, this);
    }
}
