/*
 * Handles drag events on a scrollbar track by turning the pointer's vertical position into an item
 * index and launching a ScrollToGridItemJob for that index in the given scope. Item count and
 * track height are read from State on every event, so each event uses their current values.
 */
package app.gallery;

import app.ui.OffsetCalls;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ranges.RangesKt;

public final class ScrollbarDragHandler implements Function2 {
    public final CoroutineScope scope;
    public final State itemCount;
    public final MutableState trackHeight;
    public final LazyGridState gridState;

    public ScrollbarDragHandler(CoroutineScope scope, State itemCount, MutableState trackHeight, LazyGridState gridState) {
        this.scope = scope;
        this.itemCount = itemCount;
        this.trackHeight = trackHeight;
        this.gridState = gridState;
    }

    @Override
    public final Object invoke(Object changeArg, Object dragArg) {
        PointerInputChange change = (PointerInputChange) changeArg;
        int count = ((Number) itemCount.getValue()).intValue();
        // With no items, or a track height of zero or less, the event is left unconsumed and
        // nothing is launched, which also avoids dividing by a zero height.
        if (count > 0) {
            MutableState heightState = trackHeight;
            if (!(((Number) heightState.getValue()).floatValue() <= 0.0f)) {
                // Consuming the change keeps other pointer handlers from acting on the same drag.
                change.consume();
                long position = OffsetCalls.getPosition_F1C5BW0(change);
                // Map the touch position on the track to a fraction of the item range
                float clampedRatio = RangesKt.coerceIn(OffsetCalls.getY_impl(position) / ((Number) heightState.getValue()).floatValue(), 0.0f, 1.0f);
                // Indices run from 0 to count - 1; 50 items, a 400-pixel track and a touch at y
                // 200 give 0.5 * 49 = 24.5, truncated to index 24, and a touch below the track
                // clamps to index 49.
                count--;
                CoroutineScope launchScope = scope;
                LazyGridState targetState = gridState;
                ScrollToGridItemJob job = new ScrollToGridItemJob(targetState, (int) (clampedRatio * count), null);
                // A new coroutine is launched for every drag event, and nothing here cancels the
                // one launched before it.
                kotlinx.coroutines.BuildersKt.launch(launchScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, job);
            }
        }
        return Unit.INSTANCE;
    }
}
