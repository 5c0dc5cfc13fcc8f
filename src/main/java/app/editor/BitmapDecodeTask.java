/*
 * Decodes an image file into a mutable bitmap in two passes. A bounds-only pass reads the
 * dimensions, and a sample size is picked so the decoded sides stay near 2048 pixels or less. A
 * full decode at that size then goes to the view model's orientation correction. The body never
 * suspends and yields null when decoding fails or throws.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BitmapDecodeTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String path;
    public final ImageEditorViewModel viewModel;

    public BitmapDecodeTask(String str, ImageEditorViewModel imageEditorViewModel, Continuation continuation) {
        super(2, continuation);
        this.path = str;
        this.viewModel = imageEditorViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BitmapDecodeTask(this.path, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call makes a fresh instance bound to the new continuation, then runs the body with
        // Unit as its input.
        return ((BitmapDecodeTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.path, options);
            int outWidth = options.outWidth;
            // Example: 4000x3000 gives max(round(1.95), round(1.46)) = 2, while 3000x1000 gives
            // max(1, 0) = 1.
            int sampleSize = (outWidth <= 2048 && options.outHeight <= 2048) ? 1 : Math.max(Math.round(outWidth / 2048.0f), Math.round(options.outHeight / 2048.0f));
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = sampleSize;
            // Requests a bitmap whose pixels can be changed after decoding.
            options2.inMutable = true;
            String str = this.path;
            Bitmap bitmap = BitmapFactory.decodeFile(str, options2);
            // A null decode skips orientation correction and returns null.
            if (bitmap != null) {
                return this.viewModel.correctExifOrientation(this.path, bitmap);
            }
            return null;
        } catch (Exception e) {
            Log.e("ImageEditorViewModel", "Error decodng bitmap: " + this.path, e);
            return null;
        }
    }
}
