package app.viewer;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateSaveContinuation extends ContinuationImpl {
    public String L$0;
    public DocumentViewModel L$1;
    public int label;
    public /* synthetic */ Object result;
    public final /* synthetic */ DocumentViewModel this$0;

    public StateSaveContinuation(DocumentViewModel documentViewModel, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = documentViewModel;
    }

    /**
     * The sign bit on label marks this call as a resumption, so savePresentation continues from the
     * stored label. The nulls stand in for arguments it no longer reads.
     */
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.savePresentation(null, null, null, this);
    }
}
