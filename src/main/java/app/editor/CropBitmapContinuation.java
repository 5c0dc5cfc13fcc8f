/*
 * Carries the suspended state of ImageEditorViewModel.cropPreviewBitmap between resumptions: the
 * label, the last result, and the bitmap and view model kept across the suspension. On resume
 * invokeSuspend stores the result, sets the label's top bit and calls cropPreviewBitmap again with
 * this object so it continues from the saved label.
 */
package app.editor;

import android.graphics.Bitmap;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CropBitmapContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Bitmap bitmap;
    public ImageEditorViewModel viewModel;
    public final ImageEditorViewModel outerViewModel;

    public CropBitmapContinuation(ImageEditorViewModel viewModel, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.outerViewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outerViewModel.cropPreviewBitmap(null, this);
    }
}
