/*
 * A one-argument handler that receives an Offset and toggles a zoom scale between 1.0 and 2.5. If
 * the current scale is above 1.05, it resets the scale to 1.0 and moves the pan offset back to
 * zero. Otherwise it sets the scale to 2.5 and leaves the offset alone. All three branches are
 * identical, so the case id does not change the result.
 */
package cleanup.ui;

import app.ui.OffsetCalls;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;

public final class ZoomToggleHandler implements kotlin.jvm.functions.Function1 {
    public final int switching_field;
    /**
     * The zoom factor, read and written on every call.
     */
    public final MutableFloatState scale;
    /**
     * Holds a boxed Offset. It is reset to zero only when zooming out.
     */
    public final MutableState offsetState;

    public ZoomToggleHandler(MutableFloatState mutableFloatState, MutableState mutableState, int i) {
        this.switching_field = i;
        this.scale = mutableFloatState;
        this.offsetState = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.switching_field;
        // The cast throws if the argument is not an Offset, although its position is never used.
        Offset offset = (Offset) obj;
        switch (i) {
            case 0:
                MutableFloatState mutableFloatState = this.scale;
                // Anything above 1.05 counts as zoomed in. A scale of 2.5 or 1.2 resets to 1.0,
                // while 1.0 or 1.03 jumps to 2.5.
                if (mutableFloatState.getFloatValue() > 1.05f) {
                    mutableFloatState.setFloatValue(1.0f);
                    // Offset.Zero is boxed before it is stored, because the state holds objects
                    // rather than the packed value.
                    Offset offset2 = OffsetCalls.box_impl(OffsetCalls.getZero_F1C5BW0());
                    this.offsetState.setValue(offset2);
                } else {
                    // Zooming in leaves the offset untouched, so any existing pan stays where it
                    // was.
                    mutableFloatState.setFloatValue(2.5f);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                MutableFloatState mutableFloatState2 = this.scale;
                if (mutableFloatState2.getFloatValue() > 1.05f) {
                    mutableFloatState2.setFloatValue(1.0f);
                    Offset offset3 = OffsetCalls.box_impl(OffsetCalls.getZero_F1C5BW0());
                    this.offsetState.setValue(offset3);
                } else {
                    mutableFloatState2.setFloatValue(2.5f);
                }
                return kotlin.Unit.INSTANCE;
            default:
                MutableFloatState mutableFloatState3 = this.scale;
                if (mutableFloatState3.getFloatValue() > 1.05f) {
                    mutableFloatState3.setFloatValue(1.0f);
                    Offset offset4 = OffsetCalls.box_impl(OffsetCalls.getZero_F1C5BW0());
                    this.offsetState.setValue(offset4);
                } else {
                    mutableFloatState3.setFloatValue(2.5f);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
