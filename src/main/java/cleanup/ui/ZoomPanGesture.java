/*
 * Handles a transform gesture by updating a shared zoom scale and pan offset held in Compose
 * state. invoke reads only the pan and zoom arguments and ignores the centroid and rotation. It
 * multiplies the current scale by the zoom factor, clamps it with coerceIn to bounds 1.0
 * and 5.0, and stores the result. It then either resets both values or adds the pan to the stored
 * offset. The caller supplies both state objects, so whatever reads them sees each update.
 */
package cleanup.ui;

import app.ui.OffsetCalls;

import androidx.compose.ui.geometry.Offset;

public final class ZoomPanGesture implements kotlin.jvm.functions.Function4 {
    public final int mode;
    /**
     * Current zoom factor, read and written on every gesture event.
     */
    public final androidx.compose.runtime.MutableFloatState scale;
    /**
     * Boxed Offset that accumulates pan deltas; it is set back to zero whenever the scale drops
     * near 1.
     */
    public final androidx.compose.runtime.MutableState offset;

    public ZoomPanGesture(androidx.compose.runtime.MutableFloatState mutableFloatState, androidx.compose.runtime.MutableState mutableState, int i) {
        this.mode = i;
        this.scale = mutableFloatState;
        this.offset = mutableState;
    }

    @Override
    public final Object invoke(Object centroidArg, Object panArg, Object zoomArg, Object rotationArg) {
        // All three branches run the same steps, so the value of mode does not change the outcome.
        final int i = this.mode;
        Offset pan = (Offset) panArg;
        float zoom = (Float) zoomArg;
        // Scale is kept between 1x and 5x; close to 1x the view snaps back and the pan offset resets
        switch (i) {
            case 0:
                androidx.compose.runtime.MutableFloatState mutableFloatState = this.scale;
                // The new scale must be stored before the threshold check below, because that
                // check reads it back from the state.
                mutableFloatState.setFloatValue(kotlin.ranges.RangesKt.coerceIn(mutableFloatState.getFloatValue() * zoom, 1.0f, 5.0f));
                // Example: a stored scale of 1.03 is within 1.05, so the scale becomes exactly 1.0
                // and the offset becomes zero. A stored scale of 2.0 keeps its value, and the pan
                // is added instead.
                boolean equal = mutableFloatState.getFloatValue() <= 1.05f;
                androidx.compose.runtime.MutableState mutableState = this.offset;
                if (equal) {
                    mutableFloatState.setFloatValue(1.0f);
                    mutableState.setValue(OffsetCalls.box_impl(OffsetCalls.getZero_F1C5BW0()));
                } else {
                    // The pan delta is added as it is, without dividing by the scale, so an offset
                    // of (10, 0) plus a pan of (5, -3) becomes (15, -3).
                    mutableState.setValue(OffsetCalls.box_impl(OffsetCalls.plus_MK_Hz9U(OffsetCalls.unbox_impl(((Offset) mutableState.getValue())), OffsetCalls.unbox_impl(((Offset) pan)))));
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                androidx.compose.runtime.MutableFloatState mutableFloatState2 = this.scale;
                mutableFloatState2.setFloatValue(kotlin.ranges.RangesKt.coerceIn(mutableFloatState2.getFloatValue() * zoom, 1.0f, 5.0f));
                boolean equal2 = mutableFloatState2.getFloatValue() <= 1.05f;
                androidx.compose.runtime.MutableState mutableState2 = this.offset;
                if (equal2) {
                    mutableFloatState2.setFloatValue(1.0f);
                    mutableState2.setValue(OffsetCalls.box_impl(OffsetCalls.getZero_F1C5BW0()));
                } else {
                    mutableState2.setValue(OffsetCalls.box_impl(OffsetCalls.plus_MK_Hz9U(OffsetCalls.unbox_impl(((Offset) mutableState2.getValue())), OffsetCalls.unbox_impl(((Offset) pan)))));
                }
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.MutableFloatState mutableFloatState3 = this.scale;
                mutableFloatState3.setFloatValue(kotlin.ranges.RangesKt.coerceIn(mutableFloatState3.getFloatValue() * zoom, 1.0f, 5.0f));
                boolean equal3 = mutableFloatState3.getFloatValue() <= 1.05f;
                androidx.compose.runtime.MutableState mutableState3 = this.offset;
                if (equal3) {
                    mutableFloatState3.setFloatValue(1.0f);
                    mutableState3.setValue(OffsetCalls.box_impl(OffsetCalls.getZero_F1C5BW0()));
                } else {
                    mutableState3.setValue(OffsetCalls.box_impl(OffsetCalls.plus_MK_Hz9U(OffsetCalls.unbox_impl(((Offset) mutableState3.getValue())), OffsetCalls.unbox_impl(((Offset) pan)))));
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
