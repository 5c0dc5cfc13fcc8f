/*
 * Cuts a sub-bitmap out of a source bitmap, running once as a coroutine body. cropRect is taken as
 * fractions of the bitmap size: each edge is multiplied by the pixel width or height, clamped into
 * the bitmap, and the result is passed to Bitmap.createBitmap. The cropped bitmap is the
 * coroutine's result, and any exception is logged and turns into a null result.
 */
package app.editor;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.compose.ui.geometry.Rect;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BitmapCropEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Rect cropRect;
    public final Bitmap source;

    public BitmapCropEffect(Rect rect, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.cropRect = rect;
        this.source = bitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BitmapCropEffect(this.cropRect, this.source, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BitmapCropEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Rect targetRect = this.cropRect;
        Bitmap source = this.source;
        CoroutineSingletons suspendedObj = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        try {
            // Fraction to pixels, truncated: left 0.25 on an 800 px wide bitmap gives column 200;
            // clamping to width minus 1 keeps the start inside even for left 1.0.
            int left = (int) (targetRect.getLeft() * source.getWidth());
            int cleanLeft = kotlin.ranges.RangesKt.coerceIn(left, 0, source.getWidth() - 1);

            int top = (int) (targetRect.getTop() * source.getHeight());
            int cleanTop = kotlin.ranges.RangesKt.coerceIn(top, 0, source.getHeight() - 1);

            int width = (int) (targetRect.getWidth() * source.getWidth());
            // Width is kept between 1 pixel and what remains right of cleanLeft, so createBitmap's
            // bounds check holds; e.g. left 200 with width fraction 0.9 on 800 px gives 720, cut
            // to 600.
            int safeWidth = kotlin.ranges.RangesKt.coerceIn(width, 1, source.getWidth() - cleanLeft);

            int height = (int) (targetRect.getHeight() * source.getHeight());
            // Same rule vertically: at least 1 row, and no further than the bottom of the bitmap
            // from cleanTop.
            int safeHeight = kotlin.ranges.RangesKt.coerceIn(height, 1, source.getHeight() - cleanTop);

            return Bitmap.createBitmap(source, cleanLeft, cleanTop, safeWidth, safeHeight);
        } catch (Exception e) {
            Log.e("ImageEditorViewModel", "Failed to crop bitmap", e);
            return null;
        }
    }
}
