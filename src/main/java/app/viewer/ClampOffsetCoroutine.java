/*
 * Coroutine body that pulls a pan offset back inside the range allowed at the current zoom. It
 * reads the offset from a MutableState and the zoom scale from a State holding a PdfViewerUiState.
 * It then asks calculatePanLimits for the limits at the captured view size and writes the clamped
 * offset back to the same state. It has no suspension point, so one launch runs it to the end in a
 * single step.
 */
package app.viewer;

import app.ui.OffsetCalls;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.OffsetKt;

public final class ClampOffsetCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MutableState $offset;
    public final State $zoomState;
    public final float $viewHeight;
    public final float $viewWidth;

    public ClampOffsetCoroutine(float viewWidth, float viewHeight, MutableState offset, State zoomState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$viewWidth = viewWidth;
        this.$viewHeight = viewHeight;
        this.$offset = offset;
        this.$zoomState = zoomState;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create builds a fresh instance bound to the given continuation. invoke then always
        // returns Unit rather than whatever invokeSuspend yields.
        ClampOffsetCoroutine coroutine = (ClampOffsetCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        float viewWidth = this.$viewWidth;
        float viewHeight = this.$viewHeight;
        MutableState offset = this.$offset;
        State zoomState = this.$zoomState;
        return new ClampOffsetCoroutine(viewWidth, viewHeight, offset, zoomState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any state is read.
        kotlin.ResultKt.throwOnFailure(result);
        MutableState mutableState = this.$offset;
        float x = OffsetCalls.getX_impl(OffsetCalls.unbox_impl(((Offset) mutableState.getValue())));
        float y = OffsetCalls.getY_impl(OffsetCalls.unbox_impl(((Offset) mutableState.getValue())));
        // The zoom State must hold a PdfViewerUiState, or this cast throws ClassCastException.
        float zoomScale = ((PdfViewerUiState) this.$zoomState.getValue()).getZoomScale();
        float viewWidth = this.$viewWidth;
        float viewHeight = this.$viewHeight;
        PdfPanLimits panLimits = PdfPanLimitsMathKt.calculatePanLimits(viewWidth, viewHeight, zoomScale);
        // Clamps each axis to a symmetric range. With maxPanX = 100, x = 150 becomes 100, x = -130
        // becomes -100, and x = 40 stays. coerceIn throws IllegalArgumentException if a returned
        // limit is negative, since the minimum would then exceed the maximum.
        float clampedX = kotlin.ranges.RangesKt.coerceIn(x, -panLimits.maxPanX, panLimits.maxPanX);
        float maxPanY = panLimits.maxPanY;
        // Always writes a new Offset, even when neither axis needed clamping.
        mutableState.setValue(OffsetCalls.box_impl(OffsetKt.Offset(clampedX, kotlin.ranges.RangesKt.coerceIn(y, -maxPanY, maxPanY))));
        return kotlin.Unit.INSTANCE;
    }
}
