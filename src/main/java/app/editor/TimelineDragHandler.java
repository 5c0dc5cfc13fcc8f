/*
 * Drag callback for the timeline whose kind selects one of three behaviours. Each branch consumes
 * the event, converts the horizontal drag to milliseconds as dx divided by timelineWidth times
 * scale, combines it with the position and durationMs states, clamps the result and passes two
 * longs to the Function2 currently held in onSeek. Kind 0 moves position with durationMs fixed,
 * kind 1 shifts both values by the same amount, and every other kind moves position while passing
 * durationMs as the first value.
 */
package app.editor;

import app.ui.OffsetCalls;

import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.Unit;
import kotlin.ranges.RangesKt;
import kotlin.jvm.functions.Function2;

public final class TimelineDragHandler implements Function2 {
    public final int kind;
    public final State timelineWidth;
    public final State scale;
    public final State position;
    public final State durationMs;
    public final State onSeek;

    public TimelineDragHandler(State timelineWidthPx, State videoDuration, State currentPos, State clipDuration, State onSeekCallback, int i) {
        this.kind = i;
        this.timelineWidth = timelineWidthPx;
        this.scale = videoDuration;
        this.position = currentPos;
        this.durationMs = clipDuration;
        this.onSeek = onSeekCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        PointerInputChange inputChange = (PointerInputChange) obj;
        Offset offset = (Offset) obj2;
        switch (i) {
            case 0:
                inputChange.consume();
                float dx = OffsetCalls.getX_impl(OffsetCalls.unbox_impl(offset));
                float totalWidth = ((Number) this.timelineWidth.getValue()).floatValue();
                // Pixels to milliseconds: 50 px on a 1000 px timeline with scale 60000 gives 3000
                // ms, truncated toward zero.
                long scaleMs = (long) ((dx / totalWidth) * ((Number) this.scale.getValue()).floatValue());

                long newTime = ((Number) this.position.getValue()).longValue() + scaleMs;
                long maxDur = ((Number) this.durationMs.getValue()).longValue() - 500;

                // Kept between 0 and 500 ms short of durationMs: position 10000 plus 3000 with
                // durationMs 12000 gives 11500. durationMs below 500 leaves an empty range, which
                // coerceIn rejects with an exception.
                long finalTrimStart = RangesKt.coerceIn(newTime, 0L, maxDur);
                ((Function2) this.onSeek.getValue()).invoke(finalTrimStart, this.durationMs.getValue());
                return Unit.INSTANCE;

            case 1:
                inputChange.consume();
                float dxEnd = OffsetCalls.getX_impl(OffsetCalls.unbox_impl(offset));
                float totalWidthEnd = ((Number) this.timelineWidth.getValue()).floatValue();
                long scaleMsEnd = (long) ((dxEnd / totalWidthEnd) * ((Number) this.scale.getValue()).floatValue());

                long currentDur = ((Number) this.durationMs.getValue()).longValue();
                // The gap between position and durationMs stays constant; only the pair moves.
                long trimStart = ((Number) this.position.getValue()).longValue() - currentDur;
                long maxDur2 = ((Number) this.scale.getValue()).longValue();

                long newDurEnd = currentDur + scaleMsEnd;
                // Clamping the first value to 0..scale minus the gap keeps the second at most
                // scale: gap 5000, scale 60000, durationMs 54000 plus 3000 gives 55000 and 60000.
                long finalDurEnd = RangesKt.coerceIn(newDurEnd, 0L, maxDur2 - trimStart);
                ((Function2) this.onSeek.getValue()).invoke(finalDurEnd, finalDurEnd + trimStart);
                return Unit.INSTANCE;

            default:
                inputChange.consume();
                float dxMove = OffsetCalls.getX_impl(OffsetCalls.unbox_impl(offset));
                float totalWidthMove = ((Number) this.timelineWidth.getValue()).floatValue();
                long scaleMsMove = (long) ((dxMove / totalWidthMove) * ((Number) this.scale.getValue()).floatValue());

                long resultLong = ((Number) this.position.getValue()).longValue() + scaleMsMove;
                long minPossible = ((Number) this.durationMs.getValue()).longValue() + 500;
                long maxPossible = ((Number) this.scale.getValue()).longValue();

                // Kept at least 500 ms after durationMs and at most scale; if durationMs plus 500
                // exceeds scale the range is empty and coerceIn throws.
                long constrainedTime = RangesKt.coerceIn(resultLong, minPossible, maxPossible);
                ((Function2) this.onSeek.getValue()).invoke(this.durationMs.getValue(), constrainedTime);
                return Unit.INSTANCE;
        }
    }
}
