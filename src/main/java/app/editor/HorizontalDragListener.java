/*
 * Drag callback that adds the horizontal part of each drag, in pixels, to a Float held in Compose
 * state; vertical movement is ignored. kind selects a branch, but both branches run the same
 * steps, so any kind behaves alike.
 */
package app.editor;

import app.ui.OffsetCalls;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HorizontalDragListener implements Function2 {
    public final int kind;
    public final MutableState offsetState;

    public HorizontalDragListener(MutableState mutableState, int i) {
        this.kind = i;
        this.offsetState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        PointerInputChange inputChange = (PointerInputChange) obj;
        Offset offset = (Offset) obj2;
        switch (i) {
            case 0:
                inputChange.consume();
                MutableState mutableState = this.offsetState;
                float currentValue = ((Number) mutableState.getValue()).floatValue();
                // Running total with no clamping: stored 120 and a drag of -15 px give 105, and
                // the value can go negative or grow without bound.
                mutableState.setValue(Float.valueOf(OffsetCalls.getX_impl(OffsetCalls.unbox_impl(offset)) + currentValue));
                break;
            default:
                inputChange.consume();
                MutableState mutableState2 = this.offsetState;
                float currentValue2 = ((Number) mutableState2.getValue()).floatValue();
                mutableState2.setValue(Float.valueOf(OffsetCalls.getX_impl(OffsetCalls.unbox_impl(offset)) + currentValue2));
                break;
        }
        return Unit.INSTANCE;
    }
}
