/*
 * Drag callback for the crop box that moves or resizes a rectangle held in Compose state as
 * fractions of the pointer area. activeHandle holds the index of the handle being dragged or null;
 * with null the drag is neither consumed nor applied. The pixel delta is divided by the area's
 * size, added to the edges that handle controls, and clamped so the rectangle stays inside 0..1
 * and at least 0.1 wide and tall, then a new Rect is written back.
 */
package app.editor;

import app.ui.IntSizeCalls;
import app.ui.OffsetCalls;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.unit.IntSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CropRectDragHandler implements Function2 {
    public final PointerInputScope scope;
    public final MutableState activeHandle;
    public final MutableState cropRect;

    public CropRectDragHandler(PointerInputScope scope, MutableState mutableState, MutableState mutableState2) {
        this.scope = scope;
        this.activeHandle = mutableState;
        this.cropRect = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PointerInputChange inputChange = (PointerInputChange) obj;
        Offset offset = (Offset) obj2;
        Integer activeHandleIdx = (Integer) this.activeHandle.getValue();
        if (activeHandleIdx != null) {
            int handleIndex = activeHandleIdx.intValue();
            // Consumption happens only when a handle is active, so drags that start away from the
            // handles are left to other pointer handlers.
            inputChange.consume();
            long size = IntSizeCalls.getSize_YbymL2g(this.scope);
            int width = IntSizeCalls.getWidth_impl(size);
            long size2 = IntSizeCalls.getSize_YbymL2g(this.scope);
            int height = IntSizeCalls.getHeight_impl(size2);

            MutableState state = this.cropRect;
            float l = ((Rect) state.getValue()).getLeft();
            float t = ((Rect) state.getValue()).getTop();
            float r = ((Rect) state.getValue()).getRight();
            float b = ((Rect) state.getValue()).getBottom();

            // Pixel delta becomes a fraction of the area: a 30 px drag across a 600 px wide area
            // moves an edge by 0.05.
            float dx = OffsetCalls.getX_impl(OffsetCalls.unbox_impl(offset)) / width;
            float dy = OffsetCalls.getY_impl(OffsetCalls.unbox_impl(offset)) / height;

            // Handles 0-3 are corners, 4-7 are edges, 8 moves the whole rect
            switch (handleIndex) {
                // From the edges each case touches: 0 is top-left, 1 top-right, 2 bottom-left, 3
                // bottom-right, 4 top, 5 bottom, 6 left, 7 right.
                case 0:
                    // The left edge may run from 0 up to 0.1 short of the right edge; e.g. r 0.8,
                    // l 0.75, dx 0.05 gives 0.8, clamped to 0.7.
                    l = kotlin.ranges.RangesKt.coerceIn(l + dx, 0.0f, r - 0.1f);
                    t = kotlin.ranges.RangesKt.coerceIn(t + dy, 0.0f, b - 0.1f);
                    break;
                case 1:
                    r = kotlin.ranges.RangesKt.coerceIn(r + dx, l + 0.1f, 1.0f);
                    t = kotlin.ranges.RangesKt.coerceIn(t + dy, 0.0f, b - 0.1f);
                    break;
                case 2:
                    l = kotlin.ranges.RangesKt.coerceIn(l + dx, 0.0f, r - 0.1f);
                    b = kotlin.ranges.RangesKt.coerceIn(b + dy, t + 0.1f, 1.0f);
                    break;
                case 3:
                    r = kotlin.ranges.RangesKt.coerceIn(r + dx, l + 0.1f, 1.0f);
                    b = kotlin.ranges.RangesKt.coerceIn(b + dy, t + 0.1f, 1.0f);
                    break;
                case 4:
                    t = kotlin.ranges.RangesKt.coerceIn(t + dy, 0.0f, b - 0.1f);
                    break;
                case 5:
                    b = kotlin.ranges.RangesKt.coerceIn(b + dy, t + 0.1f, 1.0f);
                    break;
                case 6:
                    l = kotlin.ranges.RangesKt.coerceIn(l + dx, 0.0f, r - 0.1f);
                    break;
                case 7:
                    r = kotlin.ranges.RangesKt.coerceIn(r + dx, l + 0.1f, 1.0f);
                    break;
                // Moving keeps width and height fixed and clamps only the top-left corner so the
                // far edges cannot pass 1; e.g. w 0.5, l 0.4, dx 0.2 gives l 0.5 and r 1.0.
                case 8:
                    float w = r - l;
                    float h = b - t;
                    l = kotlin.ranges.RangesKt.coerceIn(l + dx, 0.0f, 1.0f - w);
                    t = kotlin.ranges.RangesKt.coerceIn(t + dy, 0.0f, 1.0f - h);
                    r = l + w;
                    b = t + h;
                    break;
            }
            // An index outside 0..8 changes no edge but still writes a new Rect equal to the old
            // one.
            state.setValue(new Rect(l, t, r, b));
        }
        return Unit.INSTANCE;
    }
}
