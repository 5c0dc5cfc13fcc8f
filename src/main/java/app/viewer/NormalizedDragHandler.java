/*
 * Converts a pixel drag on a slide into deltas expressed as fractions of the slide's size, then
 * reports them with the dragged shape's id. Working in fractions lets the callback move shapes
 * independently of the on-screen slide size.
 */
package app.viewer;

import app.ui.OffsetCalls;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import app.model.PptSlideShape;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class NormalizedDragHandler implements Function2<PointerInputChange, Offset, Unit> {
    /**
     * Receives the shape id and the horizontal and vertical fractions, in that order.
     */
    public final /* synthetic */ Function3 $onDrag;
    public final /* synthetic */ float $slideHeightPx;
    public final /* synthetic */ float $slideWidthPx;
    public final /* synthetic */ PptSlideShape $target;

    public NormalizedDragHandler(float f, float f2, Function3 function3, PptSlideShape pptSlideShape) {
        this.$slideWidthPx = f;
        this.$slideHeightPx = f2;
        this.$onDrag = function3;
        this.$target = pptSlideShape;
    }

    /**
     * Unboxes the packed offset so its x and y can be read as floats.
     */
    public final Unit invoke(PointerInputChange obj, Offset obj2) {
        PointerInputChange pointerInputChange = (PointerInputChange) obj;
        long j = OffsetCalls.unbox_impl(((Offset) obj2));
        // The pointer change is consumed before the size check, so even a zero-sized slide still
        // swallows the drag event.
        pointerInputChange.consume();
        float f = this.$slideWidthPx;
        // Both dimensions must be positive; a zero width or height skips the callback instead of
        // dividing by zero. For example, a 50 px drag right on a 1000 px wide slide reports 0.05
        // as the x fraction.
        if (f > 0.0f) {
            float f2 = this.$slideHeightPx;
            if (f2 > 0.0f) {
                this.$onDrag.invoke(this.$target.getShapeId(), Float.valueOf(OffsetCalls.getX_impl(j) / f), Float.valueOf(OffsetCalls.getY_impl(j) / f2));
            }
        }
        return Unit.INSTANCE;
    }
}
