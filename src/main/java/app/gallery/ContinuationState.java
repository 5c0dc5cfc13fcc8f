package app.gallery;

/**
 * ContinuationImpl for the suspend function 'handleMediaMap'
 */
public final class ContinuationState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * outer is fixed at construction, so every resumption goes back into the same
     * MediaMapCollector.
     */
    public MediaMapCollector owner;
    public Object result;
    public int label;
    public final MediaMapCollector outer;

    public ContinuationState(MediaMapCollector outer, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Set the sign bit to mark the call as a resumption
        this.label |= Integer.MIN_VALUE;

        // Resume: re-enters handleMediaMap with this continuation
        return this.outer.handleMediaMap(null, this);
    }
}
