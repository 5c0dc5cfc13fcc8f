/*
 * Drag callback that moves a focal point stored as two fractions of the preview and reports each
 * new position. Every drag is consumed; each axis delta is divided by the preview's pixel width or
 * height, added to the current fraction and clamped to 0.05..0.95. Both states are then set and
 * onFocusChanged receives the controller's source path with the new x and y.
 */
package app.editor;

import app.ui.OffsetCalls;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class FocalPointDragHandler implements Function2 {
    public final EditorController source;
    public final MutableFloatState focusX;
    public final MutableFloatState focusY;
    public final float widthPx;
    public final float heightPx;
    public final Function3 onFocusChanged;

    public FocalPointDragHandler(float previewWidthPx, float previewHeightPx, Function3 focusChangedCallback, EditorController controller, MutableFloatState mutableFloatState, MutableFloatState mutableFloatState2) {
        this.widthPx = previewWidthPx;
        this.heightPx = previewHeightPx;
        this.onFocusChanged = focusChangedCallback;
        this.source = controller;
        this.focusX = mutableFloatState;
        this.focusY = mutableFloatState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PointerInputChange inputChange = (PointerInputChange) obj;
        Offset offset = (Offset) obj2;
        inputChange.consume();

        MutableFloatState fX = this.focusX;
        long deltaX = OffsetCalls.unbox_impl(offset);
        float pxX = OffsetCalls.getX_impl(deltaX);
        float previewW = this.widthPx;
        // Pixels to fraction: a 54 px drag across a 1080 px wide preview adds 0.05; starting at
        // 0.93 that would give 0.98, which the clamp cuts to 0.95.
        float fracX = pxX / previewW;
        float newFx = kotlin.ranges.RangesKt.coerceIn(fX.getFloatValue() + fracX, 0.05f, 0.95f);

        MutableFloatState fY = this.focusY;
        long deltaY = OffsetCalls.unbox_impl(offset);
        float pxY = OffsetCalls.getY_impl(deltaY);
        float previewH = this.heightPx;
        float fracY = pxY / previewH;
        float newFy = kotlin.ranges.RangesKt.coerceIn(fY.getFloatValue() + fracY, 0.05f, 0.95f);

        // Both states are set before the callback runs, so anything reading them already holds the
        // values the callback is given.
        this.focusX.setFloatValue(newFx);
        this.focusY.setFloatValue(newFy);

        this.onFocusChanged.invoke(this.source.getSourcePath(), Float.valueOf(newFx), Float.valueOf(newFy));
        return Unit.INSTANCE;
    }
}
