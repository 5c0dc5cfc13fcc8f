/*
 * Carries the suspended state of ImageEditorViewModel.registerSavedImage: on resume it stores the
 * result, sets the label's top bit and re-enters registerSavedImage with this object and null,
 * false and zero arguments.
 */
package app.editor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EditorStateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ImageEditorViewModel owner;

    public EditorStateContinuation(ImageEditorViewModel owner, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.registerSavedImage(null, false, 0, 0, this);
    }
}
