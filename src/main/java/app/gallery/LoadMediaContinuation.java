/*
 * Carries the state of a suspended GalleryViewModel.refreshGroups call: the fields keep the values
 * refreshGroups needs after it resumes, and invokeSuspend re-enters refreshGroups with this
 * object.
 */
package app.gallery;

import java.util.Map;
import java.util.Set;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LoadMediaContinuation extends ContinuationImpl {
    public final GalleryViewModel owner;
    public int label;
    public Object result;

    public GalleryViewModel model;
    public String query;
    public SortOrder sortOption;
    public MediaFilter item;
    public Set ids;
    public Map mediaMap;
    public long token;

    public LoadMediaContinuation(GalleryViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label marks this continuation as resuming, so refreshGroups reuses it
        // and the fields saved in it.
        label |= Integer.MIN_VALUE;
        return owner.refreshGroups(this);
    }
}
