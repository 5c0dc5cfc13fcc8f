/*
 * Carries the suspended state of VideoEditorViewModel.upsertSavedFile: on resume it stores the
 * result, sets the label's top bit and re-enters upsertSavedFile with this object and null and
 * zero arguments.
 */
package app.editor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VideoEditorContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final VideoEditorViewModel outerViewModel;

    public VideoEditorContinuation(VideoEditorViewModel viewModel, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.outerViewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outerViewModel.upsertSavedFile(null, null, null, 0, 0, 0L, this);
    }
}
